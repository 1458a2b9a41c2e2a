// Part of the Adjust stand-in (see Adjust): the settings the app passes.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final Context context;
    final String appToken;
    final String environment;
    LogLevel logLevel = LogLevel.INFO;
    boolean preinstallTrackingEnabled;
    boolean sendInBackground;
    OnAttributionChangedListener onAttributionChangedListener;
    OnEventTrackingSucceededListener onEventTrackingSucceededListener;
    OnEventTrackingFailedListener onEventTrackingFailedListener;
    OnSessionTrackingSucceededListener onSessionTrackingSucceededListener;
    OnSessionTrackingFailedListener onSessionTrackingFailedListener;

    /**
     * Stores the values unchecked, while Adjust's constructor checks the app token and environment
     * and marks the config invalid when they fail.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) { this.logLevel = logLevel; }
    public void setPreinstallTrackingEnabled(boolean enabled) { this.preinstallTrackingEnabled = enabled; }
    public void setSendInBackground(boolean enabled) { this.sendInBackground = enabled; }
    public void setOnAttributionChangedListener(OnAttributionChangedListener l) { onAttributionChangedListener = l; }
    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener l) { onEventTrackingSucceededListener = l; }
    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener l) { onEventTrackingFailedListener = l; }
    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener l) { onSessionTrackingSucceededListener = l; }
    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener l) { onSessionTrackingFailedListener = l; }
}
