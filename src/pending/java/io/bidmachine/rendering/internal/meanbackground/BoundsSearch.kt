package io.bidmachine.rendering.internal.meanbackground

import android.graphics.Bitmap
import android.graphics.Rect

import androidx.emoji2.text.MetadataRepo

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/*
 * Класс отвечает за поиск рамок анализируемой области. Каждый запрос выполняется
 * в отдельной сопрограмме: сначала параллельно ищутся рамки Top/Bottom, затем
 * параллельно Left/Right в найденном диапазоне Top..Bottom.
 * Результаты собираются в общий результирующий Rect. Если найденный Rect
 * не меньше минимально подходящего фрейма, поиск успешно завершен и Rect
 * возвращается. В противном случае функция возвращает null.
 */
internal class BoundsSearch(
    private val repo: MetadataRepo,
    private val bitmap: Bitmap,
    private val region: Rect
) {

    suspend fun CoroutineScope.findBounds(): Rect? {

        val context = repo.mTypeface as CoroutineContext

        val pixelsData = (repo.mRootNode as PixelScanner).extractPixels(bitmap, region)

        val hasAlpha = bitmap.hasAlpha()

        val oro = mapOf(
            Edge.Top to null,
            Edge.Bottom to null,
        )

        // mapOf keeps insertion order and awaitAll keeps request order, so index 0 is Top and
        // index 1 is Bottom.
        val topBottomBounds =
            oro.map { async(context) { repo.a(it.key, region, pixelsData, hasAlpha, it.value) } }
                .awaitAll()
                .filterNotNull()

        // filterNotNull drops an edge that was not found, so fewer than two bounds means no frame.
        if (topBottomBounds.size != 2) {
            return null
        }

        val range by lazy {
            topBottomBounds[0]..topBottomBounds[1]
        }

        // Left and Right scan only rows Top..Bottom.
        val orio = mapOf(
            Edge.Left to range,
            Edge.Right to range,
        )

        val leftRightBounds =
            orio.map { async(context) { repo.a(it.key, region, pixelsData, hasAlpha, it.value) } }
                .awaitAll()
                .filterNotNull()

        if (leftRightBounds.size != 2) {
            return null
        }

        val imageSizer = repo.mMetadataList as ImageSizer

        val frsMinSize = imageSizer.sizeCalculator.calculateMinSize(
            region.width(),
            region.height(),
            35,
        )

        // Found bounds are inclusive pixel indices, while Rect right and bottom are exclusive,
        // hence the +1: Left 10 and Right 19 give width 10.
        val resultRect = Rect(
            leftRightBounds[0],
            topBottomBounds[0],
            leftRightBounds[1] + 1,
            topBottomBounds[1] + 1,
        )

        // Either side below the minimum size rejects the frame.
        if (resultRect.width() < frsMinSize
            || resultRect.height() < frsMinSize
        ) {
            return null
        }
        return resultRect
    }
}
