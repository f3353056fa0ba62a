/*
 * Wires the main screen's presenter and the shared token, storage, preference, splash and
 * status-bar services into one Koin module. Definitions declared with single are created once and
 * reused, while factory definitions build a new instance on every request. The splash publisher
 * and listener resolve the same "splashFlowable" subject, so anything one publishes reaches the
 * other. The two status-bar use cases do the same with the "statusBar" subject. Unqualified get()
 * calls resolve by the parameter's type, and qualified ones by name.
 */
package com.prisalin.app.android.di

import ai.UseCaseClearTokenImpl
import ai.UseCaseRefreshTokenImpl
import bi.UseCaseAmount
import bi.UseCaseAmountImpl
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.domain.usecase.UseCaseProfileUserImpl
import com.prisalin.app.android.ui.main.PresenterMain
import com.prisalin.mini_domain.model.PinQueue
import com.prisalin.mini_domain.model.PinQueueImpl
import dx.GetProfileUseCase
import ej.UseCaseGetPreference
import ej.UseCaseGetPreferenceImpl
import ej.UseCaseSavePreference
import ej.UseCaseSavePreferenceImpl
import gj.TopUpUserPhoneHolder
import io.reactivex.subjects.PublishSubject
import kh.TokenRepository
import lj.UseCaseSplashListener
import lj.UseCaseSplashListenerImpl
import lj.UseCaseSplashPublisher
import lj.UseCaseSplashPublisherImpl
import mh.LocalStorage
import mh.LocalStorageImpl
import statusbar.UseCaseStatusBarColorStream
import statusbar.UseCaseStatusBarColorStreamImpl
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisherImpl
import oh.PreferenceStorage
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import qj.UseCaseClearToken
import qj.UseCaseGetToken
import qj.UseCaseRefreshToken
import qj.UseCaseSaveToken
import tw.UseCaseUserInfo
import wh.UseCaseGetTokenImpl
import wh.UseCaseSaveTokenImpl
import yi.UseCaseStatus

/**
 * The false argument keeps definitions lazy, so each is built on first request rather than when
 * the module loads.
 */
val moduleMain = module(false) {
    // As a factory, each injection gets a fresh presenter. The arguments are positional, so their
    // order must match the PresenterMain constructor.
    factory<PresenterMain> {
        PresenterMain(
            get(qualifier = named("main")),
            get(qualifier = named("io")),
            get<UseCaseAmount>(),
            get<UseCaseStatus>(),
            get<UseCaseStatusBarColorStream>(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(qualifier = named("firebase")),
            get(qualifier = named("analytics")),
            get(qualifier = named("insider")),
            get(qualifier = named("adtrace"))
        )
    }
    // Koin resolves the LocalStorage dependency when TokenRepository is first requested, so it can
    // be declared after this line.
    single<TokenRepository> {
        TokenRepository(
            get(),
            get<LocalStorage>()
        )
    }
    // androidContext() throws unless Koin was started with an Android context.
    single<LocalStorage> {
        LocalStorageImpl(
            androidContext(), get()
        )
    }

    single<UseCaseSaveToken> {
        UseCaseSaveTokenImpl(get())
    }

    single<UseCaseGetToken> {
        UseCaseGetTokenImpl(get())
    }

    // The amount use case is built on whatever instance is registered under the "USER_STATUS"
    // name.
    single<UseCaseAmount> {
        UseCaseAmountImpl(get(
            qualifier = named("USER_STATUS")
        ))
    }

    single<UseCaseRefreshToken> {
        UseCaseRefreshTokenImpl(get())
    }

    single<UseCaseClearToken> {
        UseCaseClearTokenImpl(get())
    }

    // Only TopUpUserPhoneHolder is bound here, so asking Koin for UseCaseProfileUserImpl by its
    // own type does not resolve to this instance.
    single<TopUpUserPhoneHolder> {
        UseCaseProfileUserImpl(get(), get(
            qualifier = named("IMAGE_URL")
        ), get())
    }

    // PublishSubject does not replay, so a listener that subscribes after an emission misses it.
    single<PublishSubject<Unit>>(
        qualifier = named("splashFlowable")
    ) { PublishSubject.create<Unit>() }

    single<UseCaseSplashPublisher> {
        UseCaseSplashPublisherImpl(
            get(qualifier = named("splashFlowable"))
        )
    }

    single<UseCaseSplashListener> {
        UseCaseSplashListenerImpl(get(qualifier = named("splashFlowable")))
    }

    // Shares the "statusBar" subject with UseCaseStatusBarColorStream, so both push to the same
    // stream.
    single<UseCaseStatusBarColorPublisher> {
        UseCaseStatusBarColorPublisherImpl(get(
            qualifier = named("statusBar")
        ))
    }

    single<UseCaseStatusBarColorStream> {
        UseCaseStatusBarColorStreamImpl(get(
            qualifier = named("statusBar")
        ))
    }

    single<UseCaseGetPreference> {
        UseCaseGetPreferenceImpl(
            get()
        )
    }
    single<UseCaseSavePreference> {
        UseCaseSavePreferenceImpl(
            get()
        )
    }

    // Each get() builds a new PreferenceStorage. Each preference single keeps the one it received
    // when it was first created.
    factory<PreferenceStorage> { PreferenceStorage(get()) }

    // the status bar subject is also bound to the raw PublishSubject type
    single<PublishSubject<StatusBarDomain>>(
        qualifier = named("statusBar")
    ) { PublishSubject.create<StatusBarDomain>() } bind PublishSubject::class

    // Each injection receives its own PinQueueImpl, so separate consumers share no queue.
    factory<PinQueue> { PinQueueImpl() }

    factory<GetProfileUseCase> { GetProfileUseCase(get()) }

    factory<UseCaseUserInfo> { UseCaseUserInfo(get()) }
}
