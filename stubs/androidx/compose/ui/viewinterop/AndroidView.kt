/*
 * Stand-in for Compose UI's Android-only androidx.compose.ui.viewinterop.AndroidView: the view the factory makes
 * becomes a node of the composition, which the ComposeView stand-in hosts as its child; update runs on each
 * recomposition. The modifier is not applied (Compose lays out nothing here).
 */
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

@Composable
fun <T : View> AndroidView(
    factory: (Context) -> T,
    modifier: Modifier = Modifier,
    update: (T) -> Unit = {},
) {
    val context = LocalContext.current
    ComposeNode<T, Applier<Any>>(
        factory = { factory(context) },
        update = { reconcile { update(this) } },
    )
}
