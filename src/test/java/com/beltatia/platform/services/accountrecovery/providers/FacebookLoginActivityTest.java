/*
 * Tests under Robolectric how a Facebook login passes through FacebookLoginActivity, which starts
 * the SDK login screen for a result and hands the outcome back through FacebookLoginRouter. Each
 * test drives the lifecycle by hand. It builds the activity from an intent, reads the login intent
 * the shadow recorded, and feeds a result back with receiveResult. The router is a process-wide
 * singleton, so a test registers its own id and checks afterwards that the id is no longer
 * pending. The other cases are a login that cannot start, which must still answer once, and an
 * activity started with no pending login.
 */
package com.beltatia.platform.services.accountrecovery.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.beltatia.platform.api.Outcome;
import com.beltatia.platform.api.accountrecovery.BasicProviderCredential;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginActivityTest {

    @Test
    public void theLoginRunsThroughTheActivityAndItsResultReachesTheRouterOnce() {
        List<FacebookLoginOutcome> outcomes = new ArrayList<>();
        // register returns the id that ties the activity's intent to this callback. The lambda
        // returns Unit.INSTANCE because the callback is a Kotlin function type.
        int id = FacebookLoginRouter.INSTANCE.register(outcome -> {
            outcomes.add(outcome);
            return Unit.INSTANCE;
        });
        // The activity learns which pending login it serves from EXTRA_REQUEST_ID. It forwards the
        // permissions list into the login intent, as the assertions below check.
        Intent intent = new Intent().putExtra(FacebookLoginActivity.EXTRA_REQUEST_ID, id)
                .putStringArrayListExtra(FacebookLoginActivity.EXTRA_PERMISSIONS, new ArrayList<>(List.of("public_profile")));
        // setup() runs create, start and resume, so by the next line the activity has already
        // launched the login screen.
        FacebookLoginActivity activity = Robolectric.buildActivity(FacebookLoginActivity.class, intent).setup().get();

        // The shadow records the startActivityForResult call instead of opening a screen, so the
        // test can inspect the intent and answer it later.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
        assertEquals(List.of("public_profile"), login.intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        // While the login is outstanding, the activity has to stay alive to receive its result.
        assertFalse(activity.isFinishing());
        // The player backs out of the Facebook login screen.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);

        // The list must hold exactly one Cancelled entry. A second delivery of the same result
        // would appear as a second element.
        assertEquals(List.of(FacebookLoginOutcome.Cancelled.INSTANCE), outcomes);
        assertTrue(activity.isFinishing());
        // Once it has delivered, the router drops the registration, so this id cannot be answered
        // again.
        assertFalse(FacebookLoginRouter.INSTANCE.isPending(id));
    }

    @Test
    public void onceTheGameHasInitializedTheSdkTheProviderLogsInTheUserOfTheLoginScreen() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The game initializes the SDK on the application id the manifest names; the player logs in as 20001.
        FacebookSdk.sdkInitialize(game);
        // This id is the one the test later expects in both the credential and
        // provider.getUserId().
        LoginManager.userId = "20001";
        List<Object> outcomes = new ArrayList<>();
        // The last argument supplies the activity the provider launches the login helper from.
        // Here that is the game activity, whose shadow records the start.
        FacebookProvider provider = new FacebookProvider(new FacebookSdkLoginClient(), null, () -> game);
        provider.login(outcome -> {
            outcomes.add(outcome);
            return Unit.INSTANCE;
        });
        // Idling the main looper runs whatever login posted there, so the start of
        // FacebookLoginActivity is recorded on the game's shadow before the next line reads it.
        shadowOf(Looper.getMainLooper()).idle();

        // The helper is built from the exact intent the provider started, so it carries the
        // request id the provider registered.
        FacebookLoginActivity activity = Robolectric.buildActivity(FacebookLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // An OK result with an empty intent completes the login as the user set above.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent());

        assertEquals(1, outcomes.size());
        // The casts fail the test unless the single outcome is an Outcome.Success holding a
        // BasicProviderCredential.
        assertEquals("20001", ((BasicProviderCredential) ((Outcome.Success<?>) outcomes.get(0)).getValue()).getUserId());
        assertEquals("20001", provider.getUserId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoginThatCannotStartAnswersAFailureAndLeavesNoLoginWaiting() {
        // No one is logged in and the game has no Activity to open the login screen from.
        AccessToken.setCurrentAccessToken(null);
        List<Object> outcomes = new ArrayList<>();
        // The supplier returns null, so the provider has no activity to start the login helper
        // from.
        FacebookProvider provider = new FacebookProvider(new FacebookSdkLoginClient(), null, () -> null);
        provider.login(outcome -> {
            outcomes.add(outcome);
            return Unit.INSTANCE;
        });

        // The failure arrives inside login itself, without idling the looper, and it arrives
        // exactly once.
        assertEquals(1, outcomes.size());
        assertTrue(outcomes.get(0) instanceof Outcome.Failure);
        // No login is left waiting, so this failure cannot block a later login.
        assertFalse(provider.isWaitingLoginResponse());
    }

    @Test
    public void anActivityStartedWithoutAPendingLoginFinishesAtOnce() {
        // Built without an intent, the activity has no request id to serve.
        FacebookLoginActivity activity = Robolectric.buildActivity(FacebookLoginActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        // It finishes without ever launching the login screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
