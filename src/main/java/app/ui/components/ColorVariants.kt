package app.ui.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.camera.TalvaLinViewModel
import unnamed.VTOColor

/**
 * The colours of the selected case (or band) as a row of swatches; a tap selects one. A VTOColor
 * carries no colour value, so each swatch is a plain placeholder circle. Nothing in the tree says
 * what [discounted] changes, so it changes nothing.
 */
@Composable
fun ColorVariants(
    talvaLinViewModel: TalvaLinViewModel,
    variants: List<VTOColor>,
    discounted: Boolean,
) {
    val selectedCaseColor by talvaLinViewModel.selectedCaseColor.collectAsState()
    val selectedBandColor by talvaLinViewModel.selectedBandColor.collectAsState()
    val applicationContext: Context = LocalContext.current.applicationContext
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally)
    ) {
        items(count = variants.size) { index ->
            val color = variants[index]
            val selected = color == selectedCaseColor || color == selectedBandColor
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(Color(0xFFDDDDDD), CircleShape)
                    .border(if (selected) 2.dp else 1.dp, if (selected) Color(0xFF2189FF) else Color(0xFFDDDDDD), CircleShape)
                    .clickable {
                        // A case colour has its case GUID set, a band colour its band GUID.
                        if (color.caseGuid != null) talvaLinViewModel.selectCaseColor(applicationContext, color)
                        else talvaLinViewModel.selectBandColor(applicationContext, color)
                    }
            )
        }
    }
}
