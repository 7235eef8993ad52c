/*
 * Shows the library's watches as a horizontal row of tappable cards and ties each card to the view
 * model's current selection. showDeviceTab sizes the row from the library's watch list and hands
 * each non-null watch to showWatch, together with the shared view model and event callback. Each
 * card collects selectedWatch as state. A tap calls selectWatch, which can move the thicker border
 * and bold label to the card whose watch equals the new selection, and then reports a click event
 * through the callback.
 */
package app.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import coil.compose.AsyncImage
import com.samsung.ecomm.perfect_lib.PerfectLib
import unnamed.VTOWatch
import utils.isCompactWidth
import app.camera.TalvaLinViewModel

/**
 * The callback is passed unchanged to every card; this function sends no events itself.
 */
@Composable
fun showDeviceTab(
    talvaLinViewModel: TalvaLinViewModel, onSendEvents: (action : String, egmmetadata : HashMap<String, String>) -> Unit
){
    Box(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
        LazyRow(
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            state = rememberLazyListState(),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally)
        ) {
            // The watch list is read again for each item; a missing list shows nothing
            items(PerfectLib.getWatches()?.size ?: 0) { index ->
                val watch = PerfectLib.getWatches()?.get(index)
                // The size and the element come from two separate calls, so a null element skips
                // its slot instead of failing.
                if (watch != null) {
                    Column {
                        showWatch(talvaLinViewModel, watch, onSendEvents)
                        Spacing(height = 32)
                    }
                }
            }
        }
    }
}

/**
 * A card counts as selected only when the view model's selectedWatch equals this watch, using
 * whatever equality VTOWatch defines.
 */
@Composable
fun showWatch(
    talvaLinViewModel: TalvaLinViewModel,
    watch: VTOWatch,
    onSendEvents: (action: String, egmmetadata: HashMap<String, String>) -> Unit
) {
    // Compact width narrows the card from 268 dp to 148 dp, while the height stays at 72 dp.
    val isCompact = isCompactWidth()
    val watchIsSelected by talvaLinViewModel.selectedWatch.collectAsState()
    // The application context is passed to selectWatch, so the call does not hold on to the
    // activity.
    val context = LocalContext.current.applicationContext

    // The clip comes before clickable, so the touch area is cut to the rounded 6 dp corners. The
    // border is applied last, in the same shape, so it follows the clipped outline.
    Card(
        modifier = Modifier
            .width(if (isCompact) 148.dp else 268.dp)
            .height(72.dp)
            .clip(RoundedCornerShape(6.dp))
            .clickable {
                // The selection is updated before the event is sent, so both happen in the same
                // click and in this order.
                talvaLinViewModel.selectWatch(context, watch)
                // The reported model name is that of the watch on this card.
                onSendEvents(
                    "click_other",
                    HashMap(
                        mapOf(
                            "model_name" to watch.name
                        )
                    )
                )
            }
            .then(
                if (watchIsSelected == watch) Modifier.border(2.dp, Color(0xFF2189FF), RoundedCornerShape(6.dp))
                else Modifier.border(1.dp, Color(0xFFDDDDDD), RoundedCornerShape(6.dp))
            ),
        shape = RoundedCornerShape(6.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Row(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image is loaded asynchronously from imageUrl and fixed at 56 dp, which leaves
            // the rest of the 8 dp-padded row for the name.
            AsyncImage(
                model = watch.imageUrl,
                contentDescription = "Watch Image",
                modifier = Modifier.size(56.dp)
            )
            // The font weight repeats the border's equality check, so the border and the label
            // agree on which watch is selected.
            Text(
                text = watch.name,
                modifier = Modifier.padding(start = 8.dp),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = if (watchIsSelected == watch) FontWeight.Bold else FontWeight.Normal
                )
            )
        }
    }

}
