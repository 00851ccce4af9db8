/*
 * Captures an ANR report: the constructor takes a given thread's stack as the exception's own, and
 * getProcessMap snapshots every live thread into an ANRDetection, one ANRStackTrace per thread
 * with a non-empty stack. Each trace gets a title of name, id and state plus one formatted line
 * per frame, and the trace of the thread named main supplies the detection's reason. The unity
 * variants format with Locale.US, put two fixed native-frame lines atop the main thread's trace,
 * and flag traces that hold a line naming a Unity or Mono library.
 */
package com.eldatec.libs.anr;

import android.util.Log;

import com.eldatec.libs.anr.models.ANRDetection;
import com.eldatec.libs.anr.models.ANRStackTrace;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnrException extends Exception {

    //FOR LOG UNITY
    private static final String MAIN_THREAD_NAME = "main";
    /**
     * Fixed lines added to the main trace in unity mode; only the second passes
     * containsUnitySymbol, so it alone marks that trace as Unity.
     */
    private static final String FIRST_UNITY_SYMBOL = "#00  pc 0000000000055ac0  /system/lib/libc.so (nanosleep+12)";
    private static final String SECOND_UNITY_SYMBOL = "#01  pc 00000000005f7474  /data/app/com.example.sampleapp-6NMsYI5Wi7pFjU7183f_4Q==/lib/arm/libunity.so (???)";
    private static final String LIB_UNITY = "libunity.so";
    private static final String LIB_MONO = "libmono.so";


    public AnrException(Thread mainThread) {
        super("ANR detected");
        // Replaces this exception's stack with the given thread's, so the report shows where that
        // thread was, not where the exception was built.
        setStackTrace(mainThread.getStackTrace());
    }

    public ANRDetection getProcessMap() {
        ANRDetection anrDetection = new ANRDetection();
        printProcessMap(anrDetection);
        return anrDetection;
    }

    public void printProcessMap(ANRDetection anrDetection) {
        // Snapshot of all live threads; any thread with no frames is skipped and never reaches the
        // detection.
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        for (Thread thread : map.keySet()) {
            if (map.get(thread).length>0) printThread(anrDetection, Locale.getDefault(), thread, map.get(thread));
        }
    }

    private void printThread(ANRDetection anrDetection, Locale locale, Thread thread, StackTraceElement[] stackTraceElements) {
        ANRStackTrace anrStackTrace = new ANRStackTrace();
        anrStackTrace.setTitle(String.format(locale, "tname: %s tid: %s state: %s", thread.getName(), thread.getId(),  thread.getState()));
        for (StackTraceElement ste: stackTraceElements) {
            anrStackTrace.addStackTrace(String.format(locale, "%s.%s(%s:%d)", ste.getClassName(), ste.getMethodName(), ste.getFileName(), ste.getLineNumber()));
        }
        // Map iteration order is unspecified, so if several threads are named main, the last one
        // visited sets the reason.
        if (thread.getName().equals(MAIN_THREAD_NAME)) {
            anrDetection.setReason(anrStackTrace.getReason());
        }

        anrDetection.addThreadStackTrace(anrStackTrace);
    }

    //FOR LOG UNITY
    public ANRDetection getProcessMap(boolean unity) {
        ANRDetection anrDetection = new ANRDetection();

        printProcessMap(anrDetection,unity);

        return anrDetection;
    }

    public void printProcessMap(ANRDetection anrDetection, boolean unity) {
        // Same walk as the default-locale version, but Locale.US keeps number formatting the same
        // on every device.
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        for (Thread thread : map.keySet()) {
            //agrega las trazas del hilo
            if (map.get(thread).length>0) printThread(anrDetection, Locale.US, thread, map.get(thread),unity);
        }
    }

    private void printThread(ANRDetection anrDetection, Locale locale, Thread thread, StackTraceElement[] stackTraceElements, boolean unity) {
        ANRStackTrace anrStackTrace = new ANRStackTrace();
        anrStackTrace.setTitle(String.format(locale, "tname: %s tid: %s state: %s", thread.getName(), thread.getId(),  thread.getState()));

        // Both conditions are required, so the fixed lines land only in the main trace, and only
        // ahead of its real frames.
        if ( thread.getName().equals(MAIN_THREAD_NAME) && unity) {
            Log.d("UnitySymbol","UNITY SYMBOL");

            anrStackTrace.addStackTrace(FIRST_UNITY_SYMBOL);
            processUnitySymbol(anrStackTrace, FIRST_UNITY_SYMBOL);
            anrStackTrace.addStackTrace(SECOND_UNITY_SYMBOL);
            processUnitySymbol(anrStackTrace, SECOND_UNITY_SYMBOL);
        }

        for (StackTraceElement ste: stackTraceElements) {
            String stackTrace = String.format(locale, "%s.%s(%s:%d)", ste.getClassName(), ste.getMethodName(), ste.getFileName(), ste.getLineNumber());
            //maneja trazas, verifica si es de unity
            processUnitySymbol(anrStackTrace, stackTrace);
            anrStackTrace.addStackTrace(stackTrace);
        }
        if (thread.getName().equals(MAIN_THREAD_NAME)) {
            anrDetection.setReason(anrStackTrace.getReason());
        }

        anrDetection.addThreadStackTrace(anrStackTrace);
    }

    /**
     * Only ever sets the flag to true, so one matching line marks the whole trace and later lines
     * cannot clear it.
     */
    private void processUnitySymbol(ANRStackTrace anrStackTrace, String stackTrace) {
        boolean containsUnitySymbol;
        containsUnitySymbol = containsUnitySymbol(stackTrace);
        if (containsUnitySymbol) {
            anrStackTrace.setWithUnity(true);
        }
    }

    // A native frame ("#NN ...") that references the Unity or Mono library
    private boolean containsUnitySymbol(String stackTrace) {
        // Both tests use find, so matches may sit anywhere in the line. Example:
        // FIRST_UNITY_SYMBOL has a '#' frame but no library name, giving false;
        // SECOND_UNITY_SYMBOL has '#01' and libunity.so, giving true.
        Pattern pattern1 = Pattern.compile("(#[0-9]*)\\w+");
        Pattern pattern2 = Pattern.compile("libunity.so"+"|"+"libmono.so");
        Matcher matcher1 = pattern1.matcher(stackTrace);
        Matcher matcher2 = pattern2.matcher(stackTrace);
        return matcher1.find() && matcher2.find();
    }
}
