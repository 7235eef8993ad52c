package com.zendevia.player.common.widget.more

import androidx.lifecycle.ViewModel
import com.zendevia.common.widget.WidgetImage

/** The more button's state: the host's icon for it (null: the built-in one). */
internal class MoreViewViewModel(
    val buttonIcon: WidgetImage?,
) : ViewModel()
