/*
 * Redirects Localytics uploads to a query service, tagged with a random token, and then asks that
 * service whether given events or headers arrived under that token. The token is kept in the
 * "Analytics" preferences under TOKEN_PATH. finishInit and startSession write it into the
 * Localytics upload URL fields by reflection. Each check sends a JSON POST on an AsyncTask and
 * reports to a Listener. The expected order is init(...), then finishInit(), then startSession().
 * sharedPrefs is assigned only in startSession, so resetTokenInstance, clearInstancePreferences
 * and the one-time checks depend on it having run.
 */
package com.eldatec.libs.analytics_util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.localytics.android.SupportedPlatforms;
import com.eldatec.libs.analytics.AnalyticsEventModifier;
import com.eldatec.libs.analytics.AnalyticsHeaderModifier;
import com.eldatec.libs.analytics.AnalyticsManager;
import com.eldatec.libs.gdpr.GDPRHelper;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class TFGAnalyticsUtil extends AnalyticsManager {
    private static final String BASE_URL_QUERY = "http://qa-service.example";
    /**
     * The %s is replaced by the token, so every upload carries it as a query parameter.
     */
    private static final String BASE_URL_UPLOAD = "http://qa-service.example/uploads?token=%s";
    private SharedPreferences sharedPrefs;
    private static String TOKEN_PATH = "TFGAnalyticsUtil_TOKEN_PATH";
    /**
     * This stays null until startSession runs, and String.format then writes "null" into query
     * bodies.
     */
    private String token;


    protected TFGAnalyticsUtil(String flurryId,
                               boolean useTopaz,
                               Context context,
                               boolean isDebug,
                               boolean singleActivityTopaz,
                               SupportedPlatforms platform,
                               GDPRHelper gdprHelper) {
        super(flurryId, useTopaz, context, isDebug, singleActivityTopaz, platform, gdprHelper);
    }

    /**
     * instance is the inherited static field. This throws if nothing was built yet, or if it was
     * built by a builder other than this class's.
     */
    public static TFGAnalyticsUtil getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("You must call init() first");
        } else if (!(instance instanceof TFGAnalyticsUtil)) {
            throw new IllegalArgumentException("You must call TFGAnalyticsUtil.init() first");
        }

        return (TFGAnalyticsUtil) instance;
    }

    // Redirects the Localytics upload endpoints to the validator service via reflection
    private static void setAnalyticsURL(String token) {
        // All three fields are set in one try, so an exception on a later field leaves the earlier
        // ones changed. The exception is only printed.
        try {
            Class localyticsHandler = Class.forName("com.localytics.android.LocalyticsSession$UploadHandler");
            Field googleUrlField = localyticsHandler.getDeclaredField("ANALYTICS_GOOGLE_URL");
            googleUrlField.setAccessible(true);
            googleUrlField.set(null, String.format(BASE_URL_UPLOAD, token));

            Field amazonUrlField = localyticsHandler.getDeclaredField("ANALYTICS_AMAZON_URL");
            amazonUrlField.setAccessible(true);
            amazonUrlField.set(null, String.format(BASE_URL_UPLOAD, token));

            Field httpUrlField = localyticsHandler.getDeclaredField("ANALYTICS_URL_HTTP");
            httpUrlField.setAccessible(true);
            httpUrlField.set(null, String.format(BASE_URL_UPLOAD, token));

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh random long gives a new token. Events uploaded earlier stay under the old token and
     * no longer match queries.
     */
    public void resetTokenInstance() {
        this.token = String.valueOf(new Random().nextLong());
        sharedPrefs.edit().putString(TOKEN_PATH, this.token).apply();
        setAnalyticsURL(this.token);
    }

    public void clearInstancePreferences() {
        // Android's Editor applies clear() before any puts in the same edit. The token therefore
        // survives, while every other key, including the one-time event flags, is removed.
        sharedPrefs.edit().clear().putString(TOKEN_PATH, this.token).apply();
    }

    @Override
    public void startSession(Activity activity) {
        sharedPrefs = activity.getSharedPreferences("Analytics", Context.MODE_PRIVATE);
        // The random default is used only when no token is stored yet. Writing it back keeps it
        // stable across launches.
        this.token = sharedPrefs.getString(TOKEN_PATH, String.valueOf(new Random().nextLong()));
        sharedPrefs.edit().putString(TOKEN_PATH, this.token).apply();
        // The URLs are set both before and after super.startSession. The fields hold the token URL
        // when the superclass starts and again once it returns.
        setAnalyticsURL(this.token);
        super.startSession(activity);
        setAnalyticsURL(this.token);
    }

    /**
     * The POST runs off the main thread; onPostExecute then delivers the result on the main
     * thread.
     */
    private class CheckEventAsync extends AsyncTask<Void, Void, Boolean>
    {
        HttpURLConnection httpCon;
        String out;
        Listener listener;

        CheckEventAsync(HttpURLConnection httpCon, String out, Listener listener)
        {
            this.httpCon = httpCon;
            this.out = out;
            this.listener = listener;
        }
        @Override
        protected Boolean doInBackground(Void... params)
        {
            try
            {
                OutputStreamWriter aRequest = new OutputStreamWriter(httpCon.getOutputStream());
                try
                {
                    aRequest.write(out);
                }
                finally
                {
                    // Closing the writer sends the body before getResponseCode waits for the
                    // reply.
                    aRequest.close();
                }

                int responseCode = httpCon.getResponseCode();
                String message = httpCon.getResponseMessage();

                // The status must be 200 and the reason phrase exactly "OK"; a 200 with any other
                // phrase counts as failure.
                if (responseCode == 200 && message.equals("OK"))
                {
                    return true;
                }
            }
            catch (IOException e)
            {
                return false;
            }
            finally
            {
                // The connection is disconnected on every path, including the early returns.
                httpCon.disconnect();
            }

            return false;
        }
        @Override
        protected void onPostExecute(Boolean result)
        {
            // doInBackground returns only true or false, so unboxing here never sees null.
            if (result)
            {
                listener.onSuccess();
            }
            else
            {
                listener.onError();
            }
        }
    }

    public interface Listener
    {
        void onSuccess();
        void onError();
    }

    private void handleRequest(HttpURLConnection httpCon, String out, Listener listener)
    {
        // A new task is made per request because an AsyncTask instance can execute only once.
        CheckEventAsync checkEventAsync = new CheckEventAsync(httpCon, out, listener);
        checkEventAsync.execute();
    }

    private String escapeRegex(String str)
    {
        // Each regex metacharacter gets two backslashes, which is a JSON-escaped backslash. For
        // example, "a.b" becomes a\\.b in the body, which the JSON reads as a\.b.
        return str.replaceAll("([\\-\\[\\]\\/\\{\\}\\(\\)\\*\\+\\?\\.\\\\\\^\\$\\|])", "\\\\\\\\$1");
    }

    public void checkEventsWithToken(@NonNull String eventName, @NonNull String attrRegex, Listener listener) {
        HttpURLConnection httpCon;
        try
        {
            httpCon = (HttpURLConnection) new URL(BASE_URL_QUERY + "/query/event").openConnection();
            httpCon.setDoOutput(true);
            httpCon.setRequestMethod("POST");
            httpCon.setRequestProperty("Content-Type", "application/json");

            // The escaped name is wrapped in .* so it matches anywhere in an event name. attrRegex
            // and the token go in unescaped, so a quote or backslash in them changes the JSON.
            String out = String.format("{\"token\": \"%s\", \"nameRegex\": \"%s\", \"attrsRegex\": \"%s\"}", token, ".*" + escapeRegex(eventName) + ".*", attrRegex);
            handleRequest(httpCon, out, listener);
        }
        catch (IOException e) {
            // The error is posted to the main looper so the listener runs on the main thread, as
            // on the AsyncTask path.
            Handler mainLoop = new Handler(Looper.getMainLooper());
            mainLoop.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError();
                }
            });
        }
    }

    public void checkEventsWithToken(@NonNull String eventName, Listener listener)
    {
        // ".*" accepts any attributes.
        checkEventsWithToken(eventName, ".*", listener);
    }

    public void checkOneTimeEventsWithToken(@NonNull String eventName, @NonNull String attrRegex, Listener listener) {
        // The server is queried only when a boolean preference keyed by the event name is true.
        // Otherwise the check fails without a network call.
        if (sharedPrefs.getBoolean(eventName, false)) {
            checkEventsWithToken(eventName, attrRegex, listener);
        } else {
            Handler mainLoop = new Handler(Looper.getMainLooper());
            mainLoop.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError();
                }
            });
        }
    }

    public void checkOneTimeEventsWithToken(@NonNull String eventName, Listener listener) {
        checkOneTimeEventsWithToken(eventName, ".*", listener);
    }

    public void checkHeaderWithToken(@NonNull String regex, Listener listener)
    {
        try
        {
            HttpURLConnection httpCon = (HttpURLConnection) new URL(BASE_URL_QUERY + "/query/header").openConnection();
            httpCon.setDoOutput(true);
            httpCon.setRequestMethod("POST");
            httpCon.setRequestProperty("Content-Type", "application/json");

            // The caller's regex is inserted as-is, without escapeRegex.
            String out = String.format("{\"token\": \"%s\", \"regex\": \"%s\"}", token, regex);

            handleRequest(httpCon, out, listener);
        }
        catch (IOException e) {
            // Unlike the other failure paths, this calls onError directly on the caller's thread.
            listener.onError();
        }
    }

    public static Builder init(Context context, GDPRHelper gdprHelper) {
        // The builder does nothing until finishInit() is called on it.
        return new Builder(context, gdprHelper);
    }

    /**
     * Builder for a single instance
     */
    public static class Builder extends AnalyticsManager.Builder {
        /**
         * These fields are kept separately from the superclass builder's, and only these reach the
         * constructor in finishInit.
         */
        private GDPRHelper gdprHelper;
        private String flurryId;
        private Context context;
        private boolean useTopaz;
        private boolean singleActivity;
        private boolean isDebug;
        private Set<AnalyticsEventModifier> eventModifiers;
        private Set<AnalyticsHeaderModifier> headerModifiers;
        private SupportedPlatforms platform;

        protected Builder(Context context, GDPRHelper gdprHelper) {
            super(context, gdprHelper);
            this.context = context;
            this.gdprHelper = gdprHelper;
            eventModifiers = new HashSet<>();
            headerModifiers = new HashSet<>();
            // These defaults hold unless a with... method changes them.
            platform = SupportedPlatforms.GOOGLE;
            // Topaz is on by default.
            useTopaz = true;
        }

        /**
         * @deprecated use {@link #withTopaz(boolean singleActivity)}
         */
        @Override
        @Deprecated
        public Builder withTopaz(boolean forceSingleActivity, boolean runappUseTopaz) {
            // Of the two withTopaz overloads, only this deprecated one can switch Topaz off.
            useTopaz = runappUseTopaz;
            this.singleActivity = forceSingleActivity;
            return this;
        }
        /**
         * Enable the use of topaz for analytics library reporting
         * @param singleActivity whether topaz runs in single activity mode
         * @return the builder with the option enabled
         */
        @Override
        public Builder withTopaz(boolean singleActivity) {
            // This overload always turns Topaz on.
            useTopaz = true;
            this.singleActivity = singleActivity;
            return this;
        }

        /**
         * Sets the Flurry id
         * @param id the flurry id
         * @return the builder
         */
        @Override
        public Builder withFlurry(String id) {
            flurryId = id;
            return this;
        }

        /**
         * Place the analytics library in debug mode
         * @param isDebug whether to enable debug
         * @return the builder
         */
        @Override
        public Builder withDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        /**
         * Registers the event modifier with the builder
         * @param modifier the event modifier
         * @return the builder
         */
        @Override
        public Builder withModifier(AnalyticsEventModifier modifier) {
            // The set stores an equal modifier only once, and iteration order in finishInit is not
            // defined.
            eventModifiers.add(modifier);
            return this;
        }

        /**
         * Registers the header modifier with the builder
         * @param modifier the modifier
         * @return the builder
         */
        @Override
        public Builder withModifier(AnalyticsHeaderModifier modifier) {
            headerModifiers.add(modifier);
            return this;
        }

        /**
         * Set which platform to report to Localytics
         * Default: SupportedPlatforms.GOOGLE
         * @param newPlatform the new platform
         * @return the builder
         */
        @Override
        public Builder withPlatform(SupportedPlatforms newPlatform) {
            // A null platform throws only if withDebug(true) was called earlier. Otherwise it is
            // ignored and the previous platform, GOOGLE by default, stays.
            if (newPlatform == null) {
                if (isDebug) {
                    throw new IllegalArgumentException("Platform cannot be null");
                }
            } else {
                platform = newPlatform;
            }
            return this;
        }

        @Override
        public Builder withGoogleAnalytics(String googleAnalyticsCode) {
            // The code is accepted and ignored.
            return this;
        }
        /**
         * @deprecated
         */
        @Override
        @Deprecated
        public Builder withRetention(int[] retention) {
            // The values are accepted and ignored.
            return this;
        }

        /**
         * Once you have finished your initialization, call finishInit() to create an AnalyticsManager
         * @return the AnalyticsManager instance
         */
        @Override
        public TFGAnalyticsUtil finishInit() {
            SharedPreferences sharedPrefs = context.getSharedPreferences("Analytics", Context.MODE_PRIVATE);
            // On a first run the random default here is not saved. startSession then picks a
            // different random token and overwrites these URLs.
            setAnalyticsURL(sharedPrefs.getString(TOKEN_PATH, String.valueOf(new Random().nextLong())));
            // This replaces any instance built earlier.
            instance = new TFGAnalyticsUtil(flurryId, useTopaz, context, isDebug, singleActivity, platform, gdprHelper);

            for (AnalyticsEventModifier modifier : eventModifiers) {
                // Modifiers are added after the constructor, so they are not present while it
                // runs.
                instance.addEventModifier(modifier);
            }

            for (AnalyticsHeaderModifier modifier : headerModifiers) {
                instance.addHeaderModifier(modifier);
            }

            return (TFGAnalyticsUtil) instance;
        }
    }
}
