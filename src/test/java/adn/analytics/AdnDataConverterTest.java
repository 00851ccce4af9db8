/*
 * Tests for AdnDataConverter.convertToProto, which turns a JSONObject of signals into serialized
 * Analytics.AnalyticsData bytes plus a list of error strings. Each test builds the JSON, converts
 * it, parses the bytes back and checks fields. Known keys fill typed fields, and unknown keys are
 * gathered into extraSignals as JSON text. A value of the wrong type adds an error and stays unset
 * while the other keys still convert.
 */
package adn.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

public class AdnDataConverterTest {

    @Test
    public void signalsBecomeAnalyticsDataAndUnknownKeysExtraSignals() throws Exception {
        // The input covers a numeric string for an int, a boolean, a large long, partly filled
        // nested objects, a string list, a list of objects with an empty one, a free-form struct
        // and two unknown keys.
        JSONObject signals = new JSONObject("{"
                + "\"unity_version\":\"2022.3.1f1\", \"session_count_since_install\":\"7\", \"is_premium\":true,"
                + "\"total_disk_space\":68719476736, \"rev_gen\":{\"fs\":0.25,\"rv\":2},"
                + "\"has_last_click\":{\"fs\":1}, \"keyboard_lang\":[\"en\",\"pt\"],"
                + "\"last_x_session_desc\":[{\"placement\":\"menu\",\"cpm\":1.5,\"is_shown\":1},{}],"
                + "\"contextsdk_signals\":{\"motion\":{\"walking\":false},\"tags\":[\"a\",null]},"
                + "\"level\":12, \"mode\":{\"hard\":true}}");

        ProtoConversionResult result = new AdnDataConverter().convertToProto(signals);

        assertEquals(Arrays.asList(), result.getErrors());
        Analytics.AnalyticsData data = Analytics.AnalyticsData.parseFrom(result.getProtobufByteArray());
        assertEquals("2022.3.1f1", data.getUnityVersion());
        assertEquals(7, data.getSessionCountSinceInstall());
        // A JSON true is stored as 1 in this field; the next test shows false stored as 0.
        assertEquals(1, data.getIsPremium());
        assertEquals(68719476736L, data.getTotalDiskSpace());
        assertEquals(0.25, data.getRevGen().getFs(), 0);
        assertEquals(2.0, data.getRevGen().getRv(), 0);
        assertTrue(data.getHasLastClick().hasFs());
        assertFalse(data.getHasLastClick().hasRv());
        assertEquals(Arrays.asList("en", "pt"), data.getKeyboardLangList());
        assertEquals(2, data.getLastXSessionDescCount());
        assertEquals("menu", data.getLastXSessionDesc(0).getPlacement());
        assertEquals(1.5, data.getLastXSessionDesc(0).getCpm(), 0);
        // The empty object still adds an entry, just with no placement set.
        assertFalse(data.getLastXSessionDesc(1).hasPlacement());
        assertFalse(data.getContextsdkSignals().getFieldsOrThrow("motion").getStructValue()
                .getFieldsOrThrow("walking").getBoolValue());
        // The null inside tags is kept as a value, so the list holds 2.
        assertEquals(2, data.getContextsdkSignals().getFieldsOrThrow("tags").getListValue().getValuesCount());
        assertFalse(data.hasPerfMetrics());
        // Only the unknown keys level and mode land in extraSignals, and both sides are reparsed
        // through JSONObject before comparing.
        assertEquals(new JSONObject("{\"level\":12,\"mode\":{\"hard\":true}}").toString(),
                new JSONObject(data.getExtraSignals()).toString());
    }

    @Test
    public void unreadableValuesAreReportedAndLeftOutWhileTheRestConverts() throws Exception {
        JSONObject signals = new JSONObject("{"
                + "\"session_id\":{\"id\":1}, \"battery\":\"full\", \"free_ram\":true, \"cpu_count\":8,"
                + "\"is_premium\":false,"
                + "\"attribution\":{\"network\":\"organic\",\"cost_amount\":\"n/a\"}, \"perf_metrics\":\"none\"}");

        ProtoConversionResult result = new AdnDataConverter().convertToProto(signals);

        assertEquals(4, result.getErrors().size());
        // Errors read "Proto Error: key '<key>' expected <Type>, received: <value>", and a nested
        // key is named alone, as cost_amount shows.
        assertTrue(result.getErrors().contains("Proto Error: key 'battery' expected Int, received: full"));
        assertTrue(result.getErrors().contains("Proto Error: key 'free_ram' expected Long, received: true"));
        assertTrue(result.getErrors().contains("Proto Error: key 'cost_amount' expected Double, received: n/a"));
        Analytics.AnalyticsData data = Analytics.AnalyticsData.parseFrom(result.getProtobufByteArray());
        assertFalse(data.hasSessionId());
        assertFalse(data.hasBattery());
        assertFalse(data.hasFreeRam());
        assertEquals(8, data.getCpuCount());
        // is_premium false converts to 0.
        assertEquals(0, data.getIsPremium());
        assertEquals("organic", data.getAttribution().getNetwork());
        assertFalse(data.getAttribution().hasCostAmount());
        // A known key of the wrong JSON type is neither converted nor kept as an extra signal.
        assertFalse(data.hasPerfMetrics());
        assertFalse(data.hasExtraSignals());
    }

    @Test
    public void aSessionDescriptionThatIsNotAnObjectIsReportedWhileTheRestConverts() throws Exception {
        JSONObject signals = new JSONObject("{"
                + "\"unity_version\":\"2022.3.1f1\", \"last_x_session_desc\":[{\"placement\":\"menu\"},null]}");

        ProtoConversionResult result = new AdnDataConverter().convertToProto(signals);

        // The null list element adds one error yet still counts as an entry, so the count below is
        // 2.
        assertEquals(1, result.getErrors().size());
        Analytics.AnalyticsData data = Analytics.AnalyticsData.parseFrom(result.getProtobufByteArray());
        assertEquals("2022.3.1f1", data.getUnityVersion());
        assertEquals(2, data.getLastXSessionDescCount());
        assertEquals("menu", data.getLastXSessionDesc(0).getPlacement());
    }
}
