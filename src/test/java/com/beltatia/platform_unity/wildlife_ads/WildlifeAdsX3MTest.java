package com.beltatia.platform_unity.wildlife_ads;

import static com.beltatia.platform_unity.wildlife_ads.WildlifeAdsLevelPlayTest.NONE;
import static com.beltatia.platform_unity.wildlife_ads.WildlifeAdsLevelPlayTest.displayed;
import static com.beltatia.platform_unity.wildlife_ads.WildlifeAdsLevelPlayTest.startMediationOf;
import static com.beltatia.platform_unity.wildlife_ads.WildlifeAdsUnityBridgeTest.await;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ads manager on X3M: a served config naming X3M as the mediation gets its adapter through
 * ServiceLoader, which loads the config's rewarded ad and shows it; Unity hears the reward under
 * X3M's mediation code.
 */
@RunWith(RobolectricTestRunner.class)
public class WildlifeAdsX3MTest {
    @Test
    public void aConfigNamingX3MLoadsAndShowsARewardedAd() {
        List<String> unity = startMediationOf("x3m-demo");
        await(() -> unity.stream().anyMatch(s -> s.startsWith("cached x3m-demo-production-rewarded")));

        List<String> shown = new CopyOnWriteArrayList<>();
        WildlifeAdsUnityBridge.showRewardedAd("double_coins", null,
                (placement, mediationId, b, c, d, e, f, g, h) -> shown.add("rewarded " + placement + " " + mediationId),
                (placement, mediationId, b, c, d, e, f, g, h) -> shown.add("closed " + placement),
                displayed(shown), NONE, NONE, 0, 3000L);
        await(() -> shown.size() >= 3 || shown.stream().anyMatch(s -> s.startsWith("refused")));
        assertEquals(List.of("displayed double_coins", "rewarded double_coins 2", "closed double_coins"), shown);
    }
}
