/*
 * Registers referral dependencies with Koin, as singletons except the per-injection presenter
 * factory. The observer and publisher both resolve the same qualified PublishSubject, so they
 * share one subject instance.
 */
package com.prisalin.app.android.di

import com.prisalin.app.android.ui.login.referral.PresenterReferralDialog
import io.reactivex.subjects.PublishSubject
import referral.ReferralCodeObserver
import referral.ReferralCodeObserverImpl
import referral.ReferralCodePublisher
import referral.ReferralCodePublisherImpl
import referral.ReferralRepository
import referral.ReferralRepositoryImpl
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val moduleReferral = module {

    // The first, second and fifth constructor arguments are resolved from named definitions, the
    // rest by type.
    factory { PresenterReferralDialog(get(named("main")), get(named("io")), get(), get(), get(named("firebase"))) }

    single<ReferralRepository> {
        ReferralRepositoryImpl(get())
    }

    single<ReferralCodeObserver> {
        ReferralCodeObserverImpl(get(named("referralCodePublisher")))
    }

    single<ReferralCodePublisher> {
        ReferralCodePublisherImpl(get(named("referralCodePublisher")))
    }

    // bind also exposes this single subject under the raw PublishSubject type.
    single(named("referralCodePublisher")) {
        PublishSubject.create<String>()
    } bind PublishSubject::class
}
