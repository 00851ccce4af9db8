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
    public void aLinkWaitsForTheListenerOnlyTheLatestIsKeptAndLaterOnesGoStraightToUnity() {
        try (UnityOutput unity = new UnityOutput()) {
            DeepLinkSender.NotifyReceivedDeepLink(Uri.parse("game://first"));
            DeepLinkSender.NotifyReceivedDeepLink(Uri.parse("game://shop/offer"));
            DeepLinkSender.NotifyReceivedDeepLink(null);
            assertEquals("", unity.text());

            DeepLinkSender.DeepLinkReceiverIsAlive();
            DeepLinkSender.NotifyReceivedDeepLink(Uri.parse("game://inbox"));
            assertEquals("[unity message] TFGDeepLinkListener.onDeepLinkReceived(game://shop/offer)\n"
                    + "[unity message] TFGDeepLinkListener.onDeepLinkReceived(game://inbox)\n", unity.text());
        }
    }
}
