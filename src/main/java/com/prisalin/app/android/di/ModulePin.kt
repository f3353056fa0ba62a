/*
 * Koin bindings for the PIN screen. Presenters and wrappers are factories, while the repository
 * and the qualified subjects are singletons, so every consumer shares the same subject instances.
 */
package com.prisalin.app.android.di

import ai.PinEmptyAction
import ai.PinRequireAction
import ai.PinRequireSubjectAction
import com.prisalin.app.android.domain.usecase.PinResultPublisher
import com.prisalin.app.android.domain.usecase.PinResultStream
import bi.PinRequireState
import com.prisalin.app.android.ui.pin.enter.PresenterPin
import io.reactivex.subjects.PublishSubject
import jo.PinEmptyState
import kj.PinRepository
import kj.PinRepositoryImpl
import org.koin.core.qualifier.qualifier
import org.koin.dsl.module
import sd0.ValueSubject

val modulePin = module {

    factory {
        // Each injection builds a new presenter. The "main" and "io" qualifiers select two
        // distinct bindings of one type, and the seven unqualified get() calls resolve by type.
        PresenterPin(get(qualifier = qualifier("main")), get(qualifier = qualifier("io")), get(), get(), get(), get(), get(), get(), get())
    }

    single<PinRepository> { PinRepositoryImpl(get(), get()) }

    single(qualifier = qualifier("pinResult")) { ValueSubject.createDefault(0) }

    single(qualifier = qualifier("pinFail")) { ValueSubject.create<Unit>() }

    // PinResultPublisher and every PinResultStream instance share the single "pinResult" subject.
    single<PinResultPublisher> { PinResultPublisher(get(qualifier = qualifier("pinResult"))) }

    factory<PinResultStream> { PinResultStream(get(qualifier = qualifier("pinResult"))) }

    // PinRequireAction and PinRequireSubjectAction share this one PublishSubject, which delivers
    // only values emitted after subscription.
    single(qualifier = qualifier("pinRequire")) { PublishSubject.create<Int>() }

    factory<PinEmptyState> { PinRequireAction(get(qualifier = qualifier("pinRequire"))) }

    // A plain PinEmptyState request resolves to PinRequireAction; only requests qualified
    // "pin_empty" get PinEmptyAction.
    factory<PinEmptyState>(qualifier("pin_empty")) { PinEmptyAction() }

    factory<PinRequireState> { PinRequireSubjectAction(get(qualifier = qualifier("pinRequire"))) }

}
