/*
 * Wires the internet-package screens into Koin through four private modules: confirm, list, list
 * item and phone. Each module registers a factory for its presenter and, except the list-item
 * module, singletons for the use cases or shared objects that presenters resolve by type through
 * unqualified get() calls. Presenters also take definitions qualified "main" and "io", and some
 * take "firebase". Several use cases take the "IMAGE_URL" value. The public getters expose each
 * module for loading, and qualified definitions must be registered in the same Koin context.
 */
package com.prisalin.app.android.di

import usecase.UseCaseGetConfigInternetPackage
import usecase.UseCaseInternetPackageInfo
import android.os.Bundle
import usecase.GetInternetPackagesUseCase
import com.prisalin.app.android.domain.usecase.internet.pakage.config.UseCaseGetConfigInternetPackageImpl
import com.prisalin.app.android.domain.usecase.internet.pakage.config.UseCaseInternetPackageInfoImpl
import com.prisalin.app.android.domain.usecase.internet.pakage.create.UseCaseCreateInternetPackageImpl
import com.prisalin.app.android.domain.usecase.internet.pakage.list.UseCaseGetInternetPackagesImpl
import com.prisalin.app.android.domain.usecase.internet.pakage.phone.UseCaseGetAllOperatorsImpl
import com.prisalin.app.android.ui.internet.pakage.confirm.PresenterInternetPackageConfirm
import com.prisalin.app.android.ui.internet.pakage.list.PresenterInternetPackageList
import com.prisalin.app.android.ui.internet.pakage.list.PresenterInternetPackageListItem
import com.prisalin.app.android.ui.internet.pakage.phone.PresenterInternetPackage
import usecase.TopUpAmountRepository
import internetpackagelist.PackageListItemClickPublisher
import internetpackage.PackageListItemClickUseCase
import io.reactivex.subjects.PublishSubject
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

private val moduleInternetPackageConfirm = module {
    // A factory builds a new presenter on every injection, so presenter state is never shared
    // between screens.
    factory {
        PresenterInternetPackageConfirm(
            get(named("main")),
            get(named("io")),
            get(named("firebase")),
            get(),
            get()
        )
    }
    // Declared with the interface type, so any unqualified get() asking for
    // UseCaseCreateInternetPackage resolves to this single instance.
    single<usecase.UseCaseCreateInternetPackage> {
        UseCaseCreateInternetPackageImpl(get(), get(), get(named("IMAGE_URL")))
    }
}

private val moduleInternetPackageList = module {
    factory {
        PresenterInternetPackageList(
            get(named("main")),
            get(named("io")),
            get(),
            get()
        )
    }
    single<GetInternetPackagesUseCase> {
        UseCaseGetInternetPackagesImpl(
            get(),
            get(),
            get(named("IMAGE_URL"))
        )
    }
    // One subject is shared under the "packageItemClick" qualifier, so a Bundle sent through the
    // publisher reaches subscribers of the use case. A PublishSubject replays nothing, so only
    // subscribers present at emission see it.
    single<PublishSubject<Bundle>>(named("packageItemClick")) { PublishSubject.create() }
    single<PackageListItemClickPublisher> { PackageListItemClickPublisher(get(named("packageItemClick"))) }
    single<PackageListItemClickUseCase> { PackageListItemClickUseCase(get(named("packageItemClick"))) }
}

private val moduleInternetPackageListItem = module {
    factory {
        PresenterInternetPackageListItem(
            get(named("main")),
            get(named("io")),
            get(),
            get(named("firebase"))
        )
    }
}

private val moduleInternetPackagePhone = module {
    factory {
        PresenterInternetPackage(
            get(named("main")),
            get(named("io")),
            get(named("firebase")),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // Requests for TopUpAmountRepository receive this operators implementation.
    single<TopUpAmountRepository> {
        UseCaseGetAllOperatorsImpl(
            get(),
            get(named("IMAGE_URL")),
            get()
        )
    }
    // Koin creates a single lazily on first request and reuses it afterwards.
    single<UseCaseGetConfigInternetPackage> { UseCaseGetConfigInternetPackageImpl(get(), get(named("IMAGE_URL")), get()) }
    single<UseCaseInternetPackageInfo> { UseCaseInternetPackageInfoImpl(get(), get()) }
}

/**
 * Each getter returns the same module instance on every call.
 */
fun getConfirmModule(): Module = moduleInternetPackageConfirm

fun getListModule(): Module = moduleInternetPackageList

fun getListItemModule(): Module = moduleInternetPackageListItem

fun getPhoneModule(): Module = moduleInternetPackagePhone
