package utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/** True on a compact window: narrower than 600 dp, Material's compact width class (the device tab's narrow cards). */
@Composable
fun isCompactWidth(): Boolean = LocalConfiguration.current.screenWidthDp < 600
