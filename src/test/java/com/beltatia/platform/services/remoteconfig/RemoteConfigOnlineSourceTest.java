/*
 * Checks that RemoteConfigOnlineSource delivers its download result, whether success or error, on
 * the main looper's thread. The test polls by sleeping briefly and then idling the main looper, so
 * a result posted there gets run. It then compares the thread recorded by either callback.
 */
package com.beltatia.platform.services.remoteconfig;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigOnlineSourceTest {

    @Test
    public void theDownloadsAnswerReachesTheListenerOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Thread> heardOn = new AtomicReference<>();
        new RemoteConfigOnlineSource(activity, null, false).retrieve(new RemoteConfigSource.Listener() {
            @Override
            public void onSuccess(String response) {
                heardOn.set(Thread.currentThread());
            }

            @Override
            public void onError(Exception e) {
                heardOn.set(Thread.currentThread());
            }
        });
        // Up to 1200 rounds of 25 ms each, about 30 seconds. The loop stops as soon as either
        // callback has recorded a thread.
        for (int i = 0; i < 1200 && heardOn.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both callbacks record their thread, so the test passes on success or error alike. Only
        // the thread is checked.
        assertSame(Looper.getMainLooper().getThread(), heardOn.get());
    }
}
