/*
 * Registers the Koin bindings for the OTP screen: a presenter created per view-model owner, plus
 * shared single instances of the SIM-charge, OTP and PIN-protected-feature use cases, each bound
 * to its interface.
 */
package com.prisalin.app.android.di

import com.prisalin.app.android.domain.usecase.security.features.UseCaseSetPinProtectedFeaturesStatusImpl
import com.prisalin.app.android.ui.pin.otp.PresenterOtp
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import otp.CommandChargeSim
import otp.UseCaseChargeSim
import otp.UseCaseOtp
import otp.UseCaseOtpImpl
import pinfeatures.UseCasePinProtectedFeatures
import pinfeatures.UseCasePinProtectedFeaturesImpl
import pinfeatures.UseCaseSetPinProtectedFeaturesStatus

val moduleOtp = module {

    viewModel {
        // The named lookups need definitions under exactly "main" and "io", or creation fails; the
        // unnamed get() calls resolve by each constructor parameter's type.
        PresenterOtp(get(named("main")), get(named("io")), get(), get(), get(), get(), get(), get())
    }

    // Resolving the interface type lazily builds this instance once and returns it afterwards.
    single<UseCaseChargeSim> { CommandChargeSim(get()) }
    single<UseCaseOtp> { UseCaseOtpImpl(get(), get()) }

    single<UseCasePinProtectedFeatures> { UseCasePinProtectedFeaturesImpl(get()) }

    single<UseCaseSetPinProtectedFeaturesStatus> { UseCaseSetPinProtectedFeaturesStatusImpl(get(), get()) }
}
