/*
 * Registers the social payment feature with Koin. Use cases are factories, so each injection gets
 * a new instance, and view models are tied to their Android owner. Screens creating the edit-link
 * or gateway view models must pass runtime values through parametersOf. Loading state, use cases
 * and analytics helpers are resolved by type or by named qualifier from other loaded modules.
 */
package com.prisalin.namakabroud.di

import com.prisalin.mini_domain.usecase.socialPayment.UseCaseGatewayPaymentLink
import com.prisalin.mini_domain.usecase.socialPayment.UseCaseGatewaySocialPayment
import com.prisalin.mini_domain.usecase.socialPayment.UseCaseUpdateGatewayPath
import com.prisalin.socialpayment.ui.gateway.ViewModelGatewaySocialPayment
import com.prisalin.socialpayment.ui.setting.ViewModelSettingSocialPayment
import com.prisalin.socialpayment.ui.setting.dialogEditLink.ViewModelSocialPaymentEditLink
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import usecase.UseCaseGetSocialPaymentSetting
import usecase.UseCaseUpdateSocialPaymentSetting
import viewmodel.ViewModelSocialPaymentMain

val moduleFeatureSocialPayment =
    module {
        factory { UseCaseGatewaySocialPayment(get(), get()) }
        factory { UseCaseGetSocialPaymentSetting(get()) }
        factory { UseCaseGatewayPaymentLink(get()) }
        factory { UseCaseUpdateSocialPaymentSetting(get()) }
        factory { UseCaseUpdateGatewayPath(get()) }
        viewModel { ViewModelSettingSocialPayment(get(), get(), get(named("firebase"))) }
        // Parameters are matched by position, so callers must pass the pay token, source, amount
        // and transaction id in this order. A wrong type or count throws when the view model is
        // resolved.
        viewModel { (payTokenIn: String, paymentSource: String, amount: Int, transactionId: Int) ->
            ViewModelSocialPaymentEditLink(
                loading = get(),
                useCaseUpdateGatewayPath = get(),
                payTokenIn = payTokenIn,
                paymentSource = paymentSource,
                amount = amount,
                transactionId = transactionId
            )
        }
        // Each named qualifier must be bound in a loaded module, or resolution throws.
        viewModel { (paymentSource: String) ->
            ViewModelGatewaySocialPayment(
                loading = get(),
                useCaseGatewaySocialPayment = get(),
                useCaseGatewayPaymentLink = get(),
                paymentSource = paymentSource,
                analyticsHelperFirebase = get(named("firebase")),
                analyticsHelperInsider = get(named("insider")),
                analyticsHelperMetrix = get(named("metrix"))
            )
        }
        viewModel { ViewModelSocialPaymentMain() }
    }
