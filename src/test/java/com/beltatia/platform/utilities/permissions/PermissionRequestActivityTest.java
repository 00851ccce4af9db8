/*
 * Tests the runtime permission flow. ActivityRuntimePermissions starts PermissionRequestActivity
 * from the foreground activity to show the system dialog, then maps the answer to a
 * PermissionRequestResult. The helpers split a round trip in two. request issues the request and
 * idles the main looper. answer builds the helper that was started, checks it asked for the
 * notification permission, and delivers a grant result. Every result lands in the shared results
 * list in call order, so a test can assert a whole sequence at once.
 */
package com.beltatia.platform.utilities.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestActivityTest {
    private static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    /**
     * One activity serves as the context and, by default, as the foreground activity, and its
     * shadow records each helper start.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<PermissionRequestResult> results = new ArrayList<>();

    private ActivityRuntimePermissions permissions(Activity foreground) {
        // The supplier decides which activity, if any, starts the helper. The foreground argument
        // is null when no activity is in the foreground.
        return new ActivityRuntimePermissions(activity, () -> foreground,
                new HandlerPermissionsMainThread(Looper.getMainLooper()), 35, 10_000L);
    }

    private void request(ActivityRuntimePermissions permissions) {
        permissions.request(POST_NOTIFICATIONS, result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        // The request runs through the main-thread handler, so idling carries it out before the
        // test looks for started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the helper the library asked for and answers its dialog as the shadow records it. */
    private PermissionRequestActivity answer(int grantResult) {
        // getNextStartedActivity consumes the recorded start. A second call to answer needs a
        // second request first.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), started.getComponent().getClassName());
        PermissionRequestActivity helper = Robolectric.buildActivity(PermissionRequestActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(helper).getLastRequestedPermission();
        assertArrayEquals(new String[] {POST_NOTIFICATIONS}, asked.requestedPermissions);
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            // The permission is also granted on the shadow application, so isGranted agrees with
            // the dialog's answer afterwards.
            shadowOf(activity.getApplication()).grantPermissions(POST_NOTIFICATIONS);
        }
        // The test delivers the dialog's answer directly, with the request code and permissions
        // the helper passed when it asked.
        helper.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {grantResult});
        // Idling lets the result posted back from the helper reach the listener.
        shadowOf(Looper.getMainLooper()).idle();
        return helper;
    }

    @Test
    public void aGrantedRequestCompletesThroughTheHelperActivity() {
        ActivityRuntimePermissions permissions = permissions(activity);
        request(permissions);
        PermissionRequestActivity helper = answer(PackageManager.PERMISSION_GRANTED);

        assertEquals(List.of(PermissionRequestResult.GRANTED), results);
        assertTrue(helper.isFinishing());
        assertTrue(permissions.isGranted(POST_NOTIFICATIONS));
        // Once granted, a request completes without a dialog.
        request(permissions);
        assertEquals(PermissionRequestResult.GRANTED, results.get(1));
        // The loop drains every recorded start. An intent with a component would be another helper
        // launch, which must not happen once the permission is held.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertTrue(next.toString(), next.getComponent() == null);
        }
    }

    @Test
    public void aRefusalWithoutRationaleIsDontAskAgainAndNoForegroundActivityIsNotAnswered() {
        // No rationale flag is set at this point, so this denial is expected to map to
        // DENIED_DONT_ASK_AGAIN.
        request(permissions(activity));
        answer(PackageManager.PERMISSION_DENIED);
        // With no foreground activity there is no helper to answer, and the request ends as
        // NOT_ANSWERED.
        request(permissions(null));
        // With the rationale flag now true, the next denial maps to plain DENIED.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true);
        request(permissions(activity));
        answer(PackageManager.PERMISSION_DENIED);

        assertEquals(List.of(PermissionRequestResult.DENIED_DONT_ASK_AGAIN, PermissionRequestResult.NOT_ANSWERED,
                PermissionRequestResult.DENIED), results);
    }

    @Test
    public void aHelperStartedWithoutARequestFinishesAtOnce() {
        PermissionRequestActivity helper = Robolectric.buildActivity(PermissionRequestActivity.class).setup().get();

        // Started without a request, the helper finishes at once and never asks for a permission.
        assertTrue(helper.isFinishing());
        assertNull(shadowOf(helper).getLastRequestedPermission());
    }
}
