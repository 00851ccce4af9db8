/*
 * Prints FAQ requests instead of showing a screen, and refuses them until Core.install has
 * succeeded.
 */
package com.helpshift.support;

import android.app.Activity;

import com.helpshift.Core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for Helpshift's support screens (see com.helpshift.Core): the FAQ screen is printed, not shown. */
public final class Support {
    public enum EnableContactUs { ALWAYS, NEVER, AFTER_VIEWING_FAQS, AFTER_MARKING_ANSWER_UNHELPFUL }

    private static final Support INSTANCE = new Support();

    private Support() {
    }

    public static Support getInstance() {
        return INSTANCE;
    }

    public static void showFAQs(Activity activity, ApiConfig config) {
        if (Core.installedAppId() == null) {
            System.out.println("Helpshift.showFAQs refused: not installed");
            return;
        }
        List<String> fields = new ArrayList<>();
        for (Map.Entry<String, String[]> field : config.customIssueFields.entrySet()) {
            fields.add(field.getKey() + "=" + String.join(":", field.getValue()));
        }
        System.out.println("Helpshift.showFAQs contactUs=" + config.enableContactUs + " fields=" + fields
                + " metadata=" + (config.metadata == null ? "{}" : config.metadata.values));
    }
}
