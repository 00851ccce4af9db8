package com.singular.sdk.internal;

import com.singular.sdk.SingularUserDetails;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pure-logic utilities for user details: payload-JSON assembly, raw-input validation,
 * per-field normalization, and SHA-256 hashing. No networking and no logger dependencies
 * beyond {@link SingularLog}.
 *
 * <p>This class also keeps internal-only punctuation/regex/domain constants
 * ({@link UserDetailsLiterals}).
 */
final class UserDetailsUtils {

    /**
     * Tag under which this class's debug and error messages are logged.
     */
    private static final SingularLog logger = SingularLog.getLogger("UserDetailsUtils");

    // Minimum digit count for a raw string to be treated as a phone number.
    static final int MIN_PHONE_DIGITS = 6;

    // Length of a SHA-256 hex string (256 bits / 4 bits per hex char).
    static final int SHA256_HEX_LENGTH = 64;

    // Whether the SDK computed the hashed keys or the developer already supplied them.
    // Drives the `pii_m` integer.
    public enum HashingMode {
        /**
         * These ordinals are what goes out as pii_m (0 = developer-hashed, 1 = SDK-hashed), so
         * renumbering changes the payload.
         */
        DEV_HASHED(0),
        SDK_HASHED(1);

        final int value;

        HashingMode(int value) {
            this.value = value;
        }
    }

    // Internal-only punctuation/regex/domain literals for this class.
    public interface UserDetailsLiterals {
        String AT = "@";
        String PLUS = "+";
        String DOT = ".";
        String GMAIL_DOMAIN = "@gmail.com";
        String GOOGLEMAIL_DOMAIN = "@googlemail.com";
        String NON_DIGIT_REGEX = "[^0-9]";
        /**
         * matches() must cover the whole string, so this accepts exactly 64 hex chars, while the
         * {64,} form below also accepts longer runs.
         */
        String SHA256_HEX_REGEX = "[0-9a-fA-F]{" + SHA256_HEX_LENGTH + "}";
        String SHA256_HEX_PREFIX_REGEX = "[0-9a-fA-F]{" + SHA256_HEX_LENGTH + ",}";
        String PLUS_TAG_REGEX = "\\+.*";
    }

    private UserDetailsUtils() {
    }

    /**
     * Builds the user details JSON object: all given keys as top-level string fields plus
     * `pii_m` (SDK/dev-hashed mode).
     */
    public static JSONObject buildUserDetailsPayloadJson(Map<String, String> keys,
                                                         UserDetailsUtils.HashingMode mode) throws JSONException {
        // Keys go in first and pii_m last, so a map entry named pii_m is always replaced by the
        // mode.
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : keys.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        json.put("pii_m", mode.value);
        return json;
    }

    /** Returns true for @gmail.com and @googlemail.com addresses. */
    private static boolean isGmail(String email) {
        // endsWith is case-sensitive; the caller passes the already lowercased standard email.
        return email.endsWith(UserDetailsUtils.UserDetailsLiterals.GMAIL_DOMAIN)
                || email.endsWith(UserDetailsUtils.UserDetailsLiterals.GOOGLEMAIL_DOMAIN);
    }

