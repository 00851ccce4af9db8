/*
 * A UI-less fragment ties analytics sessions to the activity's visibility. attach adds at most one
 * such fragment per activity, then its start and stop callbacks open and close a session on the
 * wrapper singleton.
 */
package com.eldatec.libs.analytics.unity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

public class AnalyticsFragment extends Fragment {

    private static final String TAG = "AnalyticsFragment";

    public static void attach(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();

        // The tag lookup keeps repeated attach calls from adding a second fragment, which would
        // double the session calls.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            AnalyticsFragment fragment = new AnalyticsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Skipped when no wrapper singleton exists yet.
        if (AnalyticsWrapper.instance != null) {
            AnalyticsWrapper.instance.startSession(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (AnalyticsWrapper.instance != null) {
            AnalyticsWrapper.instance.endSession(getActivity());
        }
    }

}
