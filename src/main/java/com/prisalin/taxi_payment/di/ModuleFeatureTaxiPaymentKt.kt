/*
 * Registers the taxi payment feature with Koin, declaring how its two use cases and two view
 * models are built, with view models taking runtime navigation values alongside injected
 * dependencies.
 */
package com.prisalin.taxi_payment.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import com.prisalin.navigation.model.taxiPayment.NavModelTaxiPaymentPreview
import com.prisalin.taxi_payment.confirm.ViewModelTaxiPaymentConfirm
import com.prisalin.taxi_payment.main.ViewModelMainTaxiPayment
import usecase.TaxiPaymentConfigAndDriverInfoUseCase
import usecase.TaxiPaymentConfirmUseCase

val moduleFeatureTaxiPayment = module {
    // usecase
    factory { TaxiPaymentConfigAndDriverInfoUseCase(get()) }
    // Factory scope builds a new use case on every injection, resolving its single constructor
    // argument by type.
    factory { TaxiPaymentConfirmUseCase(get()) }

    // viewModel
    viewModel { (requestId: String, driverId: String) ->
        ViewModelMainTaxiPayment(
            get(),
            requestId,
            driverId,
            get(named("firebase"))
        )
    }
    // The preview must be passed via parametersOf when injecting; the three named lookups bind
    // positionally, so their order must match the constructor.
    viewModel { (preview: NavModelTaxiPaymentPreview) ->
        ViewModelTaxiPaymentConfirm(
            get(),
            preview,
            get(named("firebase")),
            get(named("insider")),
            get(named("adtrace"))
        )
    }

}