    /** Returns true for a null object or one whose only key is {@code pii_m}. */
    public static boolean isUserDetailsPayloadEmpty(JSONObject userDetails) {
        if (userDetails == null) {
            return true;
        }
        // An object with no keys at all also counts as empty.
        Iterator<String> keys = userDetails.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!"pii_m".equals(key)) {
                return false;
            }
        }
        return true;
    }

    // region Raw-input validation (setUserDetails(email/phone))

    /**
     * True when {@code hashed} is a hex string of at least 64 characters (not exactly 64).
     */
    public static boolean isUserDetailsValueHashed(String hashed) {
        // Null or empty is never treated as hashed; surrounding whitespace is trimmed before the
        // full-string match.
        if (Utils.isEmptyOrNull(hashed)) {
            return false;
        }
        String normalized = hashed.trim();
        return normalized.matches(UserDetailsUtils.UserDetailsLiterals.SHA256_HEX_PREFIX_REGEX);
    }

    /** True when {@code hashed} is exactly a 64-character hex string (SHA-256). */
    public static boolean isValidHashedValue(String hashed) {
        if (Utils.isEmptyOrNull(hashed)) {
            return false;
        }
        String normalized = hashed.trim();
        // Checked before the hex pattern so a raw email gets its own specific error instead of the
        // generic one.
        if (normalized.contains(UserDetailsUtils.UserDetailsLiterals.AT)) {
            logger.error("setUserDetails: pre-hashed value looks like a raw email (contains '@'). Pass raw email/phone and the SDK will hash them, or pass a SHA-256 hex string to the pre-hashed setters.");
            return false;
        }
        if (!normalized.matches(UserDetailsUtils.UserDetailsLiterals.SHA256_HEX_REGEX)) {
            logger.error("setUserDetails: pre-hashed value is not a valid SHA-256 hex string.");
            return false;
        }
        return true;
    }

    /** Light sanity check: contains '@', exactly one '@', and a '.' after the '@'. */
    public static boolean isValidRawEmail(String email) {
        if (Utils.isEmptyOrNull(email)) {
            return false;
        }
        String normalized = email.trim();
        int atIndex = normalized.indexOf(UserDetailsUtils.UserDetailsLiterals.AT);
        if (atIndex < 0) {
            return false;
        }
        if (normalized.indexOf(UserDetailsUtils.UserDetailsLiterals.AT, atIndex + 1) != -1) {
            return false;
        }
        int dotIndex = normalized.indexOf(UserDetailsUtils.UserDetailsLiterals.DOT, atIndex + 1);
        return dotIndex != -1 && dotIndex < normalized.length() - 1;
    }

    /** True when {@code phone} contains at least {@link #MIN_PHONE_DIGITS} decimal digits. */
    public static boolean isValidRawPhone(String phone) {
        if (Utils.isEmptyOrNull(phone)) {
            return false;
        }
        // Counts digits anywhere in the string, so "+1 (555) 12" has six digits and passes.
        String digits = phone.replaceAll(UserDetailsUtils.UserDetailsLiterals.NON_DIGIT_REGEX, "");
        return digits.length() >= MIN_PHONE_DIGITS;
    }

    // endregion

    // region Hashing

    /** Returns the SHA-256 hash of {@code value} as a lowercase hex string. */
    public static String sha256Hex(String value) {
        // Returns null for null or empty input and on any failure, so callers must handle null.
        if (Utils.isEmptyOrNull(value)) {
            logger.debug("sha256Hex: empty or null value, nothing to hash");
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = digest.digest(value.getBytes(StandardCharsets.UTF_8));
            // 32 digest bytes give 64 chars, matching SHA256_HEX_LENGTH.
            char[] result = new char[hashBytes.length * 2];
            for (int i = 0; i < hashBytes.length; i++) {
                // Masking turns a negative byte into 0..255 before splitting nibbles, e.g. byte -1
                // becomes 255 and prints "ff".
                int unsignedByte = hashBytes[i] & 0xff;
                result[i * 2] = HEX[unsignedByte >>> 4];
                result[i * 2 + 1] = HEX[unsignedByte & 0x0f];
            }
            return new String(result);
        } catch (Throwable t) {
            logger.error("sha256Hex: failed to hash user details value", t);
            SingularInstance.collectError("e180");
            return null;
        }
    }

    // endregion

    //region Normalization

    /**
     * Normalizes every provided PII type (email and phone) in {@code details}. Map keys are
     * {@code em_s256_std}, {@code em_s256_nd}, {@code ph_s256_e1} and {@code ph_s256_d}.
     */
    public static Map<String, String> normalize(SingularUserDetails details) {
        // LinkedHashMap keeps insertion order: em_s256_std, em_s256_nd, ph_s256_e1, then
        // ph_s256_d. The values are normalized plain text; nothing is hashed here.
        LinkedHashMap<String, String> keys = new LinkedHashMap<>();
        if (details == null) {
            return keys;
        }
        UserDetailsUtils.normalizeEmailInto(details.getEmail(), keys);
        UserDetailsUtils.normalizePhoneInto(details.getPhoneNumber(), keys);
        return keys;
    }

    /**
     * Never throws; on failure both email keys stay unset and the error is reported.
     */
    private static void normalizeEmailInto(String email, Map<String, String> keys) {
        if (Utils.isEmptyOrNull(email)) {
            logger.debug("normalize: no email provided, skipping email variants");
            return;
        }
        try {
            String standardEmail = UserDetailsUtils.normalizeEmailStandard(email);
            if (!Utils.isEmptyOrNull(standardEmail)) {
                keys.put("em_s256_std", standardEmail);
                if (isGmail(standardEmail)) {
                    // em_s256_nd is derived from standard email output, applied independently — it
                    // does not override or depend on em_s256_std.
                    keys.put("em_s256_nd", UserDetailsUtils.normalizeGmailLocalPart(standardEmail));
                }
            }
        } catch (Throwable t) {
            logger.error("normalize: failed to normalize email", t);
            SingularInstance.collectError("e175");
        }
    }

    // Trim + lowercase.
    private static String normalizeEmailStandard(String email) {
        return email.trim().toLowerCase(Locale.ROOT); // Locale.ROOT: locale-independent lowercasing.
    }

    private static String normalizeGmailLocalPart(String email) {
        int atIndex = email.indexOf(UserDetailsUtils.UserDetailsLiterals.AT);
        if (atIndex < 0) {
            return email;
        }
        String localPart = email.substring(0, atIndex);
        String domainPart = email.substring(atIndex);
        String normalizedLocalPart = localPart.replaceAll(UserDetailsUtils.UserDetailsLiterals.PLUS_TAG_REGEX, "");
        normalizedLocalPart = normalizedLocalPart.replace(UserDetailsUtils.UserDetailsLiterals.DOT, "");
        return normalizedLocalPart + domainPart;
    }

    private static void normalizePhoneInto(String phone, Map<String, String> keys) {
        if (Utils.isEmptyOrNull(phone)) {
            logger.debug("normalize: no phone provided, skipping phone variants");
            return;
        }

        // ph_s256_e1 and ph_s256_d derive from their own separate normalized values — each is
        // attempted/recorded independently.
        try {
            // Two separate try blocks, so a failure in the E.164 form still lets the digits-only
            // form be recorded, and the reverse.
            String e164 = UserDetailsUtils.normalizePhoneE164(phone);
            if (!Utils.isEmptyOrNull(e164)) {
                keys.put("ph_s256_e1", e164);
            }
        } catch (Throwable t) {
            logger.error("normalize: failed to normalize phone to E.164", t);
            SingularInstance.collectError("e176");
        }

        try {
            String digitsOnly = UserDetailsUtils.normalizePhoneDigits(phone);
            if (!Utils.isEmptyOrNull(digitsOnly)) {
                keys.put("ph_s256_d", digitsOnly);
            }
        } catch (Throwable t) {
            logger.error("normalize: failed to normalize phone to digits", t);
            SingularInstance.collectError("e177");
        }
    }

    // Strips all non-digits; returns null if none remain.
    private static String normalizePhoneDigits(String phone) {
        // "(555) 123-4567" becomes "5551234567"; input with no digits gives null and no key.
        String digits = phone.replaceAll(UserDetailsUtils.UserDetailsLiterals.NON_DIGIT_REGEX, "");
        return Utils.isEmptyOrNull(digits) ? null : digits;
    }

    // E.164-style: a leading '+' is preserved when present in the input; otherwise no '+' is
    // added (no country-code inference). Returns null if no digits remain.
    private static String normalizePhoneE164(String phone) {
        String trimmed = phone.trim();
        // A '+' counts only as the first char after trimming, e.g. " +44 20 7946" gives
        // "+44207946" while "1+555" gives "1555".
        boolean hadPlus = trimmed.startsWith(UserDetailsUtils.UserDetailsLiterals.PLUS);
        String digits = trimmed.replaceAll(UserDetailsUtils.UserDetailsLiterals.NON_DIGIT_REGEX, "");
        if (Utils.isEmptyOrNull(digits)) {
            return null;
        }
        return hadPlus ? UserDetailsUtils.UserDetailsLiterals.PLUS + digits : digits;
    }

    // endregion

    private static final char[] HEX = "0123456789abcdef".toCharArray();
}
