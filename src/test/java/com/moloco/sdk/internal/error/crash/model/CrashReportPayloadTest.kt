/*
 * Round-trips a crash report through the shared JSON configuration. It encodes the report, reads
 * the wire names from the raw tree, then decodes the same text back.
 */
package com.moloco.sdk.internal.error.crash.model

import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test

class CrashReportPayloadTest {
    @Test
    fun payloadCarriesMechanismAndContextsBothWays() {
        val report = CrashReport(
            eventId = "e1",
            timestamp = 1700000000L,
            sdk = SdkVersionInfo(),
            exception = ExceptionValues(listOf(SentryException("ANR", value = "main blocked", mechanism = CrashInfo("anr")))),
            threads = ThreadsModel(listOf(SentryThread(1L, true, "main"))),
            contexts = EventContexts(),
        )
        val text = CrashReportJson.json.encodeToString(CrashReport.serializer(), report)
        val tree = CrashReportJson.json.parseToJsonElement(text).jsonObject
        // CrashInfo was given only its type, yet handled must appear in the encoded JSON as false.
        val mechanism = tree["exception"]!!.jsonObject["values"]!!.jsonArray[0].jsonObject["mechanism"]!!.jsonObject
        assertEquals("anr", mechanism["type"]!!.jsonPrimitive.content)
        assertEquals("false", mechanism["handled"]!!.jsonPrimitive.content)
        // The id is written under the snake_case key event_id, not under the property name.
        assertEquals("e1", tree["event_id"]!!.jsonPrimitive.content)

        // Decoding must restore both the nested mechanism and the thread's name.
        val back = CrashReportJson.json.decodeFromString(CrashReport.serializer(), text)
        assertEquals("anr", back.exception.values[0].mechanism!!.type)
        assertEquals("main", back.threads!!.values[0].name)
    }
}
