package app.logging;

import com.prisalin.analytics.di.AnalyticsModuleKt;

import org.koin.core.module.Module;

/**
 * The app's TaggedLogger "analytics" (the AnalyticsTracker that the "firebase" tracker forwards to,
 * with its Retrofit and the device values it sends): the analytics module registers it.
 */
public abstract class LoggingModule {
    public static final Module getModule() {
        return AnalyticsModuleKt.getAnalyticsModule();
    }
}
