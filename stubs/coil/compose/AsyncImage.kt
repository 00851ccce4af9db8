/*
 * Stand-in for coil 2's compose artifact (io.coil-kt:coil-compose, an AAR): AsyncImage shows the image file its
 * model names in an ImageView (hosted through AndroidView, so the ComposeView stand-in shows it), decoded on a
 * background thread, and reports the load as coil does: onSuccess once the image is in, onError with the cause
 * when the model is no readable image file. Only local files (a path or a file: URI) load here; coil's
 * network fetch has no stand-in.
 */
package coil.compose

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import coil.request.ErrorResult
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
) {
    var bitmap by remember(model) { mutableStateOf<Bitmap?>(null) }
    LaunchedEffect(model) {
        val result = withContext(Dispatchers.IO) {
            runCatching {
                val path = (model as? String)?.let { if (it.startsWith("file:")) Uri.parse(it).path else it }
                    ?: throw IllegalArgumentException("Unsupported image model: $model")
                if (!File(path).isFile) throw java.io.FileNotFoundException(path)
                BitmapFactory.decodeFile(path) ?: throw IllegalStateException("Not an image: $path")
            }
        }
        result.onSuccess {
            bitmap = it
            onSuccess?.invoke(AsyncImagePainter.State.Success)
        }.onFailure {
            onError?.invoke(AsyncImagePainter.State.Error(ErrorResult(it)))
        }
    }
    // Read here, in the composition, so the image loaded recomposes this call and its view gets it.
    val loaded = bitmap
    AndroidView(
        factory = { context -> ImageView(context).apply { this.contentDescription = contentDescription } },
        modifier = modifier,
        update = { view ->
            view.scaleType = if (contentScale == ContentScale.Crop) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
            view.setImageBitmap(loaded)
        },
    )
}

/** The states of an image load that AsyncImage reports. */
class AsyncImagePainter {
    sealed class State {
        object Success : State()
        class Error(val result: ErrorResult) : State()
    }
}
