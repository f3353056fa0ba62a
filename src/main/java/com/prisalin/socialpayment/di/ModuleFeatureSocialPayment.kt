package com.prisalin.socialpayment.di

import com.prisalin.mini_domain.usecase.socialPayment.UseCaseGatewayPaymentLink
import com.prisalin.mini_domain.usecase.socialPayment.UseCaseGatewaySocialPayment
import com.prisalin.mini_domain.usecase.socialPayment.UseCaseUpdateGatewayPath
import com.prisalin.socialpayment.ui.gateway.ViewModelGatewaySocialPayment
import com.prisalin.socialpayment.ui.setting.ViewModelSettingSocialPayment
import com.prisalin.socialpayment.ui.setting.dialogEditLink.ViewModelSocialPaymentEditLink
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import p40.TransactionInfoAdapter
import vw.GetGatewaySettingUseCase
import vw.WatermarkAdapter

val moduleFeatureSocialPayment = module {

    // factory builds a new instance on every injection.
    factory { UseCaseGatewaySocialPayment(get(), get()) }
    factory { WatermarkAdapter(get()) }
    factory { UseCaseGatewayPaymentLink(get()) }
    factory { GetGatewaySettingUseCase(get()) }
    factory { UseCaseUpdateGatewayPath(get()) }

    // Each named qualifier resolves only the binding registered under that exact name.
    viewModel {
        ViewModelSettingSocialPayment(
            settingAdapter = get(),
            getGatewaySettingUseCase = get(),
            analytics = get(qualifier = named("firebase"))
        )
    }

    // Parameters are destructured by position from parametersOf, so callers must pass linkType,
    // updateType, linkId and editedPath in this order and with these types, or resolution fails at
    // runtime.
    viewModel { (linkType: String, updateType: String, linkId: Int, editedPath: Int) ->
        ViewModelSocialPaymentEditLink(
            providerDispatcher = get(),
            useCase = get(),
            linkType = linkType,
            updateType = updateType,
            linkId = linkId,
            editedPath = editedPath
        )
    }

    // The amount must be the first value passed through parametersOf.
    viewModel { (amount: String) ->
        ViewModelGatewaySocialPayment(
            providerDispatcher = get(),
            useCaseSocial = get(),
            useCasePaymentLink = get(),
            amount = amount,
            analyticsFirebase = get(qualifier = named("firebase")),
            analyticsInsider = get(qualifier = named("insider")),
            analyticsAdtrace = get(qualifier = named("adtrace"))
        )
    }

    viewModel { TransactionInfoAdapter() }
}
