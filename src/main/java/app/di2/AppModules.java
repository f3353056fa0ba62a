/*
 * Gathers every Koin module the app loads into one list with a fixed order: ConfigModule, the
 * feature modules, the core modules, SmsModule, the data modules, then ReportModule. getModules
 * returns that same list instance on every call.
 */
package app.di2;

import app.analytics.AnalyticsModule;

import app.di3.AppConfigsModuleKt;

import app.di3.DispatchersModuleKt;

import app.network.ApiServiceModule;

import app.network.NetworkModuleKt;

import app.splash.di.SplashModuleKt;

import app.webview.di.WebViewModuleKt;

import app.storage.StorageModule;

import app.logging.LoggingModule;

import app.payment.PaymentModule;

import app.profile.ProfileModule;

import app.card.CardModule;

import app.report.ReportModule;

import app.core.CoreModule;

import java.util.List;

import org.koin.core.module.Module;

import kotlin.collections.CollectionsKt;

public abstract class AppModules {
    private static final List coreModules = CollectionsKt.listOf(new Module[]{CoreModule.getModule(), FlavorModule.getModule(), SplashModuleKt.getSplashModule(), WebViewModuleKt.getModule(), PaymentModule.getModule()});
    private static final List dataModules = CollectionsKt.listOf(new Module[]{NetworkModuleKt.getNetworkModule(), LoggingModule.getModule(), StorageModule.getModule(), AppConfigsModuleKt.getAppConfigsModule(), DispatchersModuleKt.getDispatchersModule(), ApiServiceModule.getModule()});
    private static final List featureModules = CollectionsKt.listOf(new Module[]{AnalyticsModule.getModule(), ProfileModule.getModule(), CardModule.getModule()});
    /**
     * Static fields initialise in textual order, so the three group lists above are already built
     * when this runs. Placed above them, this field would see those lists as null.
     */
    private static final List allModules = CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(ConfigModule.getModule().plus(featureModules), coreModules), SmsModule.getModule()), dataModules), ReportModule.getModule());

    public static final List getModules() {
        return allModules;
    }
}
