/*
 * One Runnable class serves many call sites. The id given at construction picks which static hook
 * to call, and the target is cast to that hook's parameter type. For example, AnrWatchDog uses id
 * 0 so its main-thread tick resets the elapsed counter, and TaskRunner uses id 13 to run its
 * looper. The id is final, so every run of an instance calls the same hook.
 */
package p.haeg.adapter;

public final class RunnableDispatcher implements Runnable {
    /**
     * Ids 0 to 14 each map to one case; any other value, including negatives, falls to the default
     * case.
     */
    public final int classId;
    /**
     * Must have the type the id's case expects. A mismatch throws ClassCastException only when run
     * is called, not at construction.
     */
    public final Object target;

    public RunnableDispatcher(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.classId) {
            case 0:
                // Resets elapsedMs and anrReported. The watchdog thread treats a nonzero elapsedMs
                // after its sleep as a blocked main thread.
                AnrWatchDog.$r8$lambda$LpwrK2qddJpXCcYG38sY5ceRpMY((AnrWatchDog) this.target);
                return;
            case 1:
                AdObserver.$r8$lambda$mUgZkEvXVJ__6Fj35JQUhyMomCY((AdObserver) this.target);
                return;
            case 2:
                AdObserver.Worker.$r8$lambda$F8w2yNb38IY3kaZtFq38E_DXZzs((AdObserver.Worker) this.target);
                return;
            case 3:
                EventScheduler.$r8$lambda$rkI5Zc_XUZP_Pqcb5LbE84_nniY((EventScheduler) this.target);
                return;
            case 4:
                ImpressionDetector.Probe.$r8$lambda$MrATs3MjlKTSngDHho9C_Ikx7YY((ImpressionDetector.Probe) this.target);
                return;
            case 5:
                ClickTracker.$r8$lambda$iZnUCYPAyNS0w97Xh9mI96ekuTY((ClickTracker) this.target);
                return;
            case 6:
                ClickTracker.Ticker.$r8$lambda$0_ycrW4it1O7rphku3HKJhVDVuk((ClickTracker.Ticker) this.target);
                return;
            case 7:
                LoadWatcher.$r8$lambda$uQWd3cLLT_v3lA78WKiyvrGhOHI((LoadWatcher) this.target);
                return;
            case 8:
                LoadWatcher.Countdown.$r8$lambda$3PlmxYAoomSYg4j4BTeLxq_ZFRg((LoadWatcher.Countdown) this.target);
                return;
            case 9:
                PlaybackMonitor.Poller.Step.run((PlaybackMonitor) this.target);
                return;
            case 10:
                QueueProcessor.$r8$lambda$_LktqXzaqPkKUEg_CfOwiEEJ8fE((QueueProcessor) this.target);
                return;
            case 11:
                QueueProcessor.Drainer.$r8$lambda$TldQlma84K89RDN2La_xHjlEqm8((QueueProcessor.Drainer) this.target);
                return;
            case 12:
                ScreenDetector.Scanner.Pass.start((ScreenDetector) this.target);
                return;
            case 13:
                // Calls runLooper, which prepares a looper on whichever thread executes this run.
                TaskRunner.$r8$lambda$6VrlCISYzKoT9qcz5v8fGglJ3mc((TaskRunner) this.target);
                return;
            case 14:
                WebInspector.$r8$lambda$sS9YBj01FTOAvPCoUjR9zyoLTCk((WebInspector) this.target);
                return;
            default:
                // Reached by every id not listed above, so the target must then be a
                // WebInspector.Sweep.
                WebInspector.Sweep.$r8$lambda$fyMYy81VHcsrZ8pw8fdTLQMENpI((WebInspector.Sweep) this.target);
                return;
        }
    }
}
