/*
 * Follows how DeepLinkSender buffers links. Links that arrive before the Unity listener reports
 * alive are held, each newer one replacing the last, and null is ignored. DeepLinkReceiverIsAlive
 * sends the held link once, and every later link goes straight through.
 */
package com.beltatia.platform_unity.services.purchases;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.beltatia.testing.UnityOutput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkSenderTest {
    @Test
    public void aLinkWaitsForTheListenerOnlyTheLatestIsKeptOnceDeliveredAndLaterOnesGoStraightToUnity() {
        try (UnityOutput unity = new UnityOutput()) {
            DeepLinkSender.NotifyReceivedDeepLink(Uri.parse("game://first"));
            DeepLinkSender.NotifyReceivedDeepLink(Uri.parse("game://shop/offer"));
            DeepLinkSender.NotifyReceivedDeepLink(null);
            // Nothing reaches Unity while no listener has reported alive.
            assertEquals("", unity.text());

            DeepLinkSender.DeepLinkReceiverIsAlive();
            DeepLinkSender.NotifyReceivedDeepLink(Uri.parse("game://inbox"));
            assertEquals("[unity message] TFGDeepLinkListener.onDeepLinkReceived(game://shop/offer)\n"
                    + "[unity message] TFGDeepLinkListener.onDeepLinkReceived(game://inbox)\n", unity.text());

            // The game's listener made again (a new scene) reports in once more: the link it was
            // given is not delivered a second time
            DeepLinkSender.DeepLinkReceiverIsAlive();
            // The second alive call sends nothing more, so the output is unchanged.
            assertEquals("[unity message] TFGDeepLinkListener.onDeepLinkReceived(game://shop/offer)\n"
                    + "[unity message] TFGDeepLinkListener.onDeepLinkReceived(game://inbox)\n", unity.text());
        }
    }
}
