/*
 * Completion listener for a PixelCopy request. It first releases the semaphore a requester can
 * wait on. Then, only on success and only when the owner's host context is an Activity, it posts a
 * t$b task to the UI thread.
 */
package com.unity3d.player.view;

import android.app.Activity;
import android.content.Context;
import android.view.PixelCopy;

import io.bidmachine.t$b;

import java.util.concurrent.Semaphore;

public final class PixelCopyFinishListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final PixelCopyHost owner;
    public final Semaphore copySemaphore;

    public PixelCopyFinishListener(PixelCopyHost host, Semaphore copySemaphore) {
        this.owner = host;
        this.copySemaphore = copySemaphore;
    }

    public final void onPixelCopyFinished(int copyResult) {
        // The release comes before the result check, so a waiter is freed even when the copy
        // fails.
        this.copySemaphore.release();
        if (copyResult == PixelCopy.SUCCESS) {
            Context context = owner.host.context;
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new t$b(this, 5));
            }
        }
    }
}
