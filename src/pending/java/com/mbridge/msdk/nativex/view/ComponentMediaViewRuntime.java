/*
 * Drives a media view by forwarding each call to a component through BaseComponentStrategy's sync
 * and async API calls, all keyed by ComponentKeys.getMediaViewKey(). Option setters write their
 * value into the inherited developerSettingMap and then send an action name with no parameters.
 * sendApiCall adds the current root view to every call. Setting either listener creates one
 * MediaViewCallback as mComponentCallbackListener, which reads the listeners back through the
 * static accessors and runs them via threadConsistentCallback. destroy sends a final call and then
 * clears the campaign, ids, view, listeners and callback. The content aspect ratio is worked out
 * locally from the campaign's size strings.
 */
package com.mbridge.msdk.nativex.view;

import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.config.component.common.util.ComponentKeys;
import com.mbridge.msdk.config.manager.callback.ComponentCallbackListener;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.LogTool;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.OnMBMediaViewListener;
import com.mbridge.msdk.out.OnMBMediaViewListenerPlus;
import com.mbridge.msdk.out.strategy.component.BaseComponentStrategy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class ComponentMediaViewRuntime extends BaseComponentStrategy implements MediaViewRuntime {
    /**
     * Set by setNativeAd, read by getMediaContentAspectRatio, and cleared by destroy.
     */
    private Campaign campaign;
    /**
     * Either listener may be null; MediaViewCallback checks each one before calling it and
     * notifies both when both are set.
     */
    private OnMBMediaViewListener mediaViewListener;
    private OnMBMediaViewListenerPlus mediaViewListenerPlus;
    /**
     * Kept in sync with the "rootView" entry of developerSettingMap by setRootView, and added to
     * the parameters of every API call.
     */
    private View rootView;

    /**
     * adType is assigned after the super call and is the same for every instance.
     */
    public ComponentMediaViewRuntime() {
        super("", "", -1);
        this.adType = 42;
    }

    // Static accessors used by MediaViewCallback
    public static OnMBMediaViewListener getMediaViewListener(ComponentMediaViewRuntime runtime) {
        return runtime.mediaViewListener;
    }

    public static OnMBMediaViewListenerPlus getMediaViewListenerPlus(ComponentMediaViewRuntime runtime) {
        return runtime.mediaViewListenerPlus;
    }

    /**
     * The eight runOnConsistentThread variants are identical: each just passes the runnable to the
     * instance's threadConsistentCallback.
     */
    public static void runOnConsistentThreadA(ComponentMediaViewRuntime runtime, Runnable runnable) {
        runtime.threadConsistentCallback(runnable);
    }

    public static void runOnConsistentThreadB(ComponentMediaViewRuntime runtime, Runnable runnable) {
        runtime.threadConsistentCallback(runnable);
    }

    public static void runOnConsistentThreadC(ComponentMediaViewRuntime runtime, Runnable runnable) {
        runtime.threadConsistentCallback(runnable);
    }

    public static void runOnConsistentThreadD(ComponentMediaViewRuntime runtime, Runnable runnable) {
        runtime.threadConsistentCallback(runnable);
    }

    public static void runOnConsistentThreadE(ComponentMediaViewRuntime runtime, Runnable runnable) {
        runtime.threadConsistentCallback(runnable);
    }

    public static void runOnConsistentThreadF(ComponentMediaViewRuntime runtime, Runnable runnable) {
        runtime.threadConsistentCallback(runnable);
    }

    public static void runOnConsistentThreadG(ComponentMediaViewRuntime runtime, Runnable runnable) {
        runtime.threadConsistentCallback(runnable);
    }

    public static void runOnConsistentThreadH(ComponentMediaViewRuntime runtime, Runnable runnable) {
        runtime.threadConsistentCallback(runnable);
    }

    /**
     * The eight isCallbackAction variants are identical, each delegating to the instance's
     * isCallbackAction with the same arguments.
     */
    public static boolean isCallbackActionA(ComponentMediaViewRuntime runtime, String action, String expected) {
        return runtime.isCallbackAction(action, expected);
    }

    public static boolean isCallbackActionB(ComponentMediaViewRuntime runtime, String action, String expected) {
        return runtime.isCallbackAction(action, expected);
    }

    public static boolean isCallbackActionC(ComponentMediaViewRuntime runtime, String action, String expected) {
        return runtime.isCallbackAction(action, expected);
    }

    public static boolean isCallbackActionD(ComponentMediaViewRuntime runtime, String action, String expected) {
        return runtime.isCallbackAction(action, expected);
    }

    public static boolean isCallbackActionE(ComponentMediaViewRuntime runtime, String action, String expected) {
        return runtime.isCallbackAction(action, expected);
    }

    public static boolean isCallbackActionF(ComponentMediaViewRuntime runtime, String action, String expected) {
        return runtime.isCallbackAction(action, expected);
    }

    public static boolean isCallbackActionG(ComponentMediaViewRuntime runtime, String action, String expected) {
        return runtime.isCallbackAction(action, expected);
    }

    public static boolean isCallbackActionH(ComponentMediaViewRuntime runtime, String action, String expected) {
        return runtime.isCallbackAction(action, expected);
    }

    /**
     * Takes a raw Map and passes it on unchecked. The result is "" for a null map or a missing
     * "url" key, and otherwise String.valueOf of the value, so an Integer 5 becomes "5".
     */
    public static String extractUrl(Map map) {
        return parseUrl(map);
    }

    private static String parseUrl(Map<String, Object> map) {
        if (map == null) {
            return "";
        }
        Object obj = map.get("url");
        return obj != null ? String.valueOf(obj) : "";
    }

    /**
     * The final call is sent while rootView is still set, so it still carries the view. Clearing
     * mComponentCallbackListener means a later setOnMediaViewListener builds a fresh
     * MediaViewCallback.
     */
    @Override
    public void destroy() {
        sendApiCall("c34", (Map<String, Object>) null);
        this.campaign = null;
        this.placementId = "";
        this.unitId = "";
        this.rootView = null;
        this.developerSettingMap.remove("rootView");
        this.developerSettingMap.remove("ad_model");
        this.mediaViewListener = null;
        this.mediaViewListenerPlus = null;
        this.mComponentCallbackListener = null;
    }

    /**
     * For a CampaignEx with a non-empty encoded video URL the video resolution is used, otherwise
     * the image size. Other Campaign types start from "". Any empty result falls back to
     * getSize(). Example: a resolution of "1280x720" gives 1280/720 ≈ 1.778. Errors are logged and
     * give 0.
     */
    @Override
    public float getMediaContentAspectRatio() {
        try {
            Campaign current = this.campaign;
            String imageSize = current instanceof CampaignEx ? !TextUtils.isEmpty(((CampaignEx) current).getVideoUrlEncode()) ? ((CampaignEx) this.campaign).getVideoResolution() : ((CampaignEx) this.campaign).getImageSize() : "";
            if (TextUtils.isEmpty(imageSize) && this.campaign != null) {
                imageSize = this.campaign.getSize();
            }
            return parseAspectRatio(imageSize);
        } catch (Throwable t) {
            LogTool.error("ComponentMediaViewRuntime", "getMediaContentAspectRatio error: " + t.getMessage(), t);
            return 0.0f;
        }
    }

    @Override
    public void onAttachedToWindow() {
        sendApiCall("c41", (Map<String, Object>) null);
    }

    @Override
    public void onDetachedFromWindow() {
        sendApiCall("c42", (Map<String, Object>) null);
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // Unlike the option setters, lifecycle events carry their value in the call's own
        // parameters rather than in developerSettingMap.
        HashMap hashMap = new HashMap();
        hashMap.put("visibility", Integer.valueOf(visibility));
        sendApiCall("visibility_changed", hashMap);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        HashMap hashMap = new HashMap();
        // The boolean is sent as 1 or 0, the same encoding the option setters use.
        hashMap.put("has_window_focus", Integer.valueOf(hasWindowFocus ? 1 : 0));
        sendApiCall("window_focus_changed", hashMap);
    }

    @Override
    public void setAllowLoopPlay(boolean allowLoopPlay) {
        // As in every option setter, the value reaches the component only through
        // developerSettingMap; the call itself carries nothing but rootView.
        this.developerSettingMap.put("auto_loop", Integer.valueOf(allowLoopPlay ? 1 : 0));
        sendApiCall("allow_loop_play", (Map<String, Object>) null);
    }

    @Override
    public void setAllowScreenChange(boolean allowScreenChange) {
        this.developerSettingMap.put("allow_screen_change", Integer.valueOf(allowScreenChange ? 1 : 0));
        sendApiCall("allow_screen_change", (Map<String, Object>) null);
    }

    @Override
    public void setAllowVideoRefresh(boolean allowVideoRefresh) {
        this.developerSettingMap.put("video_refresh", Integer.valueOf(allowVideoRefresh ? 1 : 0));
        sendApiCall("allow_video_refresh", (Map<String, Object>) null);
    }

    @Override
    public void setFollowActivityOrientation(boolean follow) {
        this.developerSettingMap.put("follow_activity_orientation", Integer.valueOf(follow ? 1 : 0));
        sendApiCall("follow_activity_orientation", (Map<String, Object>) null);
    }

    @Override
    public void setFullScreenViewBackgroundColor(int color) {
        this.developerSettingMap.put("full_screen_bg_color", Integer.valueOf(color));
        sendApiCall("full_screen_view_bg_color", (Map<String, Object>) null);
    }

    @Override
    public void setIsAllowFullScreen(boolean allowFullScreen) {
        this.developerSettingMap.put("allow_fullscreen", Integer.valueOf(allowFullScreen ? 1 : 0));
        sendApiCall("allow_full_screen", (Map<String, Object>) null);
    }

    /**
     * unitId is replaced only for a CampaignEx and may become empty; the unit id is put into
     * developerSettingMap only when non-empty, but it is always sent in the call. When the data is
     * null, any earlier "ad_model" entry is left in place. This is the only call sent
     * asynchronously.
     */
    @Override
    public void setNativeAd(Campaign nativeAd) {
        this.campaign = nativeAd;
        Collections.emptyMap();
        if (nativeAd instanceof CampaignEx) {
            CampaignEx campaignEx = (CampaignEx) nativeAd;
            Map<String, Object> originPassingData = campaignEx.getOriginPassingData();
            String campaignUnitId = campaignEx.getCampaignUnitId();
            this.unitId = campaignUnitId;
            if (!TextUtils.isEmpty(campaignUnitId)) {
                this.developerSettingMap.put("unit_id", this.unitId);
            }
            if (originPassingData != null) {
                this.developerSettingMap.put("ad_model", originPassingData);
            }
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("unit_id", this.unitId);
        sendApiCall("c2", hashMap);
    }

    @Override
    public void setOnMediaViewListener(OnMBMediaViewListener onMBMediaViewListener) {
        this.mediaViewListener = onMBMediaViewListener;
        if (this.mComponentCallbackListener == null) {
            this.mComponentCallbackListener = createMediaViewCallback();
        }
    }

    @Override
    public void setOnMediaViewListener(OnMBMediaViewListenerPlus onMBMediaViewListenerPlus) {
        this.mediaViewListenerPlus = onMBMediaViewListenerPlus;
        if (this.mComponentCallbackListener == null) {
            this.mComponentCallbackListener = createMediaViewCallback();
        }
    }

    @Override
    public void setProgressVisibility(boolean visible) {
        this.developerSettingMap.put("show_progress_bar", Integer.valueOf(visible ? 1 : 0));
        sendApiCall("set_progress_visibility", (Map<String, Object>) null);
    }

    /**
     * Only updates local state; no API call is sent, and the view reaches the component with the
     * next call through sendApiCall. Passing null removes the map entry.
     */
    public void setRootView(View view) {
        this.rootView = view;
        if (view != null) {
            this.developerSettingMap.put("rootView", view);
        } else {
            this.developerSettingMap.remove("rootView");
        }
    }

    @Override
    public void setSoundIndicatorVisibility(boolean visible) {
        this.developerSettingMap.put("show_sound_indicator", Integer.valueOf(visible ? 1 : 0));
        sendApiCall("set_sound_indicator_visibility", (Map<String, Object>) null);
    }

    @Override
    public void setVideoSoundOnOff(boolean soundOn) {
        // The component expects a mute flag, the inverse of "sound on"
        this.developerSettingMap.put("mute", Integer.valueOf(!soundOn ? 1 : 0));
        sendApiCall("c13", (Map<String, Object>) null);
    }

    /**
     * The caller's map is copied, so it is never changed here. A "rootView" the caller already
     * supplied wins; otherwise the field is added, even when it is null. Throwables are logged, so
     * lifecycle and setter callers never see an exception.
     */
    private void sendApiCall(String str, Map<String, Object> map) {
        Map params;
        try {
            if (map == null) {
                params = new HashMap();
            } else {
                params = new HashMap(map);
            }
            if (!params.containsKey("rootView")) {
                params.put("rootView", this.rootView);
            }
            // Only "c2" (set native ad) is sent asynchronously
            if (str.equals("c2")) {
                executeAsyncApiCall(ComponentKeys.getMediaViewKey(), str, params);
            } else {
                executeSyncApiCall(ComponentKeys.getMediaViewKey(), str, params);
            }
        } catch (Throwable t) {
            LogTool.error("ComponentMediaViewRuntime", "sendApiCall error: " + t.getMessage(), t);
        }
    }

    /**
     * Lowercases first, so "1280X720" also parses. It needs exactly two parts, both positive
     * integers. "1280x720" gives about 1.778, while "0x100", "1x2x3" and "abc" all give 0. Parse
     * errors are swallowed.
     */
    private float parseAspectRatio(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0.0f;
        }
        try {
            String[] split = str.toLowerCase().split("x");
            if (split.length == 2) {
                int parseInt = Integer.parseInt(split[0].trim());
                int parseInt2 = Integer.parseInt(split[1].trim());
                if (parseInt > 0 && parseInt2 > 0) {
                    return ((float) parseInt) / ((float) parseInt2);
                }
            }
        } catch (Throwable ignored) {
        }
        return 0.0f;
    }

    /**
     * The callback keeps a reference to this runtime and reads its listeners on each dispatch.
     */
    private ComponentCallbackListener createMediaViewCallback() {
        return new MediaViewCallback(this);
    }
}
