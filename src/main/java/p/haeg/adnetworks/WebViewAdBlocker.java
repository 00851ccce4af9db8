/*
 * Receives ad-related messages, link sets and request descriptions from a WebView, asks an
 * AdBlockEngine for a decision on each one, and passes block or report outcomes to an
 * AdEventListener while collecting reasons in a shared AdResult. processMessage parses a JSON
 * string and hands it to processRequests, and processUrlSet wraps plain links into the same JSON
 * shape. processAdRequest and checkAds evaluate a single request or the shown content, and both go
 * through handleDecision. Two URL sets persist across calls so work is not repeated: blockedUrls
 * holds URLs already submitted, and handledUrls holds URLs that got a decision. Once
 * firstBlockDecision is set, or the listener reports the ad as blocked, processUrlSet,
 * processRequests, processMessage, processAdRequest and checkAds all return early.
 */
package p.haeg.adnetworks;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdStateResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles ad related messages coming from a WebView. It decides which URLs
 * should be blocked or reported and forwards the results to the
 * {@link AdEventListener}.
 */
public class WebViewAdBlocker {

    /**
     * The constructor fills this with a default engine when none is given. destroy nulls it, and
     * processRequests checks for that before each evaluation.
     */
    public AdBlockEngine blockEngine;
    /**
     * Every use of the listener checks for null first, because destroy clears it.
     */
    public AdEventListener listener;

    /**
     * When a session is set, its ad identifier is mapped into a context attached to each decision.
     * checkAds does nothing without a session.
     */
    public void setAdSession(AdContent adSession) {
        this.adSession = adSession;
    }

    public AdContent adSession;

    // URLs that already got a decision
    public final UrlSet<String> handledUrls = new UrlSet<>();
    // URLs that were already submitted for evaluation
    public UrlSet<String> blockedUrls = new UrlSet<>();

    /**
     * Starts UNKNOWN and collects block and report reasons across calls. Its state moves to
     * REPORTED or BLOCKED only through changeAdStateIfNeeded.
     */
    public AdResult adResult = new AdResult(AdStateResult.UNKNOWN);
    /**
     * Holds the html from the most recent "amazon" message. sendHtmlAdReport sends it only when it
     * is non-empty.
     */
    public String html;

    /**
     * Keeps only the first BLOCK_AND_SEND decision. Once it is non-null, every evaluating entry
     * point returns early.
     */
    public AdDecision firstBlockDecision = null;
    /**
     * processRequests reads this before its loop as sendHtmlBackend. A report recorded by an
     * earlier call therefore stops later calls from sending report decisions themselves.
     */
    public AdDecision firstReportDecision = null;
    /**
     * processAdRequest sets this before evaluating, so only its first call per instance evaluates.
     * destroy clears it and release does not.
     */
    public boolean requestInProgress = false;
    public WeakReference<Object> viewReference = null;

    /**
     * A null engine is replaced by a fresh AdBlockEngine, so blockEngine starts out non-null.
     */
    public WebViewAdBlocker(@Nullable AdBlockEngine engine, @NonNull AdEventListener listener) {
        if (engine == null) {
            engine = new AdBlockEngine();
        }
        this.blockEngine = engine;
        this.listener = listener;
    }

    /**
     * Clears tracked URLs and resets the engine. It keeps the listener, session, both first
     * decisions and requestInProgress, so a block already recorded still makes later calls return
     * early.
     */
    public void release() {
        handledUrls.clear();
        blockedUrls.clear();
        blockEngine.reset();
        adResult.releaseResources();
    }

    /**
     * Clears tracked URLs, drops the listener and releases engine resources.
     */
    public void destroy() {
        // The listener is cleared first, so a notifyBlocked or notifyOutcome task that runs later
        // finds null and returns without reporting.
        listener = null;
        handledUrls.clear();
        blockedUrls.clear();
        // The null check lets destroy be called more than once without failing.
        if (blockEngine != null) {
            blockEngine.release();
            blockEngine = null;
        }
        requestInProgress = false;
        adResult.releaseResources();
        adSession = null;
        viewReference = null;
    }

    public void setViewReference(WeakReference<Object> weakReference) {
        viewReference = weakReference;
    }

    @NonNull
    public AdResult getAdResult() {
        return adResult;
    }

