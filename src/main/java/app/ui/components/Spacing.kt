package app.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Vertical space of [height] dp between the try-on tabs' rows. */
@Composable
fun Spacing(height: Int) {
    Spacer(modifier = Modifier.height(height.dp))
}
