/*
 * Each PixelCopy completion releases the given semaphore, then, only for a successful copy, posts
 * a t$b runnable on the UI thread of the Activity reached through b.b.a.
 */
package com.unity3d.player.a;

import android.app.Activity;
import android.content.Context;
import android.view.PixelCopy;

import io.bidmachine.t$b;

import java.util.concurrent.Semaphore;

public final class A implements PixelCopy.OnPixelCopyFinishedListener {

    public final B b;
    public final Semaphore a;

    public A(B holder, Semaphore semaphore) {
        this.b = holder;
        this.a = semaphore;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
        // Released before the result check, so a waiting thread resumes after failed copies too.
        this.a.release();
        // 0 is PixelCopy.SUCCESS.
        if (copyResult == 0) {
            // View has been copied successfully!
            Context context = this.b.b.a;
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new t$b(this, 3));
            }
        }
    }

}
