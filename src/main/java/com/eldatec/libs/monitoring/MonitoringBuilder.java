/*
 * Holds the context and debug flag; build returns the existing singleton if there is one, ignoring
 * both, or otherwise constructs a new one.
 */
package com.eldatec.libs.monitoring;

import android.content.Context;

public class MonitoringBuilder {
	private boolean mDebug;
	
	private Context mContext;
	
	public MonitoringBuilder(Context context) {
		mContext = context;
	}
	
	public synchronized Monitoring build() {
		if (Monitoring.hasBeenInitialized())
			return Monitoring.getInstance();
		
		return new Monitoring(mContext, mDebug);
	}
	
	public MonitoringBuilder withDebug(boolean debug) {
		mDebug = debug;
		return this;
	}
}
