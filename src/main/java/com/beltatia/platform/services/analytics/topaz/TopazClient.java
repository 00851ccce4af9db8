package com.beltatia.platform.services.analytics.topaz;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;

import com.localytics.android.SessionUploadScheduler;
import com.localytics.android.SupportedPlatforms;
import com.localytics.android.TopazTotalTimePlayedTracker;

import com.beltatia.platform.services.analytics.OnSessionCloseListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Main entry for Topaz API, supports session management and tagging of various events.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
final public class TopazClient
{
    // #region member variables

    /**
     * Save off the context, set up by init(), used when creating the session.
     */
    private static Context appContext;

    /**
     * Header creator registered by setSessionHeaderCreator().
     */
    private static SessionHeaderCreator sessionHeaderCreator;

    /**
     * Thread pool used for any asynchronous tasks from this class.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * Commands issued before the session exists are queued on the UI thread through this handler.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static final Handler uiThreadHandler = new Handler(Looper.getMainLooper());

    // Null until the runnable queued by init() has run on the UI thread, so it stays null for a
    // short time after init() returns.
    private static volatile LocalyticsSession session;

    // Set synchronously by init(), so it can be non-null while session is still null.
    private static SessionUploadScheduler scheduler;

    private static TopazTotalTimePlayedTracker timePlayedTracker;

    // #endregion

    // #region public methods

    /**
     * Overloaded version of {@link #init(Context, boolean, SupportedPlatforms, boolean, String, boolean, OnSessionCloseListener, TopazIdentification, AnalyticsTelemetry)}
     * that treats the app as a single activity app.
     * <p>
     * The session is opened once it has been created, so there is no need to explicitly call open.
     *
     * @param platforms         The list of platforms Topaz supports
     * @param writeAdId         flag indicating if the integration should write the advertiser id
     * @param gnmId             Game master name for the app
     * @param url1First         True if primary url should be tried before alternative ingest url
     */
    public static void init(Context applicationOrActivityContext, SupportedPlatforms platforms, boolean writeAdId, String gnmId, boolean url1First, OnSessionCloseListener onSessionCloseListener, TopazIdentification identification, AnalyticsTelemetry telemetry)
    {
        init(applicationOrActivityContext, true, platforms, writeAdId, gnmId, url1First, onSessionCloseListener, identification, telemetry);
    }

    public static boolean isInitialized()
    {
        // Returns false right after init() until the queued session creation has run on the main
        // looper.
        return session != null;
    }

    /**
     * Overloaded method that takes a list of campaignIds to open the session with
     *
     * @param campaignIds A list of campaign identifiers
     */
    public static void open(final List<String> campaignIds)
    {
        // The handler runs posts in order, so commands posted after init() run after the session
        // is created. Commands posted before init() find no session and are dropped.
        if (session == null)
        {
            // The session doesn't exist yet, so queue the command on the UI thread.
            addToUiThreadQueue(() -> {
                if (session != null) {
                    session.open(campaignIds);
                }
            });
        }
        else
        {
            session.open(campaignIds);
        }

        // Unlike tagEvent(), these fields are used without a null check, so init() must have run
        // before open() or close().
        timePlayedTracker.startTimer();
        scheduler.startTimer();
    }

    /**
     * Overloaded version for open() with no arguments.
     */
    public static void open()
    {
        open(null);
    }

    /**
     * Closes the current session.
     *
     * @param campaignIds A list of campaign identifiers
     */
    public static void close(final List<String> campaignIds)
    {
        if (session == null)
        {
            // The session doesn't exist yet, so queue the command on the UI thread.
            addToUiThreadQueue(() -> {
                if (session != null) {
                    session.close(campaignIds);
                }
            });
        }
        else
        {
            session.close(campaignIds);
        }

        timePlayedTracker.stopTimer();
        scheduler.stopTimer();
    }

    /**
     * Overloaded version for close() with no arguments
     */
    public static void close()
    {
        close(null);
    }

    /**
     * Stores a customer data value for the given identifier in the session.
     *
     * @param key   The name associated with the value being stored.
     * @param value The value data which is stored and associated with the name.
     */
    public static void setValueForIdentifier(final String key, final String value)
    {
        if (session == null)
        {
            // The session doesn't exist yet, so queue the command on the UI thread.
            addToUiThreadQueue(() -> {
                if (session != null) {
                    session.setCustomerData(key, value);
                }
            });
        }
        else
        {
            session.setCustomerData(key, value);
        }
    }

    /**
     * This method is used to tag events with associated attributes and metadata.
     *
     * @param eventName           The name of the event to tag
     * @param eventAttributes     The attributes associated with the tag event
     * @param customDimensionTags The custom dimensions for the event
     * @param longValue           A long value pertaining to the event
     */
    public static void tagEvent(final String eventName, final Map<String, String> eventAttributes, final List<String> customDimensionTags, final long longValue)
    {
        if (session == null)
        {
            // The session doesn't exist yet, so queue the command on the UI thread.
            addToUiThreadQueue(() -> {
                if (session != null) {
                    session.tagEvent(eventName, eventAttributes, customDimensionTags, longValue);
                }
            });
        }
        else
        {
            session.tagEvent(eventName, eventAttributes, customDimensionTags, longValue);
        }

        // Checked here so tagging before init() only queues the command and does not touch the
        // scheduler.
        if (scheduler != null)
        {
            scheduler.trackTagEvent();
        }
    }

    /**
     * Overloaded version of {@link #tagEvent(String, Map, List, long)} with a long value of 0
     */
    public static void tagEvent(final String eventName, final Map<String, String> eventAttributes, final List<String> customDimensionTags)
    {
        tagEvent(eventName, eventAttributes, customDimensionTags, 0L);
    }

