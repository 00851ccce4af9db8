package com.eldatec.libs.gdpr.unity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Dummy {@link Fragment} responsible for attaching to the main activity (just once) in normal runtime, and
 * allow it to receive subsequent callbacks related to the lifecycle of such an Activity.
 * <p/>
 * In this particular case the fragment's onStart hook is used to notify the helper.
 */
public class GDPRHelperFragment extends Fragment {
    private static final String TAG = "GDPRHelperFragment";

    /**
     * Creates and attaches an instance of the fragment to the provided activity.
     *
     * @param activity target activity for callback delivery.
     */
    public static void attach(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();

        // The tag check keeps repeated attach calls on the same activity from stacking fragments.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            GDPRHelperFragment fragment = new GDPRHelperFragment();
            fragmentManager.beginTransaction()
                .add(fragment, TAG).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null before GDPRHelperWrapper.Init finishes. Init builds the helper before attaching
        // this fragment.
        if (GDPRHelperWrapper.instance != null)
            GDPRHelperWrapper.instance.onActivityStart(getActivity());
    }
}
