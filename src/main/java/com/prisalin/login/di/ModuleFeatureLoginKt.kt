/*
 * Declares the Koin definitions for the login feature. The use cases are factories, so each
 * injection gets a new instance, while both view models are registered through Koin's viewModel
 * DSL. Each unqualified get() is resolved by its constructor parameter's type, so every qualified
 * get() must match a named definition registered in another module.
 */
package com.prisalin.login.di

import com.prisalin.login.ui.confirmcode.ViewModelConfirmCode
import com.prisalin.login.ui.sharedvm.ViewModelLoginShared
import com.prisalin.mini_domain.usecase.usertoken.UseCaseInsertUser
import com.prisalin.mini_domain.usecase.usertoken.UseCaseInsertUserToken
import cv.RepositoryConfig
import cv.RepositoryDevice
import cv.RepositoryLogin
import cv.RepositoryProfile
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val moduleFeatureLogin = module {
    factory { UseCaseInsertUser(get()) }
    factory { fw.UseCaseLoginRequest(get<RepositoryLogin>()) }
    factory { nw.UseCaseProfile(get<RepositoryProfile>()) }
    factory { dx.UseCaseRegisterDevice(get<RepositoryDevice>()) }
    factory { tw.UseCaseConfig(get<RepositoryConfig>()) }
    factory { ev.UseCaseConfirmCode(get<RepositoryLogin>()) }
    factory { ev.UseCaseConfirmCodeInput() }
    factory { UseCaseInsertUserToken(get()) }
    viewModel { ViewModelLoginShared(get(), get(), get(), get(named("firebase")),get(named("URL_TAC"))) }
    // Ten arguments are resolved in constructor order, and the last three each need their own
    // named binding.
    viewModel { ViewModelConfirmCode(get(), get(), get(), get(), get(), get(), get(),get(named("firebase")),get(named("insider")),get(named("adtrace"))) }
}