    /**
     * Overloaded version of {@link #tagEvent(String, Map, List, long)} with a long value of 0 and custom dimension tags of null
     */
    public static void tagEvent(final String eventName, final Map<String, String> eventAttributes)
    {
        tagEvent(eventName, eventAttributes, null);
    }

    /**
     * Overloaded version of {@link #tagEvent(String, Map, List, long)} with a long value of 0, custom dimension tags and attributes
     * set to null
     */
    public static void tagEvent(final String eventName)
    {
        tagEvent(eventName, null);
    }

    /**
     * Call this API when a screen transition occurs in your application.
     *
     * @param screen A string representation of the screen
     */
    public static void tagScreen(final String screen)
    {
        if (session == null)
        {
            // The session doesn't exist yet, so queue the command on the UI thread.
            addToUiThreadQueue(() -> {
                if (session != null) {
                    session.tagScreen(screen);
                }
            });
        }
        else
        {
            session.tagScreen(screen);
        }

        if (scheduler != null)
        {
            scheduler.trackTagEvent();
        }
    }

    /**
     * Requests the upload of all data points. Executes asynchronously.
     */
    public static void triggerAllEventsUpload()
    {
        // The session is checked when the worker runs the task, not when this is called. If there
        // is still no session then, the upload request is dropped, but the scheduler below has
        // already counted it.
        executorService.execute(() -> {
            if (session != null) {
                session.triggerUploadMessage();
            }
        });

        if (scheduler != null)
        {
            scheduler.trackUploadEvent();
        }
    }

    /**
     * Updates the instance of the current session, if there is one.
     */
    public static void updateInstance()
    {
        if (session != null)
        {
            session.updateInstance();
        }
    }

    /**
     * Initializes Topaz: creates the upload scheduler and the time played tracker, then creates the
     * session on the UI thread and opens it. Does nothing if a session already exists.
     *
     * @param context                   The context of the app or activity
     * @param singleActivityApp         flag indicating whether your app uses a single activity app or not
     * @param platforms                 The list of platforms Topaz supports
     * @param writeAdId                 flag indicating if the integration should write the advertiser id
     * @param gnmId                     Game master name for the app
     * @param url1First                 True if primary url should be tried before alternative ingest url
     */
    public static void init(Context context, boolean singleActivityApp, SupportedPlatforms platforms, boolean writeAdId, String gnmId, boolean url1First, OnSessionCloseListener onSessionCloseListener, TopazIdentification identification, AnalyticsTelemetry telemetry)
    {
        // Only a created session stops re-initialization. A second call made before the queued
        // creation runs gets past this check.
        if (session != null) {
            return;
        }

        // Only the application context is kept, so no activity is retained past its lifetime.
        appContext = context.getApplicationContext(); //make sure we never use an activity in this library
        scheduler = new SessionUploadScheduler();

        // Keeps any existing tracker, so a repeated init does not reset time played.
        initializeTopazTotalTimePlayedTracker(context);

        // The session is built on the UI thread under the class lock, in the same queue as the
        // commands it must run before.
        addToUiThreadQueue(() -> {
            session = new LocalyticsSession(appContext, gnmId, platforms, writeAdId, url1First, onSessionCloseListener, identification, telemetry);
            session.setIsSingleActivityApp(singleActivityApp);
            // The session is set at this point, so open() takes the direct path and also starts
            // both timers.
            open();
        });
    }

    // #endregion

    // #region internal setup methods

    /**
     * Adds a Runnable to a queue that will be run on the UI thread, synchronized on this class.
     *
     * @param runnable The work to be enqueued.
     */
    private static void addToUiThreadQueue(final Runnable runnable)
    {
        // Posts run on the main looper in FIFO order. The class lock serializes them with static
        // synchronized methods such as initializeTopazTotalTimePlayedTracker().
        uiThreadHandler.post(() -> {
            synchronized (TopazClient.class)
            {
                runnable.run();
            }
        });
    }

    // Synchronized on the class, so it cannot run at the same time as a queued UI-thread command.
    private static synchronized void initializeTopazTotalTimePlayedTracker(Context context) {
        if (timePlayedTracker == null) {
            timePlayedTracker = new TopazTotalTimePlayedTracker(context);
        }
    }

    public static void resetInternalState()
    {
        appContext = null;
        sessionHeaderCreator = null;

        // shutdown() lets tasks already submitted finish but rejects new ones, so a fresh
        // single-thread pool takes later uploads.
        executorService.shutdown();
        executorService = Executors.newFixedThreadPool(1);

        Handler handler;
        handler = uiThreadHandler;
        handler.removeCallbacksAndMessages(null);

        // Queued commands that run after this see a null session and skip their work.
        session = null;
        scheduler = null;
        timePlayedTracker = null;
    }

    public static SessionHeaderCreator getSessionHeaderCreator()
    {
        return sessionHeaderCreator;
    }

    public static void setSessionHeaderCreator(SessionHeaderCreator sessionHeaderCreator)
    {
        TopazClient.sessionHeaderCreator = sessionHeaderCreator;
    }

    @NonNull
    public static DefaultHttpClient getHttpClient()
    {
        return new DefaultHttpClient();
    }

    @NonNull
    public static HttpPost getHttpPost(String s)
    {
        return new HttpPost(s);
    }

    // Returns a thread that is already started at background priority. It is not stored here, so
    // the caller must quit it.
    public static HandlerThread getHandlerThread(String threadName)
    {
        HandlerThread uploadThread = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);
        uploadThread.start();
        return uploadThread;
    }

    public static HttpURLConnection getHttpURLConnection(String url) throws IOException
    {
        // openConnection() does not connect yet, so the caller can still set the method and
        // headers.
        return (HttpURLConnection)new URL(url).openConnection();
    }

    // #endregion
}
