/*
 * Tests the cross-promotion reward exchange between an advertiser app and an advertised app. The
 * one app under test plays both roles, so their broadcasts reach each other. The advertiser's
 * RewardCollectorWrapper opens the advertised app, or its store page when it is not installed. The
 * advertised app's RewardSenderWrapper, told through a broadcast, can later send a reward back.
 * Broadcasts are delivered by idling the main looper. Requests and gifts that name another app, or
 * that match no earlier open, are expected to leave no reward.
 */
package com.eldatec.libs.crossrewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.eldatec.libs.crossrewards.advertised_unity.RewardSenderWrapper;
import com.eldatec.libs.crossrewards.advertiser_unity.RewardCollectorWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CrossRewardWrappersTest {

    /** Both apps are this one: the advertiser "appA" opens the installed advertised app "appB". */
    @Test
    public void theAdvertisedAppGivesItsRewardBackToTheAdvertiserOnce() {
        Application app = RuntimeEnvironment.getApplication();
        String bundle = app.getPackageName();
        // Registers launch activities for the app's own package, so the collector finds the
        // advertised app installed and opens it rather than the store.
        installLauncher(app, bundle);
        RewardSenderWrapper.init(app, "appB", "appA", bundle);
        RewardCollectorWrapper.init(Robolectric.buildActivity(Activity.class).setup().get(), "appA");

        RewardCollectorWrapper.openAdvertisedApp(bundle, "appB");
        // Idling the main looper delivers the broadcast the open sent, so the sender has recorded
        // its pending reward before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("appB", RewardCollectorWrapper.getAdvertisedAppId());
        assertTrue(RewardSenderWrapper.checkHasReward());
        // The reward now waits on the advertised side, and the advertiser has nothing until
        // collectReward sends it back.
        assertFalse(RewardCollectorWrapper.checkHasReward());

        RewardSenderWrapper.collectReward();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(RewardSenderWrapper.checkHasReward());
        assertTrue(RewardCollectorWrapper.checkHasReward());
        // tryCollect returns true once and false after that, so the first collection uses up the
        // reward.
        assertTrue(RewardCollectorWrapper.tryCollect());
        assertFalse(RewardCollectorWrapper.tryCollect());
    }

    @Test
    public void aRewardRequestFromAnotherAppIsIgnoredAndAnUninstalledAppOpensTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        RewardSenderWrapper.init(app, "appB", "appA", app.getPackageName());
        // This broadcast goes straight to the sender's receiver but names appX, not the
        // advertiser, so it must not create a reward.
        Intent spoofed = new Intent("com.eldatec.libs.crossrewards.advertised.perform.ASK_REWARD")
            .setComponent(new ComponentName(app, "com.eldatec.libs.crossrewards.advertised.CrossRewardReceiver"))
            .putExtra("from", "appX").putExtra("token", "t0k3n");
        app.sendBroadcast(spoofed);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RewardSenderWrapper.checkHasReward());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardCollectorWrapper.init(activity, "appA");
        RewardCollectorWrapper.openAdvertisedApp("com.example.notinstalled", "appC");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The referrer is URL-encoded, with %3D for "=" and %26 for "&". It carries
        // utm_source=appA followed by a token whose value is not asserted.
        assertTrue(started.getDataString(), started.getDataString().startsWith("market://details?id=com.example.notinstalled&referrer=utm_source%3DappA%26token%3D"));

        // The advertised app's reward comes back only with the token sent to it.
        app.sendBroadcast(new Intent("com.eldatec.libs.crossrewards.advertiser.perform.GIVE_REWARD")
            .setComponent(new ComponentName(app, "com.eldatec.libs.crossrewards.advertiser.RewardInformationBroadcastReceiver"))
            .putExtra("from", "appC").putExtra("token", "t0k3n"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RewardCollectorWrapper.checkHasReward());
    }

    /** A fresh install (nothing stored) hears an advertised app give back a reward its earlier install asked for. */
    @Test
    public void aRewardGivenBackBeforeAnyAdvertisedAppWasOpenedIsIgnored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Collecting before the collector's init is refused.
        Field collector = RewardCollectorWrapper.class.getDeclaredField("rewardCollector");
        collector.setAccessible(true);
        // Clearing the static collector by reflection undoes any init an earlier test left behind,
        // so the refusal is checked on an uninitialized wrapper.
        collector.set(null, null);
        assertFalse(RewardCollectorWrapper.tryCollect());
        RewardCollectorWrapper.init(Robolectric.buildActivity(Activity.class).setup().get(), "appA");
        app.sendBroadcast(new Intent("com.eldatec.libs.crossrewards.advertiser.perform.GIVE_REWARD")
            .setComponent(new ComponentName(app, "com.eldatec.libs.crossrewards.advertiser.RewardInformationBroadcastReceiver"))
            .putExtra("from", "appB").putExtra("token", "t0k3n"));
        // Init alone records no request, so this gift from appB finds nothing to match and is
        // dropped.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RewardCollectorWrapper.checkHasReward());
    }

    /**
     * Registers the same activity under ACTION_MAIN with both CATEGORY_INFO and CATEGORY_LAUNCHER.
     * Whichever of the two queries the package manager receives, the package then resolves to
     * <bundle>.Main.
     */
    private static void installLauncher(Application app, String bundle) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_INFO).setPackage(bundle);
        Intent launcher2 = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(bundle);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = bundle;
        info.activityInfo.name = bundle + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher2, info);
    }
}
