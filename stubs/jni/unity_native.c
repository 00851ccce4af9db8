/*
 * Stand-in for the native side of the Unity player: it answers every `external fun native*`
 * up-call of the bridges under com.beltatia.platform_unity by printing it with its arguments,
 * as Unity would receive it. Loaded by com.unity3d.player.UnityPlayer (stubs/).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

/* One up-call's line, printed through Java's System.out so that it keeps its place among the program's output. */
static __thread char line[8192];
static __thread size_t used;

static void append(const char *format, ...) {
    va_list args;
    va_start(args, format);
    if (used < sizeof line) {
        int n = vsnprintf(line + used, sizeof line - used, format, args);
        if (n > 0) used += (size_t) n;
        if (used > sizeof line - 1) used = sizeof line - 1;
    }
    va_end(args);
}

static void begin(JNIEnv *env, const char *bridge, const char *name) {
    (void) env;
    used = 0;
    append("[unity native] %s.%s(", bridge, name);
}

static void end(JNIEnv *env) {
    append(")");
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass printStream = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

static void print_string(JNIEnv *env, const char *separator, jstring value) {
    if (value == NULL) {
        append("%snull", separator);
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    append("%s\"%s\"", separator, chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

static void print_bytes(JNIEnv *env, const char *separator, jbyteArray value) {
    if (value == NULL) {
        append("%snull", separator);
        return;
    }
    append("%s<%d bytes>", separator, (int) (*env)->GetArrayLength(env, value));
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_networking_NetworkingUnityBridge_nativeOnAttemptWillSend(JNIEnv *env, jobject self, jlong token, jint attempt) {
    begin(env, "NetworkingUnityBridge", "nativeOnAttemptWillSend");
    append("%s%lld", "", (long long) token);
    append("%s%d", ", ", (int) attempt);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_networking_NetworkingUnityBridge_nativeOnAttemptDidFinish(JNIEnv *env, jobject self, jlong token, jstring attemptJson) {
    begin(env, "NetworkingUnityBridge", "nativeOnAttemptDidFinish");
    append("%s%lld", "", (long long) token);
    print_string(env, ", ", attemptJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_networking_NetworkingUnityBridge_nativeOnRequestCompleted(JNIEnv *env, jobject self, jlong token, jint statusCode, jbyteArray body, jstring errorMessage, jstring headersJson, jint decodeBody) {
    begin(env, "NetworkingUnityBridge", "nativeOnRequestCompleted");
    append("%s%lld", "", (long long) token);
    append("%s%d", ", ", (int) statusCode);
    print_bytes(env, ", ", body);
    print_string(env, ", ", errorMessage);
    print_string(env, ", ", headersJson);
    append("%s%d", ", ", (int) decodeBody);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_purchases_PurchasesUnityBridge_nativeOnInitialized(JNIEnv *env, jobject self, jstring resultJson) {
    begin(env, "PurchasesUnityBridge", "nativeOnInitialized");
    print_string(env, "", resultJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_purchases_PurchasesUnityBridge_nativeOnPaymentOk(JNIEnv *env, jobject self, jstring purchaseJson) {
    begin(env, "PurchasesUnityBridge", "nativeOnPaymentOk");
    print_string(env, "", purchaseJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_purchases_PurchasesUnityBridge_nativeOnPendingPurchaseSucceeded(JNIEnv *env, jobject self, jstring purchaseJson) {
    begin(env, "PurchasesUnityBridge", "nativeOnPendingPurchaseSucceeded");
    print_string(env, "", purchaseJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_purchases_PurchasesUnityBridge_nativeOnProductsUpdated(JNIEnv *env, jobject self, jstring resultJson) {
    begin(env, "PurchasesUnityBridge", "nativeOnProductsUpdated");
    print_string(env, "", resultJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_purchases_PurchasesUnityBridge_nativeOnPurchaseFailed(JNIEnv *env, jobject self, jstring failureJson) {
    begin(env, "PurchasesUnityBridge", "nativeOnPurchaseFailed");
    print_string(env, "", failureJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_purchases_PurchasesUnityBridge_nativeOnPurchaseSucceeded(JNIEnv *env, jobject self, jstring purchaseJson) {
    begin(env, "PurchasesUnityBridge", "nativeOnPurchaseSucceeded");
    print_string(env, "", purchaseJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_purchases_PurchasesUnityBridge_nativeOnRestoreFinished(JNIEnv *env, jobject self, jstring resultJson) {
    begin(env, "PurchasesUnityBridge", "nativeOnRestoreFinished");
    print_string(env, "", resultJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_ageassurance_PlatformAgeAssuranceUnityBridge_nativeOnAvailabilityCompleted(JNIEnv *env, jobject self, jlong token, jstring resultJson) {
    begin(env, "PlatformAgeAssuranceUnityBridge", "nativeOnAvailabilityCompleted");
    append("%s%lld", "", (long long) token);
    print_string(env, ", ", resultJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_ageassurance_PlatformAgeAssuranceUnityBridge_nativeOnAgeSignalsCompleted(JNIEnv *env, jobject self, jlong token, jstring resultJson) {
    begin(env, "PlatformAgeAssuranceUnityBridge", "nativeOnAgeSignalsCompleted");
    append("%s%lld", "", (long long) token);
    print_string(env, ", ", resultJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_telemetry_PlatformTelemetryUnityBridge_nativeOnFlushed(JNIEnv *env, jobject self) {
    begin(env, "PlatformTelemetryUnityBridge", "nativeOnFlushed");
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_telemetry_PlatformTelemetryUnityBridge_nativeOnSamplingUpdated(JNIEnv *env, jobject self, jboolean enabled) {
    begin(env, "PlatformTelemetryUnityBridge", "nativeOnSamplingUpdated");
    append("%s%s", "", enabled ? "true" : "false");
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_configuration_ConfigurationUnityBridge_nativeOnFetchCompleted(JNIEnv *env, jobject self, jlong token, jstring resultJson) {
    begin(env, "ConfigurationUnityBridge", "nativeOnFetchCompleted");
    append("%s%lld", "", (long long) token);
    print_string(env, ", ", resultJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_singular_SingularUnityBridge_nativeOnAttributionChanged(JNIEnv *env, jobject self, jstring attributionJson) {
    begin(env, "SingularUnityBridge", "nativeOnAttributionChanged");
    print_string(env, "", attributionJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_playerconsent_PlayerConsentUnityBridge_nativeOnSettled(JNIEnv *env, jobject self, jlong token, jstring snapshotJson) {
    begin(env, "PlayerConsentUnityBridge", "nativeOnSettled");
    append("%s%lld", "", (long long) token);
    print_string(env, ", ", snapshotJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_playerconsent_PlayerConsentUnityBridge_nativeOnPrivacyOptionsClosed(JNIEnv *env, jobject self, jlong token, jstring errorJson) {
    begin(env, "PlayerConsentUnityBridge", "nativeOnPrivacyOptionsClosed");
    append("%s%lld", "", (long long) token);
    print_string(env, ", ", errorJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_notifications_NotificationsUnityBridge_nativeOnNotificationReceived(JNIEnv *env, jobject self, jstring notificationJson) {
    begin(env, "NotificationsUnityBridge", "nativeOnNotificationReceived");
    print_string(env, "", notificationJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_notifications_NotificationsUnityBridge_nativeOnAuthorizationChanged(JNIEnv *env, jobject self, jint status) {
    begin(env, "NotificationsUnityBridge", "nativeOnAuthorizationChanged");
    append("%s%d", "", (int) status);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_notifications_NotificationsUnityBridge_nativeOnPreloadCompleted(JNIEnv *env, jobject self, jlong token, jstring resultJson) {
    begin(env, "NotificationsUnityBridge", "nativeOnPreloadCompleted");
    append("%s%lld", "", (long long) token);
    print_string(env, ", ", resultJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_identification_IdentificationUnityBridge_nativeOnPlayerUpdated(JNIEnv *env, jobject self) {
    begin(env, "IdentificationUnityBridge", "nativeOnPlayerUpdated");
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_campaignattribution_CampaignAttributionUnityBridge_nativeOnAttributionAvailable(JNIEnv *env, jobject self, jstring payloadJson) {
    begin(env, "CampaignAttributionUnityBridge", "nativeOnAttributionAvailable");
    print_string(env, "", payloadJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_campaignattribution_CampaignAttributionUnityBridge_nativeOnStateChanged(JNIEnv *env, jobject self, jstring stateJson) {
    begin(env, "CampaignAttributionUnityBridge", "nativeOnStateChanged");
    print_string(env, "", stateJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_reference_ReferenceUnityBridge_nativeOnValueChanged(JNIEnv *env, jobject self) {
    begin(env, "ReferenceUnityBridge", "nativeOnValueChanged");
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_reference_ReferenceUnityBridge_nativeOnEchoCompleted(JNIEnv *env, jobject self, jlong token, jstring resultJson) {
    begin(env, "ReferenceUnityBridge", "nativeOnEchoCompleted");
    append("%s%lld", "", (long long) token);
    print_string(env, ", ", resultJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_leaderboards_LeaderboardsUnityBridge_nativeOnCompleted(JNIEnv *env, jobject self, jlong token, jstring resultJson) {
    begin(env, "LeaderboardsUnityBridge", "nativeOnCompleted");
    append("%s%lld", "", (long long) token);
    print_string(env, ", ", resultJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_trackingtransparency_TrackingTransparencyUnityBridge_nativeOnStatusResolved(JNIEnv *env, jobject self, jint status) {
    begin(env, "TrackingTransparencyUnityBridge", "nativeOnStatusResolved");
    append("%s%d", "", (int) status);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_authentication_AuthenticationUnityBridge_nativeOnAuthenticationCompleted(JNIEnv *env, jobject self, jlong token, jstring resultJson) {
    begin(env, "AuthenticationUnityBridge", "nativeOnAuthenticationCompleted");
    append("%s%lld", "", (long long) token);
    print_string(env, ", ", resultJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_authentication_AuthenticationUnityBridge_nativeOnAccountAdopted(JNIEnv *env, jobject self, jstring adoptionJson) {
    begin(env, "AuthenticationUnityBridge", "nativeOnAccountAdopted");
    print_string(env, "", adoptionJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_authentication_AuthenticationUnityBridge_nativeOnCurrentAccountUpdated(JNIEnv *env, jobject self, jstring stateJson) {
    begin(env, "AuthenticationUnityBridge", "nativeOnCurrentAccountUpdated");
    print_string(env, "", stateJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_accountrecovery_AccountRecoveryUnityBridge_nativeOnGooglePlayGamesAutoAssociationCompleted(JNIEnv *env, jobject self, jlong token, jstring resultJson) {
    begin(env, "AccountRecoveryUnityBridge", "nativeOnGooglePlayGamesAutoAssociationCompleted");
    append("%s%lld", "", (long long) token);
    print_string(env, ", ", resultJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_accountrecovery_AccountRecoveryUnityBridge_nativeOnAccountRecoveryCompleted(JNIEnv *env, jobject self, jlong token, jstring resultJson) {
    begin(env, "AccountRecoveryUnityBridge", "nativeOnAccountRecoveryCompleted");
    append("%s%lld", "", (long long) token);
    print_string(env, ", ", resultJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_analytics_AnalyticsUnityBridge_nativeOnEventDelivered(JNIEnv *env, jobject self, jstring deliveryJson) {
    begin(env, "AnalyticsUnityBridge", "nativeOnEventDelivered");
    print_string(env, "", deliveryJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_services_analytics_CustomAnalyticsUnityBridge_nativeOnCustomAnalyticsEvent(JNIEnv *env, jobject self, jstring eventJson) {
    begin(env, "CustomAnalyticsUnityBridge", "nativeOnCustomAnalyticsEvent");
    print_string(env, "", eventJson);
    end(env);
}

JNIEXPORT void JNICALL Java_com_beltatia_platform_1unity_logging_LoggingUnityBridge_nativeOnLog(JNIEnv *env, jobject self, jint level, jstring message) {
    begin(env, "LoggingUnityBridge", "nativeOnLog");
    append("%s%d", "", (int) level);
    print_string(env, ", ", message);
    end(env);
}
