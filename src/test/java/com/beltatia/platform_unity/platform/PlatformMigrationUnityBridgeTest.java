/*
 * Tests PlatformMigrationUnityBridge, which reads legacy data found on the device and, when run
 * with a JSON config, imports it so a platform built afterwards starts from it. The setup writes
 * the legacy inputs: values in the default shared preferences and an account file in a temporary
 * folder. readLegacySources reports those inputs together with a hasMigrated flag, and run
 * performs the import and turns the flag on. Answers are JSON envelopes holding success plus a
 * value or an error. value asserts success and unwraps the payload, while code, shared from
 * WildlifePlatformUnityBridgeTest, reads an error code.
 */
package com.beltatia.platform_unity.platform;

import static com.beltatia.platform_unity.platform.WildlifePlatformUnityBridgeTest.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.beltatia.platform.PlatformIdentification;
import com.beltatia.platform_unity.services.authentication.AuthenticationUnityBridge;
import com.beltatia.platform_unity.services.campaignattribution.CampaignAttributionUnityBridge;
import com.beltatia.platform_unity.services.identification.IdentificationUnityBridge;
import com.beltatia.platform_unity.services.playerconsent.PlayerConsentUnityBridge;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformMigrationUnityBridgeTest {
    /**
     * An install record the run config uses as the first install. With its id changed it also
     * serves as the current install.
     */
    private static final String INSTALL = "{\"gameInstallId\":\"legacy-install\",\"gameInstallTimestamp\":1710460800,\"gameVersion\":\"1.0\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * This folder is passed to run as the authentication storage path where the legacy account
     * file lives.
     */
    private File legacyStorage;

    /** What an earlier version of the game left: its preferences and an account file. */
    @Before
    public void legacyGame() throws Exception {
        // Starts the stub backend the platform built later in the test talks to.
        BackendServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridges take their context from this static field.
        UnityPlayer.currentActivity = activity;
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("fiu", "legacy-install").putString("activation_date", "2024-03-15").commit();
        legacyStorage = folder.newFolder("legacy");
        Files.write(new File(legacyStorage, "platform_account_manager.json").toPath(),
                "{\"tenantId\":\"legacy:production\",\"id\":\"legacy-player\",\"securityToken\":\"legacy-token\",\"accountData\":{}}"
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void release() {
        // Disposes the process-wide platform so the next test builds its own.
        WildlifePlatformUnityBridge.dispose();
    }

    @Test
    public void theLegacySourcesAreReadUntilTheMigrationRuns() {
        JsonObject sources = value(PlatformMigrationUnityBridge.readLegacySources("legacy", "production", null));
        assertFalse(sources.get("hasMigrated").getAsBoolean());
        JsonObject identity = sources.getAsJsonObject("analyticsIdentity");
        assertEquals("legacy-install", identity.get("legacyFirstInstallId").getAsString());
        // The timestamp read from the preferences must equal the one INSTALL carries.
        assertEquals(1710460800L, identity.get("legacyFirstInstallTimestamp").getAsLong());

        // The config supplies the migrated identity with a session count of 12 and the player's
        // account, plus the folder holding the legacy account file.
        JsonObject report = value(PlatformMigrationUnityBridge.run("{\"projectId\":\"legacy\",\"environment\":\"production\","
                + "\"identification\":{\"migratedIdentity\":{\"firstInstall\":" + INSTALL + ",\"currentInstall\":" + INSTALL.replace("legacy-install", "legacy-current") + ","
                + "\"sessionCount\":12,\"player\":{\"accountId\":\"legacy-player\",\"authenticationToken\":\"legacy-token\"}}},"
                + "\"authentication\":{\"storagePath\":\"" + legacyStorage.getPath() + "\"}}"));
        assertFalse(report.getAsJsonObject("accountImport").get("skipped").getAsBoolean());
        // The import writes a copy of the account file with a _backup suffix next to it.
        assertTrue(new File(legacyStorage, "platform_account_manager.json_backup").exists());

        // The flag persists, so a fresh read after run reports the migration as done.
        assertTrue(value(PlatformMigrationUnityBridge.readLegacySources("legacy", "production", null)).get("hasMigrated").getAsBoolean());

        // The platform then starts from the migrated identity and account.
        WildlifePlatformUnityBridge.build("{\"projectId\":\"legacy\",\"environment\":\"production\"}");
        assertEquals("legacy-player", JsonParser.parseString(AuthenticationUnityBridge.loadCurrentAccount()).getAsJsonObject().get("id").getAsString());
        // The migrated count was 12, and building the platform adds one session, giving 13.
        assertEquals(13L, IdentificationUnityBridge.getSessionCount());
        // The first install keeps the legacy install id from the preferences.
        assertTrue(IdentificationUnityBridge.getFirstInstallJson().contains("\"gameInstallId\":\"legacy-install\""));
    }

    @Test
    public void theLegacyConsentAndCampaignAttributionReachTheServicesThatReadThem() {
        JsonObject sources = value(PlatformMigrationUnityBridge.readLegacySources("legacy", "production", null));
        // The legacy device id reported is the platform's device id for the current activity.
        assertEquals(PlatformIdentification.getPlatformDeviceId(UnityPlayer.currentActivity), sources.get("legacyDeviceId").getAsString());
        // The slot is JSON held inside a JSON string. Each Java \\\" becomes \" in the config
        // text, which JSON reads as a quote.
        String slot = "{\\\"source\\\":\\\"deeplink_install\\\",\\\"network\\\":\\\"legacy-net\\\"}";
        // Consent status 2 is what readConsentStatus returns below. pollGaveUpReported carries
        // into the attribution state as well.
        JsonObject report = value(PlatformMigrationUnityBridge.run("{\"projectId\":\"legacy\",\"environment\":\"production\","
                + "\"playerConsent\":{\"hasLegacyValue\":true,\"legacyStatus\":2},"
                + "\"campaignAttribution\":{\"bestSlot\":{\"legacyValue\":\"" + slot + "\"},\"pollGaveUpReported\":true}}"));
        assertTrue(report.getAsJsonObject("playerConsent").get("adopted").getAsBoolean());
        assertTrue(report.getAsJsonObject("campaignAttribution").get("adoptedBestSlot").getAsBoolean());

        // The platform built afterwards starts from them.
        WildlifePlatformUnityBridge.build("{\"projectId\":\"legacy\",\"environment\":\"production\",\"playerConsent\":{},\"campaignAttribution\":{}}");
        assertEquals(2, PlayerConsentUnityBridge.readConsentStatus());
        // attach returns the attribution state as JSON text. dispose releases the attribution
        // bridge right away, before the assertions.
        String state = CampaignAttributionUnityBridge.attach();
        CampaignAttributionUnityBridge.dispose();
        // The stored attribution keeps the slot's JSON as an escaped string.
        assertTrue(state, state.contains("\"storedAttribution\":\"{\\\"source\\\":\\\"deeplink_install\\\""));
        assertTrue(state, state.contains("\"pollGaveUpReported\":true"));
    }

    @Test
    public void aMigrationWithoutProjectOrKnownEnvironmentIsRefused() {
        // A blank project id or an unknown environment gives INVALID_CONFIG, both in
        // readLegacySources and in run.
        assertEquals("INVALID_CONFIG", code(PlatformMigrationUnityBridge.readLegacySources(" ", "production", null)));
        assertEquals("INVALID_CONFIG", code(PlatformMigrationUnityBridge.readLegacySources("legacy", "nowhere", null)));
        assertEquals("INVALID_CONFIG", code(PlatformMigrationUnityBridge.run("{\"projectId\":\"legacy\",\"environment\":\"nowhere\"}")));
        // The refused run leaves the legacy account file where it was.
        assertTrue(new File(legacyStorage, "platform_account_manager.json").exists());
    }

    private static JsonObject value(String answer) {
        JsonObject result = JsonParser.parseString(answer).getAsJsonObject();
        // A failed answer fails the test with the whole JSON text as the message.
        assertTrue(answer, result.get("success").getAsBoolean());
        return result.getAsJsonObject("value");
    }
}
