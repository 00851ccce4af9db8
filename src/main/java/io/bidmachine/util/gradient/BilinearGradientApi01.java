/*
 * BitmapShader subclass that adds no behavior; it passes the bitmap and both tile modes straight
 * to the BitmapShader constructor.
 */
package io.bidmachine.util.gradient;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;

public final class BilinearGradientApi01 extends BitmapShader {
    public BilinearGradientApi01(Bitmap bitmap,
                                 Shader.TileMode tileX,
                                 Shader.TileMode tileY) {
        super(bitmap, tileX, tileY);
    }
}
