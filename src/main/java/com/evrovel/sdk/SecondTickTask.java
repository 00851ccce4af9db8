package com.evrovel.sdk;

import java.util.TimerTask;

/**
 * Runs every second. While resumed and without a valid init in this session (a new session or a
 * consent change clears it), makes the init call once the backoff window has passed.
 */
final class SecondTickTask extends TimerTask {
    private final EvrovelPlugin _plugin;

    SecondTickTask(EvrovelPlugin plugin) {
        _plugin = plugin;
    }

    @Override
    public void run() {
        if (EvrovelPlugin._isValidInitReceivedInSession || _plugin._state._resumeTime == -1) {
            return;
        }
        if (_plugin._initLock.tryLock()) {
            long now = EvrovelPlugin.Now();
            if (_plugin._initConnection == null && (_plugin._timeOfLastInitCall + _plugin._initDelay) <= now) {
                _plugin.ScheduleInitCall(now);
            }
            _plugin._initLock.unlock();
        }
    }
}