    /**
     * Evaluates a set of extracted links from the webview.
     * Blocking takes precedence over reporting - once a block decision
     * is found, additional processing is skipped.
     *
     * @param reference weak reference to webview
     * @param links     set of urls to evaluate
     * @return true if the ad is already blocked or a URL was blocked or handled before
     */
    public boolean processUrlSet(@NonNull WeakReference<WebView> reference, @NonNull Set<String> links) {
        // Returns true to signal that the ad is already blocked, without looking at the links.
        if((firstBlockDecision != null) || (listener != null && listener.isAdBlocked())) {
            return true;
        }
        if (reference == null || reference.get() == null || links == null || links.isEmpty()) {
            return false;
        }
        boolean added = false;
        // Copies the input so the caller's set is left unchanged, then drops links submitted
        // before. For example, links {a, b} with blockedUrls {a} leave {b}.
        HashSet<String> filtered = new HashSet<>(links);
        filtered.removeAll(blockedUrls.getAll());
        if (filtered.isEmpty()) {
            return false;
        }
        try {
            // Each link becomes {"url": link} with no type, so processRequests sends it through
            // its default branch.
            JSONArray arr = new JSONArray();
            for (String link : filtered) {
                JSONObject request = new JSONObject();
                request.put("url", link);
                arr.put(request);
            }
            // If a JSONException occurs, added stays false.
            added = processRequests(reference, arr);
        } catch (JSONException ignored) {
        }
        return added;
    }

    /**
     * Evaluates an ad request description once. A blocking or reporting
     * decision is forwarded to the listener.
     *
     * @param reference weak reference to webview
     * @param adRequest object describing the ad request
     */
    public void processAdRequest(@Nullable WeakReference<WebView> reference, @NonNull AdRequestData adRequest) {
        if(requestInProgress ||
                (firstBlockDecision != null) ||
                reference == null || reference.get() == null ||
                (listener != null && listener.isAdBlocked())) { return; }
        // Nothing in this class clears the flag apart from destroy. It stays set even when the
        // decision below turns out invalid.
        requestInProgress = true;

        AdDecision adDecision = this.blockEngine.evaluateRequest(adRequest);
        if (!adDecision.isValid()) { return; }

        // The context comes from the session's ad identifier and is attached only when a session
        // exists.
        if(adSession != null) { adDecision.attachContext(AdContextMapper.map(adSession.getAdIdentifier())); }

        handleDecision(adDecision, reference);
    }

    /**
     * Wraps the single decision in a list for the listener. BLOCK_AND_SEND records the reason and
     * sends the decision, deferring the blocked notification to an AdAsyncTask. REPORT_AND_SEND
     * records the reason, marks the result REPORTED and notifies at once. Every other action,
     * BLOCK_ONLY included, is ignored here.
     */
    public final void handleDecision(AdDecision adDecision, WeakReference<WebView> reference) {
        ArrayList<AdDecision> list = new ArrayList<>();
        list.add(adDecision);
        switch (adDecision.getAction()) {
            case BLOCK_AND_SEND:
                if(firstBlockDecision == null) {
                    firstBlockDecision = adDecision;
                }
                // The reason is recorded before the listener check, so adResult reflects the block
                // even when no listener is left.
                adResult.blockReasons.add(adDecision.getBlockReason());

                if(listener == null) { return; }

                // notifyBlocked runs through the AdAsyncTask handed to sendBlockDecisions, so the
                // listener decides when the block is announced.
                listener.sendBlockDecisions(reference, list,
                        new AdAsyncTask(() -> notifyBlocked(reference)));
                break;

            case REPORT_AND_SEND:
                if(firstReportDecision == null) {
                    firstReportDecision = adDecision;
                }
                adResult.reportReasons.add(adDecision.getBlockReason());
                adResult.changeAdStateIfNeeded(AdStateResult.REPORTED, null);

                if(listener == null) { return; }

                listener.sendReportDecisions(reference, list, false, false);
                // Passes the accumulated reason sets from adResult, not only this decision's
                // reason, with null status messages.
                listener.onAdReported(reference, adResult.blockReasons, adResult.reportReasons, null, null);
                break;

            default:
                break;
        }
    }

