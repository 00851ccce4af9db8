/*
 * Checks how platform log lines are forwarded to Unity. LoggingUnityBridge.enable sets a minimum
 * level from an int, lines at or above that level go up through nativeOnLog, and disable stops
 * forwarding. UnityOutput captures the up-calls as text for the length of its try block. The last
 * test covers UnityLogOverride, which writes every line to its system-log function and, once
 * enable registers a sink, to the sink as well.
 */
package com.beltatia.platform_unity.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltatia.platform.utilities.logging.PlatformLog;
import com.beltatia.platform.utilities.logging.PlatformLogLevel;
import com.beltatia.testing.UnityOutput;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggingUnityBridgeTest {

    @Before
    public void loadUnity() {
        // Clears any activity an earlier test left in the static field.
        UnityPlayer.currentActivity = null;
    }

    @After
    public void disable() {
        // Forwarding state is static, so each test ends with it disabled.
        LoggingUnityBridge.disable();
    }

    @Test
    public void linesAtOrAboveTheLevelGoUpToUnityWhileEnabled() {
        try (UnityOutput unity = new UnityOutput()) {
            LoggingUnityBridge.enable(PlatformLogLevel.INFO.getValue());
            PlatformLog.INSTANCE.info("hello");
            PlatformLog.INSTANCE.log(PlatformLogLevel.DEBUG, "Platform", "too verbose", null);
            LoggingUnityBridge.disable();
            PlatformLog.INSTANCE.info("after disable");

            // Only the INFO line logged before disable arrives, sent with level 3 and the
            // "Platform" tag in brackets. The DEBUG line falls below the INFO threshold.
            assertEquals("[unity native] LoggingUnityBridge.nativeOnLog(3, \"[Platform] hello\")", unity.text().trim());
        }
    }

    @Test
    public void anUnknownLevelTurnsForwardingOff() {
        try (UnityOutput unity = new UnityOutput()) {
            LoggingUnityBridge.enable(PlatformLogLevel.TRACE.getValue());
            // 42 is no known level value. Enabling with it switches forwarding off instead of
            // keeping TRACE.
            LoggingUnityBridge.enable(42);
            PlatformLog.INSTANCE.info("dropped");

            assertFalse(unity.text().contains("dropped"));
            assertTrue(unity.text().isEmpty());
        }
    }

    @Test
    public void theOverrideStillWritesToTheSystemLogOnceASinkIsRegistered() {
        // This PlatformLogLevel comes from the services.logger package, not the utilities.logging
        // one imported above.
        com.beltatia.platform.services.logger.PlatformLogLevel info = com.beltatia.platform.services.logger.PlatformLogLevel.INFO;
        List<String> system = new ArrayList<>();
        List<String> sink = new ArrayList<>();
        UnityLogOverride override = new UnityLogOverride((level, line) -> system.add(line));

        override.log(info, "early");
        override.enable((level, line) -> sink.add(line), info);
        override.log(info, "late");

        // Both lines reach the system log whether or not a sink exists.
        assertEquals(List.of("early", "late"), system);
        // The sink also receives "early", which was logged before enable, so the override hands
        // earlier lines to a sink when it is registered.
        assertEquals(List.of("early", "late"), sink);
    }
}
