/*
 * Maintains one process-wide SDK core that tracks app sessions from activity lifecycle callbacks,
 * fetches a remote configuration, serves ad floor-price and churn insights, and reports external
 * mediation responses, impressions and clicks. NativeInit or UnityInit must run first: the
 * constructor loads persisted counters and device details, and InitMain, on the main thread,
 * performs the first OnResume and registers for lifecycle events. OnResume starts a new session
 * after more than 30 minutes in the background and schedules InitCall on the thread pool; the
 * parsed response fills State with endpoints, retry delays and timeouts, and then the ready
 * callback fires once. Insight requests and the response, impression and click posts do nothing
 * until a valid init response has arrived. They share the static instance, the _adRequests list
 * (also the lock for _adStates) and one SharedPreferences editor whose pending writes are
 * committed by whichever later call runs apply().
 */
package com.evrovel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvrovelPlugin implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "EvrovelPlugin";

    /**
     * Sent with every request as "sdk_version" by FillEvrovelData.
     */
    public final static String Version = "4.7.1";

    /**
     * Written on pause and also on every resume, so a process killed while in the foreground
     * measures its next background gap from the last resume.
     */
    private static final String _pauseTimePref = "evrovel.pauseTime";
    private static final String _hasConsentPref = "evrovel.hasConsent";
    private static final String _nuidPref = "evrovel.user_id";
    private static final String _appInstallTokenPref = "evrovel.appInstallToken";

    /**
     * Besides holding the counter, its presence tells the constructor the store is already
     * populated; when absent, values are copied once from the older per-package preferences file.
     */
    static final String _sequenceNumberPref = "evrovel.sequenceNumber";
    private static final String _sessionNumberPref = "evrovel.sessionNumber";
    private static final String _sessionDurationPref = "evrovel.sessionDuration";

    private static final String _initResponsePref = "evrovel.initResponsePref";
    /**
     * Keyed by the requested ad unit id of an AdInsight; every access in this class happens inside
     * synchronized (_adRequests), so that list's monitor also guards this map.
     */
    static final HashMap<String, AdState> _adStates = new HashMap<>();
    private static final String _adOpportunityIdPref = "evrovel.adOpportunityId";

    /**
     * First backoff step in ScheduleInitCall: the wait doubles on each scheduled call, 5 s, 10 s,
     * 20 s and so on, until the next doubling (5,120 s) passes the 1 hour cap below.
     */
    private static final long _defaultInitDelay = 5 * 1000;
    private static final long _maxInitDelay = 60 * 60 * 1000;

    private static final String _defaultInitUrl = "https://rtb.evrovel.app/sdk/init";

    /**
     * Gates the NLog helpers and the readable 204 message built in InitCall, so logging costs
     * nothing when off.
     */
    static boolean _isLoggingEnabled = false;

    public static void EnableLogging(boolean enabled) {
        _isLoggingEnabled = enabled;
    }

    /**
     * Debug log prefixed with the calling thread's name, which shows whether code ran on the main
     * thread or a pool thread.
     */
    public static void NLogD(String message) {
        if (_isLoggingEnabled) {
            Log.d(TAG, Thread.currentThread().getName() + " " + message);
        }
    }

    public static void NLogI(String message) {
        if (_isLoggingEnabled) {
            Log.i(TAG, Thread.currentThread().getName() + " " + message);
        }
    }

    public static void NLogW(String message) {
        if (_isLoggingEnabled) {
            Log.w(TAG, Thread.currentThread().getName() + " " + message);
        }
    }

    /**
     * Assigned by the constructor itself, so NativeInit and UnityInit read it right after "new";
     * being static, only one core exists per process.
     */
    public static EvrovelPlugin _instance;

    public Info _info;
    /**
     * Now() time of the last ScheduleInitCall; OnResume allows another call only once this plus
     * _initDelay has passed. StartNewSession resets it to 0.
     */
    long _timeOfLastInitCall;

    /**
     * Set only by NativeInit; SendOnReady posts it to the main thread.
     */
    private IOnReady _onReady;
    /**
     * Set only by UnityInit; SendOnReady and ParseInsights call it directly on the worker thread.
     */
    public AdapterCallback _adapterCallback;

    /**
     * Set by SendOnReady and never reset here, so the ready callback fires once per process even
     * if later init calls succeed.
     */
    static boolean _isInitCallbackDispatched;

    public Context _context;
    /**
     * One shared editor: puts made by StartNewSession or the constructor stay pending until a
     * later apply(), such as the one at the end of OnResume.
     */
    SharedPreferences _preferences;
    SharedPreferences.Editor _preferencesEditor;

    /**
     * Bound to the main looper; used to run InitMain and to deliver IOnReady and IOnInsights
     * callbacks on the UI thread.
     */
    public final Handler _handler;
    private final Timer _timer;
    /**
     * No core threads and a SynchronousQueue mean no queuing: each task gets an idle thread or a
     * new one, up to 15 at once; idle threads end after 30 s.
     */
    ThreadPoolExecutor _executor;
    /**
     * Runs the delayed cancellation that bounds every insight fetch to 5 seconds.
     */
    ScheduledExecutorService _insightScheduler;
    public State _state;

    /**
     * Records that SetHasUserConsent ran, possibly before the instance existed, so the constructor
     * persists the explicit choice instead of reading the stored one.
     */
    static boolean _isHasConsentSet;
    static boolean _hasConsent = true;
    /**
     * Read when each InitCall starts, so SetOverride affects the next init request only.
     */
    static String _initUrl = _defaultInitUrl;

    /**
     * Cleared by StartNewSession and by consent changes; set with _isValidInitReceived when a 200
     * or 204 init reply arrives.
     */
    static boolean _isValidInitReceivedInSession;
    /**
     * Gates insights and mediation posts; a new session does not clear it, only
     * SetHasUserConsent(true) does, so after one valid reply OnResume schedules no further init
     * calls.
     */
    static boolean _isValidInitReceived;
    /**
     * Zero means no init call has been scheduled in this session; otherwise the wait in
     * milliseconds required before the next one.
     */
    long _initDelay = 0;
    /**
     * Guards the scheduling check in OnResume, the applying of a reply in InitCall and the
     * once-only ready dispatch; OnResume uses tryLock so the main thread never waits on a worker.
     */
    final Lock _initLock = new ReentrantLock();

    /**
     * AdInsight objects, oldest first; GetInsights and GetInsightsBridge trim it to the newest 127
     * before adding, so it holds at most 128.
     */
    final List<AdInsight> _adRequests = new ArrayList<>();

    /**
     * Session id to the "session_context" string from the init reply; FillEvrovelData looks it up
     * by the session an event belongs to. Access is synchronized on the map.
     */
    final HashMap<Integer, String> _sessionContext;

    /**
     * Added to every Now() value, so it shifts session timing, ages and persisted timestamps
     * alike.
     */
    static long _debugTimeOffset;

    /**
     * Count of started activities; -1 means no lifecycle callback has been seen since
     * registration.
     */
    private int _activityReferences = -1;
    /**
     * Taken from the last stopped activity; when true, that stop and the matching restart are not
     * counted, so a rotation does not end the session.
     */
    private boolean _isActivityChangingConfigurations = false;

    RestHelper _restHelper;
    /**
     * Non-null only while an init request is open; OnResume checks it to avoid starting a second
     * concurrent init call.
     */
    HttpURLConnection _initConnection;

    /**
     * Collects app, device and persisted session data without any network work; InitMain, called
     * by the Init methods, starts the lifecycle tracking.
     */
    private EvrovelPlugin(Context context, String appId, String clientId) {
        _instance = this;

        _info = new Info();
        _state = new State();
        _handler = new Handler(Looper.getMainLooper());

        // The application context outlives any activity, and InitMain later casts it to
        // Application to register callbacks.
        _context = context.getApplicationContext();
        _sessionContext = new HashMap<>();

        _executor = new ThreadPoolExecutor(0,
                15, // corePoolSize, maxPoolSize
                30000L, TimeUnit.MILLISECONDS,
                new SynchronousQueue<Runnable>());
        // A rejected task is only logged and never runs, so a REST call, init call or insight
        // fetch can be dropped when 15 threads are busy.
        _executor.setRejectedExecutionHandler((r, executor) -> NLogW("Rejecting rest call, exceeded capacity"));
        _insightScheduler = Executors.newScheduledThreadPool(4);
        _timer = new Timer();

        _restHelper = new RestHelper(_context);

        _info._bundleId = _context.getPackageName();
        // Fallback kept if the package lookup below throws.
        _info._bundleVersion = "0";
        _preferences = _context.getSharedPreferences("Evrovel", Context.MODE_PRIVATE);
        _preferencesEditor = _preferences.edit();

        try {
            PackageManager packageManager = _context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(_info._bundleId, 0);
            _info._bundleVersion = packageInfo.versionName;

            // Migration runs only when this store has no sequence number and the older store has
            // one; it copies seven keys, and the consent flag and install token are not among
            // them.
            if (!_preferences.contains(_sequenceNumberPref)) {
                String oldPrefsName = packageInfo.packageName + ".v2.playerprefs";
                SharedPreferences oldPreferences = _context.getSharedPreferences(oldPrefsName, Context.MODE_PRIVATE);
                if (oldPreferences.contains(_sequenceNumberPref)) {
                    _preferencesEditor.putString(_initResponsePref, oldPreferences.getString(_initResponsePref, null));
                    _preferencesEditor.putInt(_sequenceNumberPref, oldPreferences.getInt(_sequenceNumberPref, 0));
                    _preferencesEditor.putInt(_sessionNumberPref, oldPreferences.getInt(_sessionNumberPref, 0));
                    _preferencesEditor.putLong(_pauseTimePref, oldPreferences.getLong(_pauseTimePref, 0));
                    _preferencesEditor.putLong(_sessionDurationPref, oldPreferences.getLong(_sessionDurationPref, 0));
                    _preferencesEditor.putString(_nuidPref, oldPreferences.getString(_nuidPref, null));
                    _preferencesEditor.putInt(_adOpportunityIdPref, oldPreferences.getInt(_adOpportunityIdPref, 0));
                    _preferencesEditor.apply();
                }
            }

            // Stored as a long in the shared extra parameters, so it travels under "ext" in every
            // request body.
            _extraParams.put("install_time", packageInfo.firstInstallTime);
            String installPackage = null;
            // API 30 and later expose the installer through getInstallSourceInfo; older versions
            // use the deprecated call. A null result, for example after a manual install, leaves
            // the key out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installPackage = packageManager.getInstallSourceInfo(packageInfo.packageName).getInstallingPackageName();
            } else {
                //noinspection deprecation
                installPackage = packageManager.getInstallerPackageName(packageInfo.packageName);
            }

            if (installPackage != null) {
                _extraParams.put("install_package", installPackage);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            NLogW("Error getting info: " + exception.getMessage());
        }

        _state._sequenceNumber = _preferences.getInt(_sequenceNumberPref, 0);
        _state._sessionId = _preferences.getInt(_sessionNumberPref, 0);
        _state._pauseTime = _preferences.getLong(_pauseTimePref, 0);
        _state._sessionDuration = _preferences.getLong(_sessionDurationPref, 0);

        // -1 marks "not resumed"; OnResume and OnPause each return early on the state they would
        // create, which makes repeated calls harmless.
        _state._resumeTime = -1;

        // If consent is granted in memory, an explicit earlier SetHasUserConsent(true) is
        // persisted; otherwise the stored choice, default true, replaces it. The nuid is loaded
        // only when consent holds after that.
        if (_hasConsent) {
            if (_isHasConsentSet) {
                _preferencesEditor.putBoolean(_hasConsentPref, true);
            }
            else {
                _hasConsent = _preferences.getBoolean(_hasConsentPref, true);
            }
            if (_hasConsent) {
                _state._nuid = _preferences.getString(_nuidPref, null);
            }
        }

        _state._adOpportunityId = _preferences.getInt(_adOpportunityIdPref, 0);

        // A random lowercase UUID made once per installation and persisted; unlike the nuid it is
        // kept and sent whatever the consent state.
        _state._appInstallToken = _preferences.getString(_appInstallTokenPref, null);
        if (_state._appInstallToken == null) {
            _state._appInstallToken = UUID.randomUUID().toString().toLowerCase(Locale.ROOT);
            _preferencesEditor.putString(_appInstallTokenPref, _state._appInstallToken);
        }

        _info._appId = appId;
        _info._clientId = clientId;

        Locale locale = Locale.getDefault();
        _info._language = locale.getLanguage();
        _info._country = locale.getCountry();

        _info._model = Build.MODEL;
        _info._hardware = Build.HARDWARE;
        // Fills _width and _height with the full display size and returns the metrics used for
        // density below.
        DisplayMetrics metrics = UpdateResolution();
        _info._dpi = metrics.densityDpi;
        _info._scale = metrics.density;
        _info._make = Build.MANUFACTURER;
        _info._os = "Android";
        _info._osVersion = Build.VERSION.RELEASE;

        TimeZone timeZone = TimeZone.getDefault();
        // Offset from UTC in seconds at the current instant, daylight saving included; for example
        // UTC+2 gives 7200.
        _info._utcOffset = timeZone.getOffset(new Date().getTime()) / 1000;

        // Ticks once a second, first after one second, on the timer's own thread.
        _timer.scheduleAtFixedRate(new SecondTickTask(this), 1000, 1000);
        NLogI("Core initialized " + _state._nuid +
                " n: " + _state._sequenceNumber + " s: " + _state._sessionId);
    }

    /**
     * Only the first call builds the core; later calls return the existing instance and ignore
     * every argument. Off the main thread, InitMain is posted, so the first resume and init
     * scheduling may run after this returns.
     */
    public static EvrovelPlugin NativeInit(Context context, String appId, String clientId, OptimizationType optimizationType, IOnReady onReady, String integration, String mediationVersion) {
        if (_instance == null) {
            new EvrovelPlugin(context, appId, clientId);
            _instance._onReady = onReady;
            _instance._info._integration = integration;
            _instance._state._optimizationType = optimizationType;
            if (mediationVersion != null) {
                // Static map, so the value is attached to every later request body under "ext".
                _extraParams.put("mediation_version", mediationVersion);
            }

            if (Looper.myLooper() == Looper.getMainLooper()) {
                _instance.InitMain();
            } else {
                _instance._handler.post(() -> _instance.InitMain());
            }
        }

        return _instance;
    }

    /**
     * Same flow as NativeInit, but results go to an AdapterCallback and the integer is mapped by
     * FromInt: 1 optimized, 2 not optimized, anything else unknown.
     */
    public static EvrovelPlugin UnityInit(Context context, String appId, String clientId, int optimizationType, AdapterCallback adapterCallback, String integration, String mediationVersion) {
        if (_instance == null) {
            new EvrovelPlugin(context, appId, clientId);
            _instance._adapterCallback = adapterCallback;
            _instance._info._integration = integration;
            _instance._state._optimizationType = OptimizationType.FromInt(optimizationType);
            if (mediationVersion != null) {
                _extraParams.put("mediation_version", mediationVersion);
            }

            if (Looper.myLooper() == Looper.getMainLooper()) {
                _instance.InitMain();
            } else {
                _instance._handler.post(() -> _instance.InitMain());
            }
        }

        return _instance;
    }

    /**
     * Runs on the main thread. Registration reports only later lifecycle events, so the explicit
     * first resume opens the session and allows the first init call.
     */
    private void InitMain() {
        OnResume(true);
        Application application = (Application) _context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Runs on an executor thread. A 200 or 204 reply counts as valid; 204 has no body, so defaults
     * are applied and the cached reply is cleared. Any other code or an exception leaves config
     * null, and SendOnReady then falls back to the cached reply.
     */
    private void InitCall() {
        JSONObject body = new JSONObject();
        InitConfiguration config = null;
        String responseBody = null;
        int resultCode = 0;
        String resultMessage = null;
        try {
            body.put("session_id", _state._sessionId);
            body.put("device", GetDeviceData());
            body.put("user_geo", GetUserGeoData());
            body.put("should_optimize", _state._optimizationType.toString());

            // The "true" adds session-specific data, so the time of the last pause goes with init
            // requests only.
            FillEvrovelData(true, _state._sessionId, body);

            HttpURLConnection connection = (HttpURLConnection) new URL(_initUrl).openConnection();
            connection.setRequestMethod("POST");
            RestHelper.addRequestHeaders(connection);
            connection.setDoOutput(true);
            connection.setConnectTimeout(RestHelper.connectTimeoutMs);
            connection.setReadTimeout(RestHelper.readTimeoutMs);
            // Publishing the connection before the blocking calls lets OnResume see that an init
            // request is in flight.
            _initConnection = connection;

            OutputStream outputStream = connection.getOutputStream();
            String bodyString = body.toString();
            NLogD("POST " + _initUrl + ": " + bodyString);
            byte[] bytes = bodyString.getBytes(StandardCharsets.UTF_8);

            outputStream.write(bytes, 0, bytes.length);

            // Sends the written body and blocks until the response headers arrive or the read
            // timeout set above expires.
            resultCode = _initConnection.getResponseCode();
            if (resultCode == 200 || resultCode == 204) {
                if (resultCode == 200) {
                    InputStream inputStream = _initConnection.getInputStream();
                    BufferedReader bufferedReader =
                            new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String responseLine;
                    while ((responseLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(responseLine);
                    }

                    responseBody = stringBuilder.toString();
                    bufferedReader.close();
                    inputStream.close();
                }

                // Held while State changes so OnResume and the ready dispatch never see a
                // half-applied reply. For 204, responseBody is null, and putString with null
                // removes the cached reply.
                _initLock.lock();
                config = ParseAndApplyInitResponse(responseBody, false);
                _preferencesEditor.putString(_initResponsePref, responseBody);
                _preferencesEditor.apply();
                _initLock.unlock();

                // Only changes what is logged: the empty 204 body is replaced by a readable
                // reason.
                if (_isLoggingEnabled) {
                    if (resultCode == 204) {
                        if (_info._appId != null) {
                            responseBody = "Client for appId '" + _info._appId + "' is not enabled on the platform";
                        } else {
                            responseBody = "Client '" + _info._clientId + "' is not enabled on the platform";
                        }
                    }
                }
            }
            else {
                // An empty reason phrase becomes "/" so resultMessage is non-null and still marks
                // the call as failed below.
                String message = _initConnection.getResponseMessage();
                if (message == null || message.isEmpty()) {
                    message = "/";
                }

                resultMessage = message;
            }

            // resultMessage stays null only on the 200 or 204 path, which is the only place the
            // valid-init flags are set.
            if (resultMessage == null) {
                _isValidInitReceived = true;
                _isValidInitReceivedInSession = true;
                NLogD("POST /init success " + resultCode + ": " + responseBody);
            } else {
                NLogW("POST /init error " + resultCode + ": " + resultMessage);
            }
        } catch (Exception exception) {
            NLogW("POST /init error " + exception.getMessage());
        }

        // Runs after success, failure or exception, so OnResume can schedule a new call once this
        // one ends.
        if (_initConnection != null) {
            _initConnection.disconnect();
            _initConnection = null;
        }

        // The first init call to finish, whether it succeeded or not, sends the ready callback;
        // every later one skips it.
        _initLock.lock();
        if (!_isInitCallbackDispatched) {
            SendOnReady(config);
        }
        _initLock.unlock();
    }

    /**
     * Every tracked field is first reset to its default, so a null, empty or partial reply falls
     * back to 2 s delays, a 5000 ms insight timeout and no endpoints. readOnly is used for a
     * cached reply and skips the per-session contexts.
     */
    private InitConfiguration ParseAndApplyInitResponse(String body, boolean readOnly) {
        _state._delays = new float[]{ 2f };
        _state._insightTimeoutInMs = 5000;
        _state._insightsUrl = null;

        _state._externalMediationRequestUrl = null;
        _state._externalMediationResponseUrl = null;
        _state._externalMediationImpressionUrl = null;
        _state._externalMediationClickUrl = null;

        if (body != null && !body.isEmpty()) {
            try {
                JSONObject decodedJson = new JSONObject(body);
                JSONObject timeouts = decodedJson.optJSONObject("timeouts");
                // Values are in seconds and written to static RestHelper fields, so they change
                // the timeouts of every later connection; zero, negative or missing values keep
                // the current setting.
                if (timeouts != null) {
                    int connect = timeouts.optInt("connect", 0);
                    if (connect > 0) {
                        RestHelper.connectTimeoutMs = connect * 1000;
                    }
                    int read = timeouts.optInt("read", 0);
                    if (read > 0) {
                        RestHelper.readTimeoutMs = read * 1000;
                    }
                }

                JSONObject serviceEndpoint = decodedJson.optJSONObject("service_endpoints");
                _state._insightsUrl = ParseUrl("insights", serviceEndpoint);

                _state._externalMediationRequestUrl = ParseUrl("external_mediation_request", serviceEndpoint);
                _state._externalMediationResponseUrl = ParseUrl("external_mediation_response", serviceEndpoint);
                _state._externalMediationImpressionUrl = ParseUrl("external_mediation_impression", serviceEndpoint);
                _state._externalMediationClickUrl = ParseUrl("external_mediation_click", serviceEndpoint);

                // optString gives an empty string when the key is missing, so with consent a reply
                // lacking "nuid" stores "" rather than keeping the old value.
                if (_hasConsent) {
                    _state._nuid = decodedJson.optString("nuid");
                    _preferencesEditor.putString(_nuidPref, _state._nuid);
                }

                // A cached reply from an earlier session must not set this session's feature or
                // session context.
                if (!readOnly) {
                    _state._beContext = decodedJson.optJSONObject("feature_context");
                    String sessionContext = decodedJson.optString("session_context");
                    if (!sessionContext.isEmpty()) {
                        synchronized (_sessionContext) {
                            _sessionContext.put(_state._sessionId, sessionContext);
                        }
                    }
                }

                JSONObject floorPrice = decodedJson.optJSONObject("floor_price_insights");
                if (floorPrice != null) {
                    // Delays are in seconds, indexed by retry count in GetRetryDelayInSeconds; for
                    // example [1, 4, 8]. An empty or missing array keeps the single 2 s default.
                    JSONArray delayArray = floorPrice.optJSONArray("delays");
                    if (delayArray != null) {
                        int authoredLength = delayArray.length();
                        if (authoredLength > 0) {
                            _state._delays = new float[authoredLength];

                            for (int i = 0; i < delayArray.length(); ++i) {
                                _state._delays[i] = (float) delayArray.getDouble(i);
                            }
                        }
                    }

                    if (floorPrice.has("timeout")) {
                        // Fractional seconds are allowed: 2.5 becomes 2500 ms.
                        double timeOutInS = floorPrice.optDouble("timeout");
                        _state._insightTimeoutInMs = (long) (timeOutInS * 1000);
                    }

                    // These two reset to 1000 and -1 only when the floor price section is present;
                    // otherwise they keep the values from the previous reply.
                    _state._globalTrackCooldownInMs = floorPrice.optInt("gtc", 1000);
                    _state._backfillTrackDelayInMs = floorPrice.optInt("bftd", -1);
                }

                JSONObject mediation = decodedJson.optJSONObject("mediation_options");
                if (mediation != null) {
                    JSONObject firstResponseReceivedTimeout = mediation.optJSONObject("first_response_received_timeout");
                    if (firstResponseReceivedTimeout != null) {
                        // getInt throws when either key is missing, and the catch below then skips
                        // the session and debug flags that follow.
                        _state._firstResponseTimeoutInterstitialInMs = firstResponseReceivedTimeout.getInt("interstitial");
                        _state._firstResponseTimeoutRewardedInMs = firstResponseReceivedTimeout.getInt("rewarded");
                    }
                }

                _state._isSessionOptimized = decodedJson.optBoolean("is_session_optimized");

                _state._isDebugEnabled = false;
                JSONObject evrovelOptions = decodedJson.optJSONObject("evrovel_options");
                if (evrovelOptions != null) {
                    _state._isDebugEnabled = evrovelOptions.optBoolean("enable_debug_data");
                }
            }  catch (JSONException e) {
                NLogW("Error parsing " + body + ": " + e);
            }
        }

        // Always returns a snapshot of the current State, even when parsing failed.
        return new InitConfiguration(_state);
    }

    /**
     * Called with the lock held by OnResume. The time is recorded even when the call is cancelled,
     * so a transport error delays the next attempt by a flat 2 s without advancing the backoff.
     */
    final void ScheduleInitCall(long now) {
        _timeOfLastInitCall = now;

        String errorMessage = _restHelper.updateTransportParam();
        if (errorMessage != null) {
            _initDelay = 2000;
            NLogD("Init call canceled: " + errorMessage);
            return;
        }

        // Doubling trace: 0 becomes 5000, then 10000, 20000 and so on; values above 3,600,000 ms
        // are clamped.
        if (_initDelay == 0) {
            _initDelay = _defaultInitDelay;
        } else {
            _initDelay += _initDelay;
            if (_initDelay > _maxInitDelay) {
                _initDelay = _maxInitDelay;
            }
        }

        _executor.execute(this::InitCall);
    }

    private static void invokeInsights(IOnInsights insights, Insights result) {
        insights.Invoke(result);
    }

    private void invokeOnReady(InitConfiguration config) {
        _onReady.Invoke(config);
    }

    /**
     * Runs on an executor thread and races cancelIfNotDone; whichever wins the completed flag
     * parses the result. Several mask bits may be set, for example 0x3 asks for "churn" and
     * "floor_price_banner".
     */
    private void fetchInsights(InsightRequest insightRequest) {
        HttpURLConnection connection = null;

        String result = null;
        int insightResultCode = 0;
        try {
            JSONObject post = new JSONObject();
            JSONArray insights = new JSONArray();
            if ((insightRequest.insightMask & InsightLevel_BehaviourInsight) == InsightLevel_BehaviourInsight) {
                insights.put("churn");
            }
            if ((insightRequest.insightMask & InsightLevel_FloorPriceBanner) == InsightLevel_FloorPriceBanner) {
                insights.put("floor_price_banner");
            }
            if ((insightRequest.insightMask & InsightLevel_FloorPriceInterstitial) == InsightLevel_FloorPriceInterstitial) {
                insights.put("floor_price_interstitial");
            }
            if ((insightRequest.insightMask & InsightLevel_FloorPriceRewarded) == InsightLevel_FloorPriceRewarded) {
                insights.put("floor_price_rewarded");
            }
            post.put("insights", insights);

            post.put("device", GetDeviceData());
            post.put("user_geo", GetUserGeoData());
            post.put("session", GetSessionData());

            // Present for floor-price requests; churn-only requests may carry no insight.
            if (insightRequest.insight != null) {
                post.put("ad_opportunity_id", insightRequest.insight._adOpportunityId);
                post.put("auction_id", insightRequest.insight._auctionId);
            }

            FillEvrovelData(false, _state._sessionId, post);

            JSONArray availableNetworks = _state._availableNetworks;
            if (availableNetworks != null) {
                post.put("ad_provider_configured_networks", availableNetworks);
            }

            JSONArray loadedAds = new JSONArray();

            // _adStates is guarded by the _adRequests monitor, hence this lock while reading it.
            synchronized (_instance._adRequests) {
                for (Map.Entry<String, AdState> entry : _adStates.entrySet()) {
                    AdState adState = entry.getValue();
                    // Only ad units whose last response was a load are reported;
                    // SendExternalMediationResponse stores the reported revenue in floorPrice, its
                    // precision in adUnit and the network in id.
                    if (adState.isPending) {
                        JSONObject loadedAd = new JSONObject();
                        loadedAd.put("revenue", adState.floorPrice);
                        loadedAd.put("revenue_precision", adState.adUnit);

                        AdInsight insight = adState.insight;
                        if (insight != null) {
                            JSONObject context = insight._context;
                            if (context != null) {
                                loadedAd.put("insight_context", context);
                            }
                            loadedAd.put("ad_type", GetAdType(insight._type));
                            loadedAd.put("session_id", insight._sessionId);
                            loadedAd.put("ad_unit_id", insight._requestedAdUnitId);
                            loadedAd.put("ad_opportunity_id", insight._adOpportunityId);
                            loadedAd.put("auction_id", insight._auctionId);
                        }
                        // Whole seconds since the ad loaded; 90,500 ms gives 90.
                        int ageInS = (int)((Now() - adState.lastRequestTime) / 1000);
                        loadedAd.put("age_seconds", ageInS);
                        loadedAd.put("network", adState.id);

                        loadedAds.put(loadedAd);
                    }
                }
            }
            post.put("loaded_ads", loadedAds);

            String postString = post.toString();
            NLogD("POST Insights: " + postString);

            // Callers check that this URL is non-null before queuing the fetch.
            connection = (HttpURLConnection) new URL(_state._insightsUrl).openConnection();
            connection.setRequestMethod("POST");
            RestHelper.addRequestHeaders(connection);
            connection.setDoOutput(true);
            connection.setConnectTimeout(RestHelper.connectTimeoutMs);
            connection.setReadTimeout(RestHelper.readTimeoutMs);
            // Stored on the request so cancelIfNotDone, on the scheduler thread, can disconnect it
            // and unblock a stalled read.
            insightRequest.connection = connection;

            OutputStream outputStream = connection.getOutputStream();

            byte[] bytes = postString.getBytes(StandardCharsets.UTF_8);
            outputStream.write(bytes, 0, bytes.length);

            insightResultCode = insightRequest.connection.getResponseCode();
            if (insightResultCode == 200) {
                InputStream inputStream = insightRequest.connection.getInputStream();
                BufferedReader bufferedReader =
                        new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String responseLine;
                // Stops reading once cancel(true) interrupts this thread.
                while ((responseLine = bufferedReader.readLine()) != null && !Thread.currentThread().isInterrupted()) {
                    stringBuilder.append(responseLine);
                }

                result = stringBuilder.toString();
                bufferedReader.close();
                inputStream.close();
                NLogD("POST /insight success " + insightResultCode + ": " + result);
            } else {
                NLogW("POST /insight error " + insightResultCode + ": " + insightRequest.connection.getResponseMessage());
            }
        } catch (Exception exception) {
            NLogI("TryGetInsights error " + exception.getMessage());
        } finally {
            if (insightRequest.connection != null) {
                insightRequest.connection.disconnect();
                insightRequest.connection = null;
            }
        }

        // compareAndSet lets only one of this method and the timeout parse, so the callbacks run
        // at most once per request.
        if (insightRequest.completed.compareAndSet(false, true)) {
            ParseInsights(insightRequest, insightResultCode, result);
        }
    }

    /**
     * A failed or empty result produces an empty Insights, type 0 and a null string. Churn takes
     * priority: if the behaviour bit is set, floor prices are ignored. Otherwise only the first
     * set bit in banner, interstitial, rewarded order is parsed. Adapter type codes are 1 for
     * churn and the bit value (2, 4, 8) for floor prices.
     */
    private void ParseInsights(InsightRequest insightRequest, int insightResultCode, String result) {
        Insights insights = new Insights();

        String stringResult = null;
        int insightType = 0;

        if (insightResultCode != 200 || result == null || result.isEmpty()) {
            // do nothing
        }
        else {
            try {
                JSONObject jsonResult = new JSONObject(result);
                if ((insightRequest.insightMask & InsightLevel_BehaviourInsight) == InsightLevel_BehaviourInsight) {
                    JSONObject churnObject = jsonResult.optJSONObject("churn");
                    if (churnObject != null) {
                        if (insightRequest.callback != null) {
                            insights._churn = new Churn(churnObject);
                        }

                        if (_adapterCallback != null) {
                            stringResult = churnObject.toString();
                            insightType = 1;
                        }
                    }
                } else {
                    JSONObject floorPriceObject = jsonResult.optJSONObject("floor_price");
                    if (floorPriceObject != null) {
                        if ((insightRequest.insightMask & InsightLevel_FloorPriceBanner) == InsightLevel_FloorPriceBanner) {
                            JSONObject bannerObject = floorPriceObject.optJSONObject("banner_configuration");
                            if (bannerObject != null && insightRequest.insight != null) {
                                insights._banner = insightRequest.insight.Parse(bannerObject);
                                insights._insight = insights._banner;

                                if (_adapterCallback != null) {
                                    insightType = 2;
                                    // The adapter receives the server object with the ids added,
                                    // so it can match the result to its request.
                                    bannerObject.put("ad_opportunity_id", insightRequest.insight._adOpportunityId);
                                    bannerObject.put("auction_id", insightRequest.insight._auctionId);
                                    bannerObject.put("request_id", insightRequest.insight._requestId);
                                    stringResult = bannerObject.toString();
                                }
                            }
                        } else if ((insightRequest.insightMask & InsightLevel_FloorPriceInterstitial) == InsightLevel_FloorPriceInterstitial) {
                            JSONObject interstitialObject = floorPriceObject.optJSONObject("interstitial_configuration");
                            if (interstitialObject != null && insightRequest.insight != null) {
                                insights._interstitial = insightRequest.insight.Parse(interstitialObject);
                                insights._insight = insights._interstitial;

                                if (_adapterCallback != null) {
                                    insightType = 4;
                                    interstitialObject.put("ad_opportunity_id", insightRequest.insight._adOpportunityId);
                                    interstitialObject.put("auction_id", insightRequest.insight._auctionId);
                                    interstitialObject.put("request_id", insightRequest.insight._requestId);
                                    stringResult = interstitialObject.toString();
                                }
                            }
                        } else if ((insightRequest.insightMask & InsightLevel_FloorPriceRewarded) == InsightLevel_FloorPriceRewarded) {
                            JSONObject rewardedObject = floorPriceObject.optJSONObject("rewarded_configuration");
                            if (rewardedObject != null && insightRequest.insight != null) {
                                insights._rewarded = insightRequest.insight.Parse(rewardedObject);
                                insights._insight = insights._rewarded;

                                if (_adapterCallback != null) {
                                    insightType = 8;
                                    rewardedObject.put("ad_opportunity_id", insightRequest.insight._adOpportunityId);
                                    rewardedObject.put("auction_id", insightRequest.insight._auctionId);
                                    rewardedObject.put("request_id", insightRequest.insight._requestId);
                                    stringResult = rewardedObject.toString();
                                }
                            }
                        }
                    }
                }
            } catch (JSONException exception) {
                NLogW("Error parsing behaviour insight: " + exception.getMessage());
            }
        }

        // The native callback goes to the main thread; the adapter callback below runs directly on
        // the current worker or scheduler thread.
        IOnInsights callback = insightRequest.callback;
        if (callback != null) {
            _handler.post(() -> invokeInsights(callback, insights));
        }

        if (_adapterCallback != null) {
            _adapterCallback.IOnInsights(insightRequest.callbackId, insightType, stringResult);
        }
    }

    /**
     * Scheduled 5 s after submission. cancel(true) interrupts the fetch, and the disconnect breaks
     * blocking network I/O that an interrupt alone may not end.
     */
    private void cancelIfNotDone(Future task, InsightRequest insightRequest) {
        if (!task.isDone()) {
            task.cancel(true);
            if (insightRequest.connection != null) {
                insightRequest.connection.disconnect();
                insightRequest.connection = null;
            }
            if (insightRequest.completed.compareAndSet(false, true)) {
                // Code -1 forces the empty-result path, so the caller still receives a callback.
                ParseInsights(insightRequest, -1, null);
            }
        }
    }

    private String ParseUrl(String key, JSONObject serviceEndpoints) throws JSONException {
        if (serviceEndpoints == null || !serviceEndpoints.has(key)) {
            return null;
        }
        String url = serviceEndpoints.getString(key);
        if (url.isEmpty()) {
            return null;
        }

        return url.startsWith("http") ? url : "https://" + url;
    }

    private void TryGetInsights(InsightRequest insightRequest) {
        // The 5 s cancel timer is fixed here; the parsed _insightTimeoutInMs is not read in this
        // method.
        Future insightTask = _executor.submit(() -> fetchInsights(insightRequest));
        _insightScheduler.schedule(() -> cancelIfNotDone(insightTask, insightRequest), 5, TimeUnit.SECONDS);
    }

    /**
     * type is the insight mask. With no valid init or no insights URL, the callback gets an empty
     * Insights at once on the caller's thread.
     */
    public void GetInsights(int type, AdInsight insight, IOnInsights callback) {
        int insightType = GetInsightType(type);

        if (!_isValidInitReceived || _state._insightsUrl == null) {
            callback.Invoke(new Insights());
            return;
        }

        synchronized (_adRequests) {
            // Only a mask that is exactly one floor-price bit yields a non-zero type; churn or
            // combined masks skip the opportunity bookkeeping.
            if (insightType != 0) {
                if (insight == null) {
                    // A null insight opens a new ad opportunity with the next persisted id;
                    // passing an existing one counts a new auction on it.
                    _state._adOpportunityId++;
                    _preferencesEditor.putInt(_adOpportunityIdPref, _state._adOpportunityId);
                    _preferencesEditor.apply();

                    // For example, with 130 entries the oldest 3 are removed, leaving 127, and the
                    // add makes 128.
                    if (_adRequests.size() > 127) {
                        _adRequests.subList(0, _adRequests.size() - 127).clear();
                    }

                    insight = new AdInsight(insightType, _state._sessionId, _state._adOpportunityId);
                    insight._firstRequestTime = Now();
                    _adRequests.add(insight);
                }
                else {
                    insight.OnNewAuction();
                }
            }
        }

        // Callback id -1 marks a native request, with no adapter id.
        InsightRequest insightRequest = new InsightRequest(-1, type, insight, callback);
        TryGetInsights(insightRequest);
    }

    /**
     * Bridge path: results return through the adapter callback with this callbackId. An existing
     * AdInsight is found by requestId, newest first; if none matches, a new opportunity is opened
     * as in GetInsights.
     */
    public void GetInsightsBridge(int callbackId, int insightMask, int requestId) {
        int insightType = GetInsightType(insightMask);

        if (!_isValidInitReceived || _state._insightsUrl == null) {
            if (_adapterCallback != null) {
                // When not ready, the adapter gets the raw mask as type and a null payload.
                _adapterCallback.IOnInsights(callbackId, insightMask, null);
            }

            return;
        }

        AdInsight insight = null;
        synchronized (_adRequests) {
            if (insightType != 0) {
                for (int i = _adRequests.size() - 1; i >= 0; i--) {
                    AdInsight existingInsight = _adRequests.get(i);
                    if (existingInsight._requestId == requestId) {
                        insight = existingInsight;
                        break;
                    }
                }

                if (insight == null) {
                    _state._adOpportunityId++;
                    _preferencesEditor.putInt(_adOpportunityIdPref, _state._adOpportunityId);
                    _preferencesEditor.apply();

                    insight = new AdInsight(insightType, _state._sessionId, _state._adOpportunityId);
                    insight._firstRequestTime = Now();
                    if (_adRequests.size() > 127) {
                        _adRequests.subList(0, _adRequests.size() - 127).clear();
                    }
                    _adRequests.add(insight);
                }
                else {
                    insight.OnNewAuction();
                }
            }
        }

        InsightRequest insightRequest = new InsightRequest(callbackId, insightMask, insight, null);
        TryGetInsights(insightRequest);
    }

    /**
     * Built from the cached Info, so it shows the screen size measured by the last
     * UpdateResolution call.
     */
    public JSONObject GetDeviceData() throws JSONException {
        JSONObject data = new JSONObject();

        data.put("make", _info._make);
        data.put("model", _info._model);
        data.put("os", _info._os);
        data.put("osv", _info._osVersion);
        data.put("hwv", _info._hardware);
        data.put("w", _info._width);
        data.put("h", _info._height);
        data.put("ppi", _info._dpi);
        data.put("pxratio", _info._scale);
        data.put("language", _info._language);

        JSONObject geo = new JSONObject();
        geo.put("utcoffset", _info._utcOffset);
        data.put("geo", geo);

        return data;
    }

    public JSONObject GetUserGeoData() throws JSONException {
        JSONObject geo = new JSONObject();
        geo.put("locale", _info._language);
        geo.put("country", _info._country);
        geo.put("utcoffset", _info._utcOffset);
        return geo;
    }

    /**
     * Adds the running foreground time to the stored total; with 60,000 ms stored, a resume at
     * 1,000,000 and now at 1,030,000, it reports 90,000. The now > resume check ignores a clock
     * that went backwards.
     */
    public JSONObject GetSessionData() throws JSONException {
        JSONObject session = new JSONObject();
        session.put("session_id", _state._sessionId);

        long now = Now();
        long currentDuration = _state._sessionDuration;
        if (_state._resumeTime > 0 && now > _state._resumeTime) {
            currentDuration += now - _state._resumeTime;
        }

        session.put("session_duration", currentDuration);
        return session;
    }

    /**
     * A JSON error leaves the fields put so far; the method never throws.
     */
    public JSONObject GetDebugState() {
        JSONObject debug = new JSONObject();
        try {
            debug.put("appId", _info._appId);
            debug.put("clientId", _info._clientId);
            debug.put("nuid", _state._nuid);
            debug.put("insightsUrl", _state._insightsUrl);
            debug.put("delays", new JSONArray(_state._delays));
        } catch (JSONException e) {
            // Ignore debug error
        }

        return debug;
    }

    /**
     * Adds the fields common to every request. sessionId picks the session context, so an event
     * for an ad from an earlier session carries that session's context. The pause time is added
     * only when addSessionSpecific is true and a pause has happened.
     */
    public void FillEvrovelData(boolean addSessionSpecific, int sessionId, JSONObject data) throws JSONException {
        data.put("app_install_token", _state._appInstallToken);

        if (_state._nuid != null) {
            data.put("nuid", _state._nuid);
        }
        // Sent as the inverse of consent, so true means the user withheld consent.
        data.put("opt_out", !_hasConsent);
        data.put("sdk_version", Version);

        if (_info._appId != null) {
            data.put("app_id", _info._appId);
        }
        if (_info._clientId != null) {
            data.put("client_id", _info._clientId);
        }
        data.put("platform", "android");
        data.put("bundle_id", _info._bundleId);
        data.put("app_version", _info._bundleVersion);
        data.put("event_sent_time", Now());

        String sessionContext;
        synchronized (_sessionContext) {
            sessionContext = _sessionContext.get(sessionId);
        }
        if (sessionContext != null) {
            data.put("session_context", sessionContext);
        }
        JSONObject ext = null;
        if (!_extraParams.isEmpty()) {
            // A copy of the extra parameters at this moment, including install and mediation data
            // set by the constructor and Init methods.
            ext = new JSONObject(_extraParams);
            data.put("ext", ext);
        }
        if (addSessionSpecific && _state._sessionPauseTime > 0) {
            if (ext == null) {
                ext = new JSONObject();
                data.put("ext", ext);
            }
            ext.put("session_pause_time", _state._sessionPauseTime);
        }
        if (_state._beContext != null) {
            data.put("feature_context", _state._beContext);
        }
        if (_state._adProviderCountry != null && !_state._adProviderCountry.isEmpty()) {
            data.put("ad_provider_country", _state._adProviderCountry);
        }

        // A fraction from 0 to 1, or -1 when no battery service is available.
        data.put("device_battery_level", GetBatteryLevel(_context));
    }

    private static float GetBatteryLevel(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (bm != null) {
            // Capacity is a percentage, so 57 becomes 0.57.
            return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) / 100.0f;
        }

        return -1;
    }

    /**
     * Called from OnResume after a long gap. The very first session of an install only raises the
     * sequence number from 0 to 1 and keeps session id 0. Later sessions raise the id, reset the
     * opportunity counter and clear the init backoff and session flag. Its puts are committed by
     * the apply at the end of OnResume.
     */
    private void StartNewSession() {
        if (_state._sequenceNumber == 0) {
            _state._sequenceNumber++;
            _preferencesEditor.putInt(_sequenceNumberPref, _state._sequenceNumber);
        } else {
            _state._sessionId++;
            _preferencesEditor.putInt(_sessionNumberPref, _state._sessionId);

            _state._sessionStart = _state._resumeTime;
            _timeOfLastInitCall = 0;
            _initDelay = 0;
            _isValidInitReceivedInSession = false;
            _state._adOpportunityId = 0;
            _preferencesEditor.putInt(_adOpportunityIdPref, 0);
        }
        _state._sessionDuration = 0;
    }

    /**
     * getRealSize gives the full display in pixels, system bars included, while the returned
     * metrics supply density and dpi.
     */
    public DisplayMetrics UpdateResolution() {
        WindowManager windowManager = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        Point size = new Point();
        display.getRealSize(size);

        _info._width = size.x;
        _info._height = size.y;

        return metrics;
    }

    /**
     * Folds the time since the last resume into the session duration and persists it; calling it
     * when already paused does nothing.
     */
    public void OnPause() {
        if (_state._resumeTime == -1) {
            return;
        }

        NLogI("OnPause " + _state._resumeTime);
        _state._pauseTime = Now();
        // Kept separately so the next init request can report when the app last went to the
        // background.
        _state._sessionPauseTime = _state._pauseTime;
        _state._sessionDuration += _state._pauseTime - _state._resumeTime;
        _state._resumeTime = -1;

        _preferencesEditor.putLong(_pauseTimePref, _state._pauseTime);
        _preferencesEditor.putLong(_sessionDurationPref, _state._sessionDuration);
        _preferencesEditor.apply();
    }

    /**
     * Ignored if already resumed. The gap since the last pause decides whether a new session
     * starts, and an init call is scheduled only on the first resume or a new session, when no
     * valid reply has arrived and no request is open.
     */
    public void OnResume(boolean firstResume) {
        if (_state._resumeTime != -1) {
            return;
        }

        _state._resumeTime = Now();
        // A clock moved backwards would give a negative gap; clamping the pause time makes the gap
        // 0, so no new session starts.
        if (_state._resumeTime < _state._pauseTime) {
            _state._pauseTime = _state._resumeTime;
        }
        long delta = _state._resumeTime - _state._pauseTime;
        NLogI("OnResume " + _state._pauseTime + " " + _state._resumeTime + " " + delta);
        // Strictly more than 30 minutes: paused at 10:00 and resumed at 10:31 starts a new
        // session, while resuming at exactly 10:30 does not.
        boolean shouldStartNewSession = delta > 30 * 60 * 1000;
        if (shouldStartNewSession) {
            StartNewSession();
        }

        // tryLock keeps the main thread from waiting while a worker applies a reply; if the lock
        // is busy, scheduling is skipped for this resume.
        if ((firstResume || shouldStartNewSession) && _initLock.tryLock()) {
            if (!_isValidInitReceived) {
                long now = Now();

                if (_initConnection == null) {
                    // On the first call after install or a new session both values are 0, so the
                    // call is scheduled at once.
                    if ((_timeOfLastInitCall + _initDelay) <= now) {
                        ScheduleInitCall(now);
                    }
                }
            }
            _initLock.unlock();
        }

        // Storing the resume time as the pause time means a process killed in the foreground
        // measures its next gap from this resume.
        _preferencesEditor.putLong(_pauseTimePref, _state._resumeTime);
        _preferencesEditor.apply();
    }

    /**
     * Finds the AdInsight by request id or response id, newest first. Matching continues past
     * entries that are not loaded (status 1), so the result is the newest loaded match, or else
     * the oldest match. The ad unit's pending state is then cleared, since a shown ad is no longer
     * reported as loaded.
     */
    static void SendImpression(boolean isClick, String mediationProvider, JSONObject data, String requestId, String responseId) {
        AdInsight insight = null;
        synchronized (_instance._adRequests) {
            for (int i = _instance._adRequests.size() - 1; i >= 0; i--) {
                AdInsight existingInsight = _instance._adRequests.get(i);
                if (existingInsight._id != null && existingInsight._id.equals(requestId)
                        || (responseId != null && responseId.equals(existingInsight._id2))) {
                    insight = existingInsight;
                    if (insight._status == 1) {
                        break;
                    }
                }
            }

            if (insight != null && insight._requestedAdUnitId != null) {
                AdState adState = _adStates.get(insight._requestedAdUnitId);
                if (adState != null) {
                    adState.isPending = false;
                    adState.floorPrice = 0;
                    adState.insight = null;
                    adState.adUnit = null;
                    adState.id = null;
                }
            }
        }

        if (insight == null) {
            NLogW("OnExternalMediationImpression unknown ad request: " + requestId + "/" + responseId + ", have you called OnExternalMediationRequest for it?");
            return;
        }

        // Bookkeeping above runs even before init, but nothing is sent until a valid reply has
        // arrived.
        if (!_isValidInitReceived) {
            return;
        }

        if (data == null) {
            data = new JSONObject();
        }
        String eventName = isClick ? "OnExternalMediationClick" : "OnExternalMediationImpression";
        try {
            data.put("session_id", _instance._state._sessionId);
            _instance.FillEvrovelData(false, insight._sessionId, data);

            data.put("mediation_provider", mediationProvider);
            data.put("ad_type", GetAdType(insight._type));
            data.put("ad_opportunity_id", insight._adOpportunityId);
            data.put("auction_id", insight._auctionId);
            data.put("calculated_floor_price", insight._floorPrice);
            data.put("requested_floor_price", insight._requestedFloorPrice);
            if (insight._context != null) {
                data.put("insight_context", insight._context);
            }
            data.put("auction_age_ms", insight._lastAuctionAge);
            data.put("opportunity_age_ms", insight._age);

            String bodyString = data.toString();
            NLogD(eventName + " success: " + bodyString);

            byte[] bytes = bodyString.getBytes(StandardCharsets.UTF_8);
            String impressionUrl = isClick ? _instance._state._externalMediationClickUrl : _instance._state._externalMediationImpressionUrl;
            // The provider name is added as a final path segment of the configured impression or
            // click URL.
            _instance._restHelper.post(impressionUrl + "/" + mediationProvider, bytes);
        } catch (Exception exception) {
            NLogW(eventName + " error: " + exception.getMessage());
        }
    }

    /**
     * A null config, from a failed or aborted init, is rebuilt from the cached reply in read-only
     * mode, or from defaults when nothing is cached. Must run under _initLock, as both callers do,
     * for the once-only flag to hold.
     */
    final void SendOnReady(InitConfiguration config) {
        if (config == null) {
            String initResponse = _preferences.getString(_initResponsePref, null);
            config = ParseAndApplyInitResponse(initResponse, true);
        }

        if (_adapterCallback != null) {
            _adapterCallback.IOnReady(config.GetAdapterResponse());
        }

        if (_onReady != null) {
            InitConfiguration readyConfig = config;
            _handler.post(() -> invokeOnReady(readyConfig));
        }

        _isInitCallbackDispatched = true;
    }

    /***** Public interface *****/
    public static void SetHasUserConsent(boolean value) {
        NLogI("SetHasUserConsent: " + value);

        boolean valueChanged = _hasConsent != value;
        _hasConsent = value;
        _isHasConsentSet = true;
        if (_instance != null && _instance._preferencesEditor != null) {
            // Any change forces a new init for the session; granting consent also clears the
            // process-wide flag, so the next first resume or new session calls init again.
            if (valueChanged) {
                _isValidInitReceivedInSession = false;
            }

            if (value) {
                _isValidInitReceived = false;
            } else {
                // Withdrawing consent drops the user id from memory and storage along with the
                // cached reply, which may contain it.
                _instance._state._nuid = null;
                _instance._preferencesEditor.remove(_nuidPref);
                _instance._preferencesEditor.remove(_initResponsePref);
            }

            _instance._preferencesEditor.putBoolean(_hasConsentPref, value);
            _instance._preferencesEditor.apply();
        }
    }

    /**
     * Sent under "ext" in every later request body; the concurrent map throws NullPointerException
     * for a null key or value.
     */
    public static void SetExtraParameter(String key, String value) {
        NLogI("Setting parameter \"" + key + "\": " + value);
        _extraParams.put(key, value);
    }

    /**
     * Maps the internal type codes 1 to 3, also used by GetInsightType, to the names sent to the
     * server; any other value becomes "uninitialized".
     */
    static String GetAdType(int adType) {
        switch (adType) {
            case 1: return "banner";
            case 2: return "interstitial";
            case 3: return "rewarded";
        }
        return "uninitialized";
    }

    /**
     * An insight's own positive delay wins. Otherwise the retry count is its auction id, or
     * without an insight, the count of non-loaded responses for the ad unit, which is 1 when the
     * unit is unknown. With delays [1, 4, 8], counts 0 and 1 give 1 s, 2 gives 4 s and 5 gives 8
     * s, since the index is clamped to the array.
     */
    public static float GetRetryDelayInSeconds(AdInsight insight, String adUnitId) {
        int retryCount;
        if (insight != null) {
            if (insight._delay > 0) {
                return insight._delay;
            }
            retryCount = insight._auctionId;
        } else {
            synchronized (_instance._adRequests) {
                AdState adState = _adStates.get(adUnitId);
                retryCount = adState != null ? adState.status : 1;
            }
        }

        int index = retryCount - 1;
        if (index < 0) {
            index = 0;
        } else if (index >= _instance._state._delays.length) {
            index = _instance._state._delays.length - 1;
        }
        return _instance._state._delays[index];
    }

    /**
     * Takes a base URL and appends the init path; null restores the default.
     */
    public static void SetOverride(String url) {
        if (url != null) {
            _initUrl = url + "/sdk/init";
        }
        else {
            _initUrl = _defaultInitUrl;
        }
    }

    public static void OnExternalMediationImpression(boolean isClick, String mediationProvider, JSONObject data,
                                                     String requestId, String responseId) {
        EvrovelPlugin evrovel = _instance;
        // Skipped when no endpoint for that event type came in the init reply; otherwise the work
        // moves to the executor so the caller is not blocked.
        if (evrovel == null || (!isClick && evrovel._state._externalMediationImpressionUrl == null) || (isClick && evrovel._state._externalMediationClickUrl == null)) {
            return;
        }
        evrovel._executor.execute(new ExternalImpressionTask(isClick, mediationProvider, data, requestId, responseId));
    }

    public static void OnExternalMediationImpressionAsString(boolean isClick, String mediationProvider, String requestId, String responseId, String data) {
        EvrovelPlugin evrovel = _instance;
        if (evrovel == null || (!isClick && evrovel._state._externalMediationImpressionUrl == null) || (isClick && evrovel._state._externalMediationClickUrl == null)) {
            return;
        }
        evrovel._executor.execute(new ExternalImpressionStringTask(isClick, requestId, mediationProvider, responseId, data));
    }

    /**
     * Only types 1 to 3 (banner, interstitial, rewarded) are accepted. The time is taken here,
     * before queuing, so request times reflect when the caller reported the request.
     */
    public static void OnExternalMediationRequest(String mediationProvider, int type, String id, String auctionId, double floorPrice, int requestId) {
        if (_instance == null) {
            return;
        }
        if (type < 1 || 3 < type) {
            NLogW("Ignoring external mediation request type " + type);
            return;
        }

        long now = Now();
        _instance._executor.execute(new ExternalMediationRequest(requestId, auctionId, type, now, id, floorPrice, mediationProvider));
    }

    /**
     * Matches the AdInsight by its request id only, newest first. It stores the response id so a
     * later impression can match on it, and updates the ad unit's state: a load (status 1) marks
     * it pending with revenue, precision and network and resets the miss count; any other status
     * increments the count used by GetRetryDelayInSeconds.
     */
    static void SendExternalMediationResponse(String mediationProvider, String networkAuctionId, String responseId,
                                              double revenue, String revenuePrecision, int status,
                                              String providerStatus, String networkStatus, String network, JSONObject data) {
        long now = Now();
        AdInsight insight = null;
        synchronized (_instance._adRequests) {
            for (int i = _instance._adRequests.size() - 1; i >= 0; i--) {
                AdInsight existingInsight = _instance._adRequests.get(i);
                if (existingInsight._id != null && existingInsight._id.equals(networkAuctionId)) {
                    insight = existingInsight;
                    insight._id2 = responseId;

                    insight._status = status;
                    insight._lastAuctionAge = now - insight._lastRequestTime;
                    insight._age = now - insight._firstRequestTime;

                    if (insight._requestedAdUnitId != null) {
                        AdState adState = _adStates.get(insight._requestedAdUnitId);
                        if (adState == null) {
                            adState = new AdState();
                            _adStates.put(insight._requestedAdUnitId, adState);
                        }

                        adState.insight = insight;
                        adState.isPending = status == 1;
                        if (adState.isPending) {
                            adState.floorPrice = revenue;
                            adState.adUnit = revenuePrecision;
                            adState.id = network;
                            adState.lastRequestTime = now;
                            adState.status = 0;
                        }
                        else {
                            adState.status++;
                        }
                    }

                    break;
                }
            }
        }

        if (insight == null) {
            NLogW("OnExternalMediationResponse unknown ad request: " + networkAuctionId + ", have you called OnExternalMediationRequest for it?");
            return;
        }

        if (!_isValidInitReceived) {
            return;
        }

        String sendUrl = _instance._state._externalMediationResponseUrl;
        if (sendUrl == null) {
            return;
        }

        // Status codes map to server strings: 1 "ad_loaded", 2 "no_fill", anything else "other".
        String statusString = "other";
        if (status == 1) {
            statusString = "ad_loaded";
        }
        else if (status == 2) {
            statusString = "no_fill";
        }

        try {
            if (data == null) {
                data = new JSONObject();
            }
            data.put("session_id", _instance._state._sessionId);
            _instance.FillEvrovelData(false, insight._sessionId, data);

            data.put("ad_opportunity_id", insight._adOpportunityId);
            data.put("auction_id", insight._auctionId);

            data.put("mediation_provider", mediationProvider);
            data.put("ad_type", GetAdType(insight._type));
            data.put("calculated_floor_price", insight._floorPrice);
            data.put("status", statusString);

            data.put("requested_floor_price", insight._requestedFloorPrice);
            if (insight._adUnit != null) {
                data.put("recommended_ad_unit_id", insight._adUnit);
            }
            if (insight._requestedAdUnitId != null) {
                data.put("ad_unit_id", insight._requestedAdUnitId);
            }
            else {
                // An empty string keeps the field present when the insight has no ad unit.
                data.put("ad_unit_id", "");
                NLogW("Ad request " + networkAuctionId + " does not have valid associated insight: Are OnExternalMediation callbacks called correctly?");
            }
            // A negative revenue means none was reported, so revenue and precision are left out.
            if (revenue >= 0) {
                data.put("revenue", revenue);
                if (revenuePrecision != null) {
                    data.put("precision", revenuePrecision);
                }
            }
            if (insight._context != null) {
                data.put("insight_context", insight._context);
            }

            data.put("auction_age_ms", insight._lastAuctionAge);
            data.put("opportunity_age_ms", insight._age);

            if (providerStatus != null) {
                data.put("provider_status", providerStatus);
            }
            if (networkStatus != null) {
                data.put("network_status", networkStatus);
            }

            String bodyString = data.toString();
            NLogD("OnExternalMediationResponse: " + bodyString);

            byte[] bytes = bodyString.getBytes(StandardCharsets.UTF_8);
            _instance._restHelper.post(sendUrl, bytes);
        } catch (Exception exception) {
            NLogW("OnExternalMediationResponse error: " + exception.getMessage());
        }
    }

    public static void OnExternalMediationResponseAsString(String mediationProvider, String networkAuctionId, String responseId,
                                                           double revenue, String revenuePrecision, int status,
                                                           String providerStatus, String networkStatus, String network, String data) {
        EvrovelPlugin evrovel = _instance;
        if (evrovel == null) {
            return;
        }
        // Parsing and sending happen on the executor; a saturated pool drops the task with only a
        // log line.
        ExternalResponseStringTask task = new ExternalResponseStringTask(data, mediationProvider,
                networkAuctionId, responseId, revenue, revenuePrecision, status,
                providerStatus, networkStatus, network);
        evrovel._executor.execute(task);
    }

    public static void OnExternalMediationResponse(String mediationProvider, String networkAuctionId, String responseId,
                                                   double revenue, String revenuePrecision, int status,
                                                   String providerStatus, String networkStatus, String network, JSONObject data) {
        EvrovelPlugin evrovel = _instance;
        if (evrovel == null) {
            return;
        }
        ExternalResponseTask task = new ExternalResponseTask(mediationProvider, networkAuctionId,
                responseId, revenue, revenuePrecision, status,
                providerStatus, networkStatus, network, data);
        evrovel._executor.execute(task);
    }

    /**
     * Wall-clock milliseconds plus the debug offset; all session timing and ages in this class use
     * it.
     */
    public static long Now() {
        long now = System.currentTimeMillis();
        return now + _debugTimeOffset;
    }

    /**
     * For testing: an offset of 1,860,000 ms applied between a pause and the next resume makes
     * that gap exceed the 30-minute session threshold.
     */
    public static void SetDebugTime(long timeOffset) {
        _debugTimeOffset = timeOffset;
    }

    /**
     * With the flag set, the id is copied to the clipboard and shown in a toast, so the call must
     * come from a thread with a Looper, such as the main thread.
     */
    public String GetNuid(boolean logAndCopyToClipboard) {
        NLogI("Nuid: " + _state._nuid);

        if (logAndCopyToClipboard) {
            ClipboardManager clipboard = (ClipboardManager) _context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("nuid", _state._nuid);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(_context, _state._nuid, Toast.LENGTH_SHORT).show();
        }

        return _state._nuid;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
        // Only the first callback seen with the counter at -1 sets it to 1; after that, creation
        // does not change the count, which start and stop maintain.
        if (_activityReferences == -1) {
            _activityReferences = 1;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // A start that follows a configuration-change stop is not counted, because that stop was
        // not subtracted either.
        if (!_isActivityChangingConfigurations) {
            if (_activityReferences == -1) {
                _activityReferences = 1;
            } else {
                ++_activityReferences;
            }

            // The count reaching 1 means the app came back to the foreground; OnResume ignores the
            // call if already resumed.
            if (_activityReferences == 1) {
                OnResume(false);
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Stored for the next onActivityStarted, which then skips counting the recreated activity.
        _isActivityChangingConfigurations = activity.isChangingConfigurations();
        if (!_isActivityChangingConfigurations) {
            --_activityReferences;
            // Clamped at 0 so extra stops cannot push the count negative; with no started activity
            // left, the session is paused.
            if (_activityReferences <= 0) {
                _activityReferences = 0;
                OnPause();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Exact match only: a single floor-price bit gives the ad type code 1 to 3, while churn or any
     * combined mask gives 0.
     */
    private static int GetInsightType(int insightMask) {
        if (insightMask == InsightLevel_FloorPriceBanner) {
            return 1;
        }
        if (insightMask == InsightLevel_FloorPriceInterstitial) {
            return 2;
        }
        if (insightMask == InsightLevel_FloorPriceRewarded) {
            return 3;
        }
        return 0;
    }

    /**
     * Bit flags that can be combined into one request mask, for example 0x3 for churn plus banner.
     */
    static final int InsightLevel_BehaviourInsight        = 0x00000001;
    static final int InsightLevel_FloorPriceBanner        = 0x00000002;
    static final int InsightLevel_FloorPriceInterstitial  = 0x00000004;
    static final int InsightLevel_FloorPriceRewarded      = 0x00000008;

    /**
     * Mutable session counters and server-provided settings shared by the main thread and worker
     * threads; _resumeTime is -1 while paused and _delays holds seconds.
     */
    public static class State {
        String _appInstallToken;
        public String _nuid;
        String _insightsUrl;

        String _externalMediationRequestUrl;
        String _externalMediationResponseUrl;
        String _externalMediationImpressionUrl;
        String _externalMediationClickUrl;

        public int _adOpportunityId;

        public long _insightTimeoutInMs = 5000;
        public float[] _delays = new float[] { 2f };

        public int _sequenceNumber;
        public int _sessionId;
        public long _sessionStart;
        public long _sessionDuration;
        public long _pauseTime;
        public long _resumeTime;
        public long _sessionPauseTime;

        public int _firstResponseTimeoutInterstitialInMs;
        public int _firstResponseTimeoutRewardedInMs;
        public int _globalTrackCooldownInMs = 1000;
        public int _backfillTrackDelayInMs = -1;

        public JSONObject _beContext;
        public String _adProviderCountry;
        public OptimizationType _optimizationType;
        public JSONArray _availableNetworks;
        public boolean _isSessionOptimized;
        public boolean _isDebugEnabled;
    }

    /**
     * Application and device description gathered once by the constructor; width and height are
     * pixels and _utcOffset is seconds.
     */
    public static class Info {
        public String _appId;
        public String _clientId;
        public int _dpi;

        public float _scale;
        public String _bundleId;
        public String _bundleVersion;
        public String _hardware;
        public String _os;
        public String _osVersion;
        public String _model;
        public String _make;

        public int _width;
        public int _height;
        public int _utcOffset;
        public String _language;
        public String _country;

        public String _integration;
    }

    /**
     * The string form is the value sent as "should_optimize" in the init body.
     */
    public enum OptimizationType {
        Unknown("unknown"),
        Optimized("optimized"),
        NotOptimized("not_optimized");

        private final String _name;

        OptimizationType(String name) {
            this._name = name;
        }

        @Override
        public String toString() {
            return _name;
        }

        public static OptimizationType FromInt(int value) {
            switch (value) {
                case 1: return Optimized;
                case 2: return NotOptimized;
            }

            return Unknown;
        }
    }

    /**
     * Static and concurrent, so SetExtraParameter may be called from any thread and before init;
     * values are Strings or the Long install time.
     */
    public static Map<String, Object> _extraParams = new ConcurrentHashMap<>();

    /**
     * Delivered on the main thread, except when GetInsights is called before init, where it runs
     * at once on the caller's thread.
     */
    public static interface IOnInsights {
        void Invoke(Insights insights);
    }

    /**
     * Posted to the main thread once per process with the configuration from the first init call
     * to finish.
     */
    public static interface IOnReady {
        void Invoke(InitConfiguration state);
    }
}
