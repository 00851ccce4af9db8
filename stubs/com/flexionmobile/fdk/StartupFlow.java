// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): only the members the
// platform's Flexion stores call. On a Flexion device (FLX.channel has a name) the flows succeed and the store is
// never paid; elsewhere every flow ends in its error callback.
package com.flexionmobile.fdk;

import android.app.Activity;

public class StartupFlow extends Flow<InitStartupFlowSuccessResult, InitStartupFlowErrorResult, StartupFlow> {
    public StartupFlow activity(Activity activity) {
        return this;
    }

    @Override
    protected void run() {
        succeed(new InitStartupFlowSuccessResult());
    }

    @Override
    protected InitStartupFlowErrorResult unavailable() {
        return new InitStartupFlowErrorResult(ErrorResult.UNAVAILABLE);
    }
}
