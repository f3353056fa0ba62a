/*
 * Registers the social payment feature's dependencies in a Koin module: five use cases as
 * factories and four view models. Each get() is resolved by type when a definition is requested,
 * so every injection receives a fresh use case, and the view models get those use cases through
 * their constructors. Runtime values such as URLs, colors and the user name come from the caller
 * rather than from the container.
 */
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
import unavailablegateway.UnavailableGatewayViewModel
import com.prisalin.mini_domain.usecase.socialPayment.UseCaseSetGatewayStatus
import com.prisalin.mini_domain.usecase.socialPayment.UseCaseGetGatewaySetting

val moduleFeatureSocialPayment = module {

    // Each get() is matched by type, so a constructor argument without a binding fails when this
    // factory is resolved, not when the module loads.
    factory { UseCaseGatewaySocialPayment(get(), get()) }
    factory { UseCaseGetGatewaySetting(get()) }
    factory { UseCaseGatewayPaymentLink(get()) }
    factory { UseCaseSetGatewayStatus(get()) }
    factory { UseCaseUpdateGatewayPath(get()) }

    viewModel {
        // A named qualifier matches only a definition registered under that exact name, so an
        // unqualified binding of the same type does not satisfy it.
        ViewModelSettingSocialPayment(
            getGatewaySettingUseCase = get(),
            setGatewaySettingUseCase = get(),
            fireBase = get(qualifier = named("firebase"))
        )
    }

    // Parameters are destructured by position from parametersOf, so callers must pass baseUrl,
    // pathUrl, baseColor and pathColor in this order and with these types, or resolution fails at
    // runtime.
    viewModel { (baseUrl: String, pathUrl: String, baseColor: Int, pathColor: Int) ->
        ViewModelSocialPaymentEditLink(
            dispatchers = get(),
            updateGatewayPathUseCase = get(),
            baseUrl = baseUrl,
            pathUrl = pathUrl,
            baseColor = baseColor,
            pathColor = pathColor
        )
    }

    // The user name must be the first value passed through parametersOf.
    viewModel { (userName: String) ->
        ViewModelGatewaySocialPayment(
            dispatchers = get(),
            useCase = get(),
            useCaseGatewayPaymentLink = get(),
            userName = userName,
            fireBase = get(qualifier = named("firebase")),
            insider = get(qualifier = named("insider")),
            adtrace = get(qualifier = named("adtrace"))
        )
    }

    // Takes no dependencies or parameters.
    viewModel { UnavailableGatewayViewModel() }
}
