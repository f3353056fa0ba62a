package com.prisalin.app.android

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

/**
 * The app's Koin modules, each registered once: the module lists the program holds, then one
 * block a part for the com.prisalin modules that nothing lists (of twins, the fullest).
 */
fun appModules(): List<Module> = listOf(
    // P1 start: the modules of AppModules.getModules() (app/di2) that compile, each once (AppModules
    // itself joins when all it lists compile), then the start path's unlisted ones
    app.di2.ConfigModule.getModule(),
    app.core.CoreModule.getModule(),
    app.di2.FlavorModule.getModule(),
    app.splash.di.SplashModuleKt.getSplashModule(),
    app.di2.SmsModule.getModule(),
    app.network.networkModule,
    app.di3.AppConfigsModuleKt.getAppConfigsModule(),
    app.di3.DispatchersModuleKt.getDispatchersModule(),
    app.network.ApiServiceModule.getModule(),
    com.prisalin.remote.di.interceptorModule,
    // the analytics trackers the start path injects ("analytics", "firebase", "adtrace", "insider")
    com.prisalin.analytics.di.analyticsModule,
    com.prisalin.firebase.di.firebaseModule,
    com.prisalin.adtrace.di.adtraceModule,
    com.prisalin.insider.di.insiderModule,
    // P2 login and PIN
    com.prisalin.permissionManager.di.moduleFeaturePermissionManager,
    com.prisalin.token_revocation.di.moduleFeatureTokenRevocation,
    com.prisalin.forceupdate.di.getModule(),
    // the session's token store: AppDatabase's token tables, each text encrypted
    org.koin.dsl.module {
        single<cv.SessionStore> {
            com.prisalin.repository.user.UserTokenRepositoryImpl(
                androidx.room.Room.databaseBuilder(
                    androidContext(),
                    com.prisalin.app.android.data.database.AppDatabase::class.java,
                    "default.file"
                ).build().getDao(),
                get(),
                mh.KeyStoreWrapper(androidContext()),
                get()
            )
        }
    },
    // P11 payment SDK: the app's PaymentSdk and the SDK's own graph
    com.prisalin.sdk_payment.di.getSdkPaymentModule(),
    com.prisalin.sdkv2.di.moduleSdkV2,
    // P3 home: the home part's repositories
    com.prisalin.home.di.moduleHomeData,
    // P7 vehicles: the toll service
    com.prisalin.toll.di.moduleTollData,
    // main page and home: home's view models, adapters and use cases, the main page's view model,
    // and the session store the screens hand results through
    com.prisalin.home.di.moduleFeatureHome,
    org.koin.dsl.module { single { store.SessionStore() } },
    // P8 credit: the credit repository and the use cases of its screens
    com.prisalin.app.android.ui.credit.di.moduleCreditData,
    // P4 cards and card-to-card: the data layer (card API, active banks, encryption, handshake, repository)
    com.prisalin.card_to_card.di.moduleCardToCardData,
)
