/*
 * Stand-in for Compose UI's Android-only androidx.compose.ui.res.stringResource: the string of the app's
 * resources, read through the hosting view's Context.
 */
package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Composable
fun stringResource(id: Int): String = LocalContext.current.resources.getString(id)
