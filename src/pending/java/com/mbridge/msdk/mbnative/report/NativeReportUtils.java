/*
 * Reports a native ad campaign's impression to its tracking URLs and tells the app's listener
 * about it. reportImpression is the only public entry point apart from parseAdUrlList. It marks
 * the campaign as reported, then fires, in order, the impression URLs, the once-only impression
 * URL, the JSON ad URL list, the pv URLs, and finally hands the campaign to
 * RemoteConfig.handleCampaigns. The app setting's impression callback mode decides where
 * onLoggingImpression fires: inside the once-only impression step, or at the end of
 * reportImpression. Every reporting step holds the class lock, so concurrent reports for different
 * campaigns run one at a time.
 */
package com.mbridge.msdk.mbnative.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mbridge.msdk.click.UrlTracker;
import com.mbridge.msdk.click.retry.RetryReportType;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.db.ReportedCampaignDao;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.EventPayload;
import com.mbridge.msdk.foundation.same.threadpool.ThreadPoolFactory;
import com.mbridge.msdk.foundation.tools.LogTool;
import com.mbridge.msdk.foundation.tools.RemoteConfig;
import com.mbridge.msdk.mbnative.controller.NativeController;
import com.mbridge.msdk.mbnative.listener.NativeAdListener;
import com.mbridge.msdk.setting.AppSetting;
import com.mbridge.msdk.setting.SettingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class NativeReportUtils {
    private static final String TAG = "NativeReportUtils";

    /**
     * Sets the SdkController context before any tracking. A non-empty impression URL is tracked
     * with the IMPRESSION retry type, and the campaign id is inserted into ReportedCampaignDao on
     * a pool thread, so the caller does not wait for the database; an insert failure is only
     * logged. Video impression tracking follows through the six-argument overload, which takes no
     * retry type.
     */
    private static synchronized void reportImpressionUrls(CampaignEx campaignEx, Context context, String str) {
        synchronized (NativeReportUtils.class) {
            SdkController.getInstance().setContext(context);
            if (!TextUtils.isEmpty(campaignEx.getImpressionURL())) {
                ThreadPoolFactory.getExecutor().execute(new Runnable() {
                    public void run() {
                        try {
                            ReportedCampaignDao.getInstance(DatabaseHelper.getInstance(context)).insert(campaignEx.getId());
                        } catch (Exception ignored) {
                            LogTool.error(NativeReportUtils.TAG, "campain can't insert db");
                        }
                    }
                });
                UrlTracker.track(context, campaignEx, str, campaignEx.getImpressionURL(), false, true, RetryReportType.IMPRESSION);
            }
            // Unlike the impression URL above, the video impression list needs a non-empty str as
            // well as a non-null tracking object and list.
            if (!(TextUtils.isEmpty(str) || campaignEx.getNativeVideoTracking() == null || campaignEx.getNativeVideoTracking().getImpression() == null)) {
                UrlTracker.track(context, campaignEx, str, campaignEx.getNativeVideoTracking().getImpression(), false, false);
            }
        }
    }

    /**
     * When callbackOnOnlyImpression is set, the listener is called before the URL is recorded and
     * tracked, and a listener exception is logged without stopping the tracking. If the shared map
     * is null, nothing is tracked and no callback fires. Example: two campaigns share one
     * only-impression URL; the second is skipped entirely, callback included.
     */
    private static synchronized void reportOnlyImpression(CampaignEx campaignEx, Context context, String str, NativeAdListener listener, boolean callbackOnOnlyImpression) {
        synchronized (NativeReportUtils.class) {
            if (!TextUtils.isEmpty(campaignEx.getOnlyImpressionURL())) {
                Map<String, Long> map = NativeController.onlyImpressionReportTimes;
                // Each only-impression URL is reported once per process
                if (!(map == null || map.containsKey(campaignEx.getOnlyImpressionURL()))) {
                    if (callbackOnOnlyImpression) {
                        if (listener != null) {
                            try {
                                listener.onLoggingImpression(campaignEx.getType());
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                    // Only the key's presence is checked; the stored timestamp is not read here.
                    NativeController.onlyImpressionReportTimes.put(campaignEx.getOnlyImpressionURL(), Long.valueOf(System.currentTimeMillis()));
                    UrlTracker.track(context, campaignEx, str, campaignEx.getOnlyImpressionURL(), false, true, RetryReportType.ONLY_IMPRESSION);
                }
            }
        }
    }

    /**
     * Each pv URL is tracked with the same two boolean flags as the impression URL but with no
     * retry type. Any Throwable is logged at debug level, so a failure on one URL leaves the later
     * URLs in the list unreported.
     */
    private static synchronized void reportPvUrls(CampaignEx campaignEx, Context context, String str) {
        synchronized (NativeReportUtils.class) {
            if (campaignEx != null) {
                try {
                    List<String> pv_urls = campaignEx.getPv_urls();
                    if (pv_urls != null && pv_urls.size() > 0) {
                        for (String url : pv_urls) {
                            UrlTracker.track(context, campaignEx, str, url, false, true);
                        }
                    }
                } catch (Throwable t) {
                    LogTool.debug(TAG, t.getMessage());
                }
            }
        }
    }

    /**
     * A null or empty list does nothing, and empty entries are skipped. Each remaining URL is
     * tracked without a retry type.
     */
    private static void reportUrlList(List<String> list, final CampaignEx campaignEx, final Context context, final String str) {
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                final String url = list.get(i);
                if (!TextUtils.isEmpty(url)) {
                    UrlTracker.track(context, campaignEx, str, url, false, false);
                }
            }
        }
    }

    /**
     * Example with mode 1 or no setting: the listener fires only from reportOnlyImpression, and
     * only when the once-only URL is non-empty and not yet seen. The later block then just sets
     * the callback flag, so in that mode a campaign without an only-impression URL never triggers
     * onLoggingImpression. With any other mode, the first call that sees the flag unset delivers
     * it once.
     */
    public static synchronized void reportImpression(CampaignEx campaignEx, Context context, String str, NativeAdListener listener) {
        boolean callbackOnOnlyImpression;
        synchronized (NativeReportUtils.class) {
            if (campaignEx != null) {
                AppSetting setting = SettingManager.getInstance().getSetting(SdkController.getInstance().getAppId());
                // Without a setting, the impression callback fires when the only-impression URL is reported
                if (setting == null || setting.getImpressionCallbackMode() == 1) {
                    callbackOnOnlyImpression = true;
                } else {
                    callbackOnOnlyImpression = false;
                }
                // setReport(true) comes before the tracking calls, so a later call with the same
                // campaign object skips all URL reporting but can still deliver a pending
                // callback.
                if (!campaignEx.isReport()) {
                    campaignEx.setReport(true);
                    reportImpressionUrls(campaignEx, context, str);
                    reportOnlyImpression(campaignEx, context, str, listener, callbackOnOnlyImpression);
                    reportUrlList(parseAdUrlList(campaignEx), campaignEx, context, str);
                    reportPvUrls(campaignEx, context, str);
                    insertCampaignToDb(campaignEx);
                }
                // The flag is set even when the listener is not called here (mode 1), which stops
                // any later call from invoking it for this campaign.
                if (listener != null && !campaignEx.isCallBackImpression()) {
                    if (!callbackOnOnlyImpression) {
                        try {
                            listener.onLoggingImpression(campaignEx.getType());
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                    campaignEx.setCallBackImpression(true);
                }
            }
        }
    }

    /**
     * Returns a fresh list, empty when the campaign is null, its ad_url_list is empty, or the text
     * is not valid JSON; a parse error is only printed. Each element is cast to String, so
     * ["a","b"] yields a list with a and b.
     */
    public static List<String> parseAdUrlList(CampaignEx campaignEx) {
        ArrayList arrayList = new ArrayList();
        if (campaignEx == null) {
            return arrayList;
        }
        String ad_url_list = campaignEx.getAd_url_list();
        if (TextUtils.isEmpty(ad_url_list)) {
            return arrayList;
        }
        try {
            JSONArray jsonArray = new JSONArray(ad_url_list);
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add((String) jsonArray.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Wraps the single campaign in a list, because handleCampaigns takes a list, and sends it with
     * an EventPayload whose type is set to 0.
     */
    private static void insertCampaignToDb(CampaignEx campaignEx) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(campaignEx);
        EventPayload eventPayload = new EventPayload();
        eventPayload.setType(0);
        RemoteConfig.handleCampaigns((List<CampaignEx>) arrayList, eventPayload);
    }
}