    /**
     * Runs later than handleDecision, so it checks the listener again. It reports a block only if
     * some block reason has been recorded.
     */
    private void notifyBlocked(WeakReference reference) {
        if(listener == null) { return; }
        if(!adResult.blockReasons.isEmpty()) {
            listener.onBlockDetected();
            adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED, null);
            listener.onAdBlocked(reference, adResult.blockReasons, null, null);
        }
    }

    /**
     * Processes a JSON array of requests sent from the WebView.
     *
     * @param reference      weak reference of WebView
     * @param msg array describing requests
     * @return true if a URL was blocked or was already handled
     */
    public boolean processRequests(@NonNull WeakReference<WebView> reference, @NonNull JSONArray msg) {
        if((firstBlockDecision != null) || (listener != null && listener.isAdBlocked())) { return true; }
        boolean hasActiveView = false;
        // Captured before the loop, so a report decision found during this call does not count.
        // Only one recorded by an earlier call does.
        final boolean sendHtmlBackend = firstReportDecision != null;
        // An empty array returns false without touching either URL set.
        if (reference == null || reference.get() == null || msg.length() < 1) {
            return false;
        }
        try {
            // htmlUrls collects the new URLs to mark as submitted. head collects the request
            // objects to evaluate, in order.
            HashSet<String> htmlUrls = new HashSet<>();
            JSONArray head = new JSONArray();
            // Filter already seen URLs and dispatch special event types
            for (int i = 0; i < msg.length(); i++) {
                JSONObject parsed = msg.getJSONObject(i);
                String url = parsed.optString("url");
                String type = parsed.optString("type", "");
                // For "amazon" messages, the JSON string in args is parsed and its html is scanned
                // for URLs minus the configured exclusions. Each unseen URL becomes its own
                // request ahead of the message, and the message itself is queued too.
                if(type.equalsIgnoreCase("amazon")) {
                    // Malformed html data is logged and skipped
                    try {
                        // getString throws when args is missing. The inner catch logs that and
                        // skips only this message.
                        JSONObject data = new JSONObject(parsed.getString("args"));
                        sendDebugEvent(data);
                        String localHtml = data.optString("html");
                        // Each "amazon" message overwrites the field, so the last one wins.
                        html = localHtml;
                        for (String link : HtmlUrlExcluder.extractUrls(localHtml,
                                ConfigManager.getInstance().getUrlExclusions())) {
                            if (!blockedUrls.contains(link)) {
                                htmlUrls.add(link);
                                JSONObject request = new JSONObject();
                                request.put("url", link);
                                head.put(request);
                            }
                        }
                        head.put(parsed);
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                } else if (type.equalsIgnoreCase("mraid_expand") || type.equalsIgnoreCase("mraid_resize")) {
                    // MRAID expand and resize messages are forwarded to the listener and are not
                    // evaluated.
                    forwardMessage(reference, parsed);
                } else if (type.equalsIgnoreCase("mute_html_ads")) {
                    // getJSONObject throws when args is missing or not an object. The outer catch
                    // then aborts the rest of the batch.
                    sendMuteHtmlAds(parsed.getJSONObject("args"));
                } else if (type.equalsIgnoreCase("mute_html_ads_debug")) {
                    sendMuteHtmlAdsDebug(parsed.getJSONObject("args"));
                } else if (type.equalsIgnoreCase(LogCategory.TAG_DEBUG.toString())) {
                    forwardEvent(parsed.optJSONObject("args"));
                } else if (type.equalsIgnoreCase("js_test_event")) {
                    sendJsTestEvent(parsed.optJSONObject("args"));
                } else {
                    // optString gives "" when url is absent, so an entry with no url is tracked
                    // and evaluated as the URL "".
                    if (!blockedUrls.contains(url)) {
                        htmlUrls.add(url);
                        head.put(parsed);
                    }
                }
            }
            // Returns false when nothing new is left, even if events were forwarded above.
            if (htmlUrls.isEmpty()) {
                return false;
            }
            // URLs are marked before evaluation, so they stay marked even if a later exception or
            // a missing engine cuts the loop short.
            blockedUrls.addAll(htmlUrls);

            HashSet<AdBlockReason> blockReasons = new HashSet<>();
            HashSet<AdBlockReason> reportReasons = new HashSet<>();

            String statusMessage = null;
            String statusMessageScreen = null;

            boolean shouldSendBlock = false;
            ArrayList<AdDecision> reportDecisions = new ArrayList<>();
            ArrayList<AdDecision> blockReportDecisionsList = new ArrayList<>();

            for (int i = 0; i < head.length(); i++) {
                JSONObject parsed = head.getJSONObject(i);
                String url = parsed.optString("url");
                // This local holds the entry's type string and hides the field. sendHtmlAdReport
                // reads the field.
                String html = parsed.optString("type");
                // A URL decided before counts as active and is not evaluated again.
                if (handledUrls.contains(url)) {
                    hasActiveView = true;
                    continue;
                }

                // If destroy has run, this returns mid-batch, after the URLs were already marked
                // as submitted.
                if (blockEngine == null) {
                    return false;
                }
                AdDecision adDecision = blockEngine.evaluateUrl(url, parsed.optString("type", null));

                if (adSession != null) {
                    adDecision.attachContext(AdContextMapper.map(adSession.getAdIdentifier()));
                }

                switch (adDecision.getAction()) {
                    case BLOCK_AND_SEND:
                        if (firstBlockDecision == null) {
                            firstBlockDecision = adDecision;
                        }
                        handledUrls.add(url);
                        blockReportDecisionsList.add(adDecision);
                        blockReasons.add(adDecision.getBlockReason());
                        // The first non-empty message across decisions wins. Messages "", "x" and
                        // "y" in turn leave "x".
                        if (TextUtils.isEmpty(statusMessage)) {
                            statusMessage = adDecision.getStatusMessage();
                        }
                        if (TextUtils.isEmpty(statusMessageScreen)) {
                            statusMessageScreen = adDecision.getStatusMessageScreen();
                        }
                        // hasActiveView becomes true for block decisions but not for report
                        // decisions.
                        hasActiveView = true;
                        break;
                    case REPORT_AND_SEND:
                        if(firstReportDecision == null) {
                            firstReportDecision = adDecision;
                        }
                        handledUrls.add(url);
                        reportReasons.add(adDecision.getBlockReason());
                        reportDecisions.add(adDecision);
                        if (TextUtils.isEmpty(statusMessage)) {
                            statusMessage = adDecision.getStatusMessage();
                        }
                        if (TextUtils.isEmpty(statusMessageScreen)) {
                            statusMessageScreen = adDecision.getStatusMessageScreen();
                        }
                        break;
                    // BLOCK_ONLY records no reason. Its only effect is the onBlockOnly call after
                    // the loop.
                    case BLOCK_ONLY:
                        shouldSendBlock = true;
                        handledUrls.add(url);
                        hasActiveView = true;
                        if (TextUtils.isEmpty(statusMessage)) {
                            statusMessage = adDecision.getStatusMessage();
                        }
                        if (TextUtils.isEmpty(statusMessageScreen)) {
                            statusMessageScreen = adDecision.getStatusMessageScreen();
                        }
                        break;
                    default:
                        break;
                }

                // optString never returns null, so only the type check matters. Only "amazon"
                // entries trigger the html report, whatever their decision, because URLs extracted
                // from the html carry no type.
                if (html != null) {
                    if (!TextUtils.isEmpty(html) && html.equalsIgnoreCase("amazon")) {
                        sendHtmlAdReport(reference);
                    }
                }
            }

            // Without a listener, this batch's reasons are not merged into adResult.
            if (this.listener == null) {
                return hasActiveView;
            }


            adResult.blockReasons.addAll(blockReasons);
            adResult.reportReasons.addAll(reportReasons);

            // When any BLOCK_AND_SEND decision exists, notifyOutcome later handles both block and
            // report. Returning here skips the report and BLOCK_ONLY handling below.
            if (!blockReportDecisionsList.isEmpty()) {
                final String message = statusMessage;
                final String messageScreen = statusMessageScreen;
                listener.sendBlockDecisions(reference, blockReportDecisionsList,
                        new AdAsyncTask(() ->
                                notifyOutcome(blockReasons, reference, message, messageScreen, reportDecisions,
                                sendHtmlBackend, reportReasons)));
                return hasActiveView;
            }
            if (!reportDecisions.isEmpty()) {
                adResult.changeAdStateIfNeeded(AdStateResult.REPORTED, null);
                // Skipped when a report was recorded by an earlier call or the listener has
                // already sent one.
                if (!sendHtmlBackend && !listener.hasSentReport()) {
                    listener.sendReportDecisions(reference, reportDecisions, false, false);
                }
            }
            if (shouldSendBlock) {
                listener.onBlockOnly(reference);
            }

            if (!reportReasons.isEmpty()) {
                // Passes only this batch's reason sets and the first non-empty status messages.
                listener.onAdReported(reference, blockReasons, reportReasons, statusMessage, statusMessageScreen);
            }

        } catch (JSONException e) {
            // On a JSON error, the value of hasActiveView reached so far is returned.
            ErrorLogger.log(e);
        }
        return hasActiveView;
    }

    /**
     * Runs from the AdAsyncTask after the block decisions are sent. A block outcome takes
     * precedence over a report, using only this batch's reasons and decisions.
     */
    private void notifyOutcome(
            Set<AdBlockReason> blockReasons,
            WeakReference<WebView> reference,
            String statusMessage,
            String statusMessageScreen,
            List<AdDecision> reportDecisions,
            boolean sendHtmlBackend,
            Set<AdBlockReason> reportReasons) {
        // destroy may have run since the batch was processed.
        if (listener == null) {
            return;
        }
        if (!blockReasons.isEmpty()) {
            listener.onBlockDetected();
            adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED, null);
            listener.onAdBlocked(reference, blockReasons, statusMessage, statusMessageScreen);
        } else if (!reportDecisions.isEmpty()) {
            if (!sendHtmlBackend && !listener.hasSentReport()) {
                listener.sendReportDecisions(reference, reportDecisions, false, false);
            }
            adResult.changeAdStateIfNeeded(AdStateResult.REPORTED, null);
            listener.onAdReported(reference, blockReasons, reportReasons, statusMessage, statusMessageScreen);
        }
    }

    public final void forwardMessage(@Nullable WeakReference<WebView> reference, JSONObject parsed) {
        // Passes the raw message through, or drops it when no listener is left.
        if(listener != null) { listener.onMraidEvent(reference, parsed); }
    }

    public final void forwardEvent(@Nullable JSONObject args) {
        if(listener != null) { listener.onDebugEvent(args); }
    }

    public final void sendJsTestEvent(@Nullable JSONObject args) {
        if (listener != null) {
            listener.onJsTestEvent(args);
        }
    }

    public final void sendDebugEvent(@Nullable JSONObject args) {
        // Receives the parsed args of "amazon" messages.
        if(listener != null) { listener.onAmazonAdData(args); }
    }

    public final void sendMuteHtmlAds(@Nullable JSONObject args) {
        if(listener != null) { listener.onMuteHtmlAds(args); }
    }

    public final void sendMuteHtmlAdsDebug(@Nullable JSONObject args) {
        if(listener != null) { listener.onMuteHtmlAdsDebug(args); }
    }

    public final void sendHtmlAdReport(@Nullable WeakReference<WebView> reference) {
        // Uses the field html, which is the last "amazon" html, and not an argument.
        if (!TextUtils.isEmpty(html) && listener!=null){
            listener.onHtmlAdDetected(reference, html);
        }
    }

    /**
     * Parses a JSON array string received from the WebView
     * and forwards it to {@link #processRequests}.
     *
     * @param reference weak reference of WebView
     * @param msg       JSON string with requests data
     */
    public void processMessage(@NonNull WeakReference<WebView> reference, @NonNull String msg) {
        // A message starting with "null", such as "null" itself, is dropped before any parsing.
        if (reference == null || msg.startsWith("null")) {
            return;
        }

        if((firstBlockDecision != null) || (listener != null && listener.isAdBlocked())) { return;}
        try {
            // Malformed or non-array JSON is ignored silently, unlike JSON errors inside
            // processRequests, which are logged.
            JSONArray json = new JSONArray(msg);
            processRequests(reference, json);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Evaluates the ad content currently shown in the WebView.
     *
     * @param reference weak reference of WebView
     */
    public void checkAds(@Nullable WeakReference<WebView> reference) {
        try {
            if((firstBlockDecision != null) || adSession == null ||
                    reference == null || reference.get() == null ||
                    (listener != null && listener.isAdBlocked())) { return;}

            // Content is pulled from the WebView through the session and evaluated against the
            // session's ad identifier. The catch below logs any exception from this.
            AdDecision adDecision = this.blockEngine.evaluateContent(adSession.getAdIdentifier(), adSession.extractWebViewContent(reference));
            if(!adDecision.isValid()) { return; }

            adDecision.attachContext(AdContextMapper.map(adSession.getAdIdentifier()));

            handleDecision(adDecision, reference);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
