/*
 * Shows a tab for choosing a case: CaseTab collects the case list and case colours from
 * TalvaLinViewModel and passes them down with 16dp spacing between sections. OptionVariants lays
 * the cases out in a horizontal lazy row of fixed-size cards. It marks a card as selected by
 * comparing each case with the view model's selectedCase state. Options draws one card, styled by
 * that flag, and hands a click back to the view model with the application context.
 */
package app.ui.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.camera.TalvaLinViewModel
import unnamed.VTOCase

@Composable
internal fun CaseTab(
    talvaLinViewModel: TalvaLinViewModel,
) {
    // Either flow may hold null. Each null is turned into an empty list before it is passed on, so
    // the sections render with no items instead of failing.
    val cases by talvaLinViewModel.cases.collectAsState()
    val colors by talvaLinViewModel.caseColors.collectAsState()
    val watchColors = colors ?: listOf()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacing(height = 16)
        OptionVariants(
            modifier = Modifier
                .fillMaxWidth(),
            talvaLinViewModel = talvaLinViewModel,
            options = cases ?: listOf()
        )
        Spacing(height = 16)
        ColorVariants(
            talvaLinViewModel = talvaLinViewModel,
            variants = watchColors,
            discounted = false,
        )
        Spacing(height = 16)
    }
}

@Composable
fun OptionVariants(
    modifier: Modifier,
    talvaLinViewModel: TalvaLinViewModel,
    options: List<VTOCase>
) {
    // The state is read through .value inside the item lambda, so a new selection recomposes the
    // cards and moves the highlight.
    val selectedCase = talvaLinViewModel.selectedCase.collectAsState()
    LazyRow(
        modifier = modifier,
        state = rememberLazyListState(),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally)
    ) {
        // Items have no key, so a card's identity follows its position if the list changes.
        items(count = options.size) { index ->
            Options(
                talvaLinViewModel,
                case = options[index],
                selected = options[index] == selectedCase.value
            )
        }
    }
}

@Composable
fun Options(
    talvaLinViewModel: TalvaLinViewModel,
    case: VTOCase,
    selected: Boolean = false
) {
    // The click lambda captures this application-level context and passes it, with the tapped
    // case, to selectCase.
    val applicationContext: Context = LocalContext.current.applicationContext
    // Selected cards get a white fill, a 2dp blue border and a bold label. Unselected cards get a
    // light grey fill, a 1dp grey border and normal weight. The same 6dp rounded shape is used for
    // the background, the clip and the border so the corners match.
    Card(
        modifier = Modifier
            .width(148.dp)
            .height(36.dp)
            .background(
                if (selected) Color.White else Color(0xFFF7F7F7),
                RoundedCornerShape(6.dp)
            )
            .clip(RoundedCornerShape(6.dp))
            .border(
                width = if (selected) 2.dp else 1.dp,
                color = if (selected) Color(0xFF2189FF) else Color(0xFFDDDDDD),
                shape = RoundedCornerShape(6.dp),
            )
            .clickable {
                talvaLinViewModel.selectCase(applicationContext, case)
            },
    ) {
        // The Box repeats the card's fill across its whole area, so the face shows the selected or
        // unselected colour behind the centred label.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    if (selected) Color.White else Color(0xFFF7F7F7),
                    shape = RoundedCornerShape(6.dp)
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                case.label,
                color = Color.Black,
                textAlign = TextAlign.Center,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                style = TextStyle(fontSize = 12.sp)
            )
        }
    }
}
