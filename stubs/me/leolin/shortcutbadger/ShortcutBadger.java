// Stand-in for ShortcutBadger (me.leolin:ShortcutBadger, an AAR): only the members the project
// calls. No launcher here shows badge counts, so there is none to remove and none is supported.
package me.leolin.shortcutbadger;

import android.content.Context;

public final class ShortcutBadger {
    private ShortcutBadger() {
    }

    public static boolean removeCount(Context context) {
        return false;
    }

    public static boolean isBadgeCounterSupported(Context context) {
        return false;
    }
}
