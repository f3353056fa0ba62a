/*
 * Registers the PIN feature's use cases, settings provider and view models with Koin so screens
 * can obtain them by type; use cases are rebuilt on every request, while view models follow their
 * owner's lifecycle.
 */
package com.prisalin.pin.di

import com.prisalin.pin.otp.ViewModelPinOtp
import com.prisalin.pin.settings.ViewModelPinSettings
import com.prisalin.pin.update.ViewModelUpdatePin
import dx.SettingsItemsProvider
import jw.LengthValidationUseCase
import jw.RequestPinOtpUseCase
import jw.VerifyPinOtpUseCase
import kw.DeletePinUseCase
import kw.GetPinSettingsUseCase
import kw.PinStatusUseCase
import lw.UpdatePinUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each get() is resolved by type only when its definition is first created, so an unregistered
 * dependency fails at that moment rather than at module load.
 */
val moduleFeaturePin: Module = module {
    //pin otp
    factory { RequestPinOtpUseCase(get()) }
    factory { VerifyPinOtpUseCase(get()) }

    //settings
    factory { SettingsItemsProvider(get()) }

    //utils
    factory { LengthValidationUseCase() }

    //pin otp
    viewModel { ViewModelPinOtp(get(), get(), get(), get(), get()) }

    //update pin
    factory { UpdatePinUseCase(get()) }
    viewModel { ViewModelUpdatePin(get(), get()) }

    //delete pin
    factory { DeletePinUseCase(get()) }
    factory { PinStatusUseCase(get()) }

    //pin settings
    factory { GetPinSettingsUseCase(get()) }
    viewModel { ViewModelPinSettings(get(),get(),get(),get()) }
}
