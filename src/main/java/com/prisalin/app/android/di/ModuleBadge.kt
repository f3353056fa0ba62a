/*
 * Registers the badge use cases as Koin singletons and wires them to shared channels. Update and
 * stream share the instance named "badgePublisher", and both delete use cases share the
 * PublishSubject named "badgeDelete", so what one side emits reaches the other side's subscribers.
 * Koin creates each single on first lookup, so dependencies may be declared after their consumers.
 */
package com.prisalin.app.android.di

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.badge.BadgeItemsDomain
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.domain.usecase.UseCasePinResultStream
import com.prisalin.app.android.domain.usecase.badge.UseCaseBadgeDelete
import com.prisalin.app.android.domain.usecase.badge.UseCaseBadgeDeleteAll
import com.prisalin.app.android.domain.usecase.badge.UseCaseBadgeDeleteAllImpl
import com.prisalin.app.android.domain.usecase.badge.UseCaseBadgeDeleteImpl
import com.prisalin.app.android.domain.usecase.badge.UseCaseBadgeNetworkRefresh
import com.prisalin.app.android.domain.usecase.badge.UseCaseBadgeNetworkRefreshImpl
import com.prisalin.app.android.domain.usecase.badge.UseCaseBadgeRead
import com.prisalin.app.android.domain.usecase.badge.UseCaseBadgeReadImpl
import com.prisalin.app.android.domain.usecase.badge.UseCaseBadgeStream
import com.prisalin.app.android.domain.usecase.badge.UseCaseBadgeStreamImpl
import com.prisalin.app.android.domain.usecase.badge.UseCaseBadgeUpdate
import com.prisalin.app.android.domain.usecase.badge.UseCaseBadgeUpdateImpl
import com.prisalin.app.android.domain.usecase.badge.UseCaseGetBadgeList
import com.prisalin.app.android.domain.usecase.badge.UseCaseGetBadgeListImpl
import io.reactivex.subjects.PublishSubject
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

private val moduleBadge = module {
    single<UseCaseGetBadgeList> { UseCaseGetBadgeListImpl(get<ApiDigiPay>(), get<UseCasePinResultStream>()) }
    single<UseCaseBadgeRead> { UseCaseBadgeReadImpl(get<ApiDigiPay>(), get<UseCasePinResultStream>()) }

    // The type and qualifier must match the stream's lookup exactly, or Koin fails to resolve the
    // dependency.
    single<UseCaseBadgeUpdate> {
        UseCaseBadgeUpdateImpl(get<io.reactivex.subjects.a<List<BadgeItemsDomain>>>(named("badgePublisher")))
    }

    single<UseCaseBadgeStream> {
        UseCaseBadgeStreamImpl(get<io.reactivex.subjects.a<List<BadgeItemsDomain>>>(named("badgePublisher")))
    }
    // This object is built once per Koin container and is held by both the update and stream use
    // cases.
    single<io.reactivex.subjects.a<List<BadgeItemsDomain>>>(named("badgePublisher")) {
        io.reactivex.subjects.a.I0<List<BadgeItemsDomain>>()
    }

    single<UseCaseBadgeDelete> { UseCaseBadgeDeleteImpl(get<PublishSubject<FeatureKey>>(named("badgeDelete"))) }
    single<UseCaseBadgeDeleteAll> { UseCaseBadgeDeleteAllImpl(get<PublishSubject<FeatureKey>>(named("badgeDelete"))) }
    // A PublishSubject replays nothing, so delete events emitted before a subscriber attaches are
    // lost to it.
    single<PublishSubject<FeatureKey>>(named("badgeDelete")) { PublishSubject.create<FeatureKey>() } bind PublishSubject::class

    // Unit items carry no data; each emission only signals a refresh.
    single<UseCaseBadgeNetworkRefresh> { UseCaseBadgeNetworkRefreshImpl(get<PublishSubject<Unit>>(named("badgeNetwork"))) }
    single<PublishSubject<Unit>>(named("badgeNetwork")) { PublishSubject.create<Unit>() } bind PublishSubject::class
}

/**
 * Exposes the private module so it can be loaded into Koin.
 */
fun getModuleBadge(): Module = moduleBadge
