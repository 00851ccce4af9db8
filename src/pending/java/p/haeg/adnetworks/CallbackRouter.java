/*
 * One adapter class implements many listener interfaces; each instance holds a target object and
 * an integer kind. Every callback casts target to the type it expects and forwards the call. Where
 * a callback has several possible targets, kind chooses the branch. The creator must pair kind
 * with a target of the matching type, or the cast throws ClassCastException. Callbacks without a
 * switch ignore kind.
 */
package p.haeg.adnetworks;

import android.app.Application;
import android.webkit.WebView;

import io.bidmachine.protobuf.sdk.LifecycleMetric;
import io.bidmachine.utils.lazy.LazyValue;

import java.util.List;

import kotlin.Unit;

import net.pubnative.lite.sdk.DeviceInfo;
import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.TopicManager;
import net.pubnative.lite.sdk.api.RequestManager;
import net.pubnative.lite.sdk.contentinfo.AdFeedbackActivity;
import net.pubnative.lite.sdk.contentinfo.AdFeedbackView;
import net.pubnative.lite.sdk.db.OnDatabaseResetListener;
import net.pubnative.lite.sdk.models.AdRequest;
import net.pubnative.lite.sdk.models.AdRequestFactory;
import net.pubnative.lite.sdk.mraid.MRAIDView;
import net.pubnative.lite.sdk.prefs.SessionImpressionPrefs;
import net.pubnative.lite.sdk.provider.TopicProvider;
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId;
import net.pubnative.lite.sdk.utils.browser.BrowserActivity;

public final class CallbackRouter implements LazyValue, HyBidAdvertisingId.Listener, OnDatabaseResetListener, TopicProvider.Callback, AdRequestFactory.Callback, MRAIDView.OnExpandCreativeFailListener, BrowserActivity.WebViewCloseListener, AdAsyncTask.Callback2, ResponseCallback, AdWrapper.Callback, WebViewCallback2.Callback, GamRewardedAd.WebViewCallback {

	/**
	 * Values that no case names fall to the default branch: run() with kind 7, for example, treats
	 * target as a CleanupTask.
	 */
	public final int kind;
	public final Object target;

	public CallbackRouter(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public Unit onWebViewAvailable(WebView webView) {
		// 12 forwards to AdWrapper, 13 to WebViewCallback2, and any other kind to GamRewardedAd.
		return switch (kind) {
			case 12 -> ((AdWrapper) target).onWebViewAvailable(webView);
			case 13 -> ((WebViewCallback2) target).onWebViewAvailable(webView);
			default -> ((GamRewardedAd) target).onWebViewAvailable(webView);
		};
	}

	@Override
	public Object get() {
		// Ignores kind; the message is the fixed prefix followed by the enum constant's name.
		return "Unsupported LifecycleState - " + ((LifecycleMetric.LifecycleState) target).name();
	}

	@Override
	public void onDatabaseReset() {
		// Kind 3 hands the Application target to a HyBid static helper; any other kind clears the
		// SessionImpressionPrefs target.
		switch (kind) {
			case 3:
				HyBid.$r8$lambda$eCUy_dh1mery9KQLvcHss_HB3w0((Application) target);
				break;

			default:
				((SessionImpressionPrefs) target).nukePrefs();
				break;
		}
	}

	@Override
	public void onExpandFailed() {
		// Kind 6 expects an AdFeedbackActivity target; any other kind expects an AdFeedbackView.
		switch (kind) {
			case 6:
				AdFeedbackActivity.$r8$lambda$16ftpAL_1bB2Ce6Y8ol8yvCndws((AdFeedbackActivity) target);
				break;

			default:
				AdFeedbackView.$r8$lambda$aXuW8JjzBa5xc6Rd2q9WMdqjHvE((AdFeedbackView) target);
				break;
		}
	}

	@Override
	public void onHyBidAdvertisingIdFinish(String advertisingId, Boolean limitTracking) {
		DeviceInfo.$r8$lambda$6fqTgitqX7pFZi44v7_vQAGslzQ((DeviceInfo) target, advertisingId, limitTracking);
	}

	@Override
	public void onRequestCreated(AdRequest request) {
		RequestManager.$r8$lambda$8LzD7Wb4tvB_cUJyqUcIWg_6lAw((RequestManager) target, request);
	}

	@Override
	public void onResult(List list) {
		TopicManager.$r8$lambda$JwvvDtQD3Bjuum9sRk8SvYjYJN0((TopicManager) target, list);
	}

	@Override
	public void onWebViewCloseRequested() {
		BrowserActivity.$r8$lambda$smjM0xt5FhPXUj_Alq84_zxujnQ((BrowserActivity) target);
	}

	@Override
	public void run() {
		// Kind 0 runs the AdLoadScheduler retry pass; 10, 14 and 15 call static helpers on the
		// target's class; every other kind runs CleanupTask.execute.
		switch (kind) {
			case 0:
				((AdLoadScheduler) target).retryPending();
				break;

			case 10:
				RunnableTask.$r8$lambda$28xhNEnixy_SgA5c_QhVsw1plUI((RunnableTask) target);
				break;

			case 14:
				ClosableTask.$r8$lambda$FfiPq8qGLymewQyVVoF_BYlCKwE((ClosableTask) target);
				break;

			case 15:
				AdEventListener.$r8$lambda$ig8TUQTrktSYw3dP1WSB6VDsYpg((AdEventListener) target);
				break;

			default:
				CleanupTask.execute((CleanupTask) target);
				break;
		}
	}

	@Override
	public void onResult(SendResult event, String key, Object value) {
		// Kind 11 sends the event through EventDispatcher with target as the ResponseCallback;
		// other kinds call the handler's onEvent directly.
		switch (kind) {
			case 11:
				EventDispatcher.dispatch((ResponseCallback) target, event, key, value);
				break;

			default:
				((AdEventHandler) target).onEvent(event, key, value);
				break;
		}
	}
}
