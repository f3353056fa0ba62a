package app.report;

import com.prisalin.adtrace.di.AdtraceModuleKt;

import org.koin.core.module.Module;

/**
 * The tracker that reports installs and events to AdTrace (the "adtrace" AnalyticsTracker the main
 * activity's presenter and the screens inject): the reporting module that no other list holds.
 */
public abstract class ReportModule {
    public static final Module getModule() {
        return AdtraceModuleKt.getAdtraceModule();
    }
}
