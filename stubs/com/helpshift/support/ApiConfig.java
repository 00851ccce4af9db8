/*
 * Carries per-screen options, copying the custom issue fields into a sorted map that
 * Support.showFAQs prints in key order.
 */
package com.helpshift.support;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for Helpshift's per-screen options (see com.helpshift.Core). */
public final class ApiConfig {
    final Support.EnableContactUs enableContactUs;
    final Map<String, String[]> customIssueFields;
    final Metadata metadata;

    private ApiConfig(Builder builder) {
        enableContactUs = builder.enableContactUs;
        customIssueFields = new TreeMap<>(builder.customIssueFields);
        metadata = builder.metadata;
    }

    public static final class Builder {
        private Support.EnableContactUs enableContactUs = Support.EnableContactUs.ALWAYS;
        private Map<String, String[]> customIssueFields = new TreeMap<>();
        private Metadata metadata;

        public Builder setEnableContactUs(Support.EnableContactUs value) { enableContactUs = value; return this; }
        public Builder setCustomIssueFields(Map<String, String[]> fields) { customIssueFields = fields; return this; }
        public Builder setCustomMetadata(Metadata value) { metadata = value; return this; }
        public ApiConfig build() { return new ApiConfig(this); }
    }
}
