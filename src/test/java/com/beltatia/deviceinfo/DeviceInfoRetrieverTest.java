/*
 * Checks that DeviceInfoRetriever reports the running device's model, SDK level, locale parts, app
 * version code and time-zone offset, under a pt-BR locale qualifier.
 */
package com.beltatia.deviceinfo;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoRetrieverTest {
    private final DeviceInfoRetriever retriever = new DeviceInfoRetriever();

    @Test
    @Config(qualifiers = "pt-rBR")
    public void readsTheDevicesValues() {
        assertEquals(Build.MODEL, retriever.getDeviceModel());
        assertEquals(Build.VERSION.SDK_INT, retriever.getSystemSdkInt());
        assertEquals("pt", retriever.getLanguageCode());
        assertEquals("BR", retriever.getRegionCode());
        assertEquals(1L, retriever.getAppVersionCode(RuntimeEnvironment.getApplication()));
        TimeZone zone = TimeZone.getDefault();
        // A half-hour offset shows the format: GMT-03:30 must come out as sign, hours and minutes
        // with no colon, "-0330". The finally block restores the default zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:30"));
        try {
            assertEquals("-0330", retriever.getRegionTimezone());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
