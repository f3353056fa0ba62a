/*
 * Wires the mobile top-up feature into Koin dependency injection: five presenters are registered
 * as view models, the request sender as a factory, and five use cases as singletons. Presenters
 * take coroutine dispatchers by the "main" and "io" qualifiers and an analytics tracker by
 * "firebase". The use cases and sender declared here are in turn pulled into the presenters
 * through get(). Both modules must be loaded before any of these presenters is resolved.
 */
package com.prisalin.app.android.di

import cn.TopUpRequestSender
import cn.TopUpRequestSenderImpl
import com.prisalin.app.android.domain.usecase.topUp.UseCaseGetOperatorByPhonePrefixImpl
import com.prisalin.app.android.domain.usecase.topUp.UseCaseTopUpConfigImpl
import com.prisalin.app.android.domain.usecase.topUp.UseCaseTopUpCreateImpl
import com.prisalin.app.android.domain.usecase.topUp.UseCaseTopUpInfoImpl
import com.prisalin.app.android.ui.topUp.PresenterTopUp
import com.prisalin.app.android.ui.topUp.PresenterTopUpUserPhone
import com.prisalin.app.android.ui.topUp.amount.PresenterTopUpAmountBottomSheet
import com.prisalin.app.android.ui.topUp.confirm.PresenterTopUpConfirm
import com.prisalin.app.android.ui.topUp.recommendation.PresenterBottomSheetTopUpRecommendation
import com.prisalin.app.android.ui.topUp.recommendation.PresenterDialogEditTopUpName
import kk0.RefreshAuthenticator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import pj.UseCaseByPhonePrefix
import pj.UseCaseTopUpConfig
import pj.UseCaseTopUpCreate
import pj.UseCaseTopUpImage
import pj.UseCaseTopUpImageImpl
import pj.UseCaseTopUpInfo

private val moduleTopUp = module {

    // Each viewModel definition is created through Koin's view-model support, so a screen receives
    // a retained instance rather than a fresh one after a configuration change.
    viewModel {
        PresenterTopUpUserPhone(
            mainDispatcher = get(named("main")),
            ioDispatcher = get(named("io")),
            analyticsTracker = get(named("firebase")),
            userPhoneHolder = get()
        )
    }

    viewModel {
        PresenterTopUpConfirm(
            mainDispatcher = get(named("main")),
            ioDispatcher = get(named("io")),
            useCaseTopUpInfo = get(),
            useCaseTopUpCreate = get(),
            analyticsTracker = get(named("firebase")),
            installmentRepository = get(),
            gson = get()
        )
    }

    viewModel {
        // PresenterTopUp needs the most dependencies; the info, config, phone-prefix use cases and
        // the request sender come from definitions further down in this module.
        PresenterTopUp(
            mainDispatcher = get(named("main")),
            ioDispatcher = get(named("io")),
            useCaseTopUpInfo = get(),
            useCaseTopUpConfig = get(),
            useCaseByPhonePrefix = get(),
            topUpRequestSender = get(),
            topUpNavigator = get(),
            analyticsTracker = get(named("firebase")),
            topUpAmountRepository = get(),
            userPhoneHolder = get(),
            getTopUpRecommendation = get()
        )
    }

    viewModel {
        PresenterBottomSheetTopUpRecommendation(
            mainDispatcher = get(named("main")),
            ioDispatcher = get(named("io")),
            billRecommendationRepository = get(),
            combinePurchaseRecommendationSource = get(),
            utilsSource = get()
        )
    }

    viewModel {
        PresenterDialogEditTopUpName(
            mainDispatcher = get(named("main")),
            ioDispatcher = get(named("io")),
            billRecommendationRepository = get(),
            utilsSource = get()
        )
    }

    // A factory builds a new sender on every resolution. The authenticator is requested with three
    // parameters, "refresh_authenticator", false and false, which are handed to
    // RefreshAuthenticator's own definition.
    factory<TopUpRequestSender> {
        TopUpRequestSenderImpl(authenticator = get<RefreshAuthenticator> {
            parametersOf(
                "refresh_authenticator",
                false,
                false
            )
        })
    }

    // Each single is created once per Koin context and shared by every presenter that asks for it;
    // all five use cases also share the resolved pinResultStream.
    single<UseCaseTopUpCreate> {
        UseCaseTopUpCreateImpl(
            source = get(),
            pinResultStream = get()
        )
    }

    single<UseCaseTopUpInfo> {
        UseCaseTopUpInfoImpl(
            source = get(),
            pinResultStream = get()
        )
    }

    // The base image URL is a value registered under the "IMAGE_URL" qualifier; the config and
    // image use cases receive that same value.
    single<UseCaseTopUpConfig> {
        UseCaseTopUpConfigImpl(
            api = get(),
            baseImageUrl = get(named("IMAGE_URL")),
            pinResultStream = get()
        )
    }

    single<UseCaseByPhonePrefix> {
        UseCaseGetOperatorByPhonePrefixImpl(
            api = get(),
            pinResultStream = get()
        )
    }

    single<UseCaseTopUpImage> {
        UseCaseTopUpImageImpl(
            api = get(),
            baseImageUrl = get(named("IMAGE_URL")),
            pinResultStream = get()
        )
    }

}

/**
 * Kept in its own module so the amount bottom sheet presenter, needing only dispatchers and
 * analytics, can be loaded separately.
 */
private val moduleTopUpAmountBottomSheet = module {
    viewModel {
        PresenterTopUpAmountBottomSheet(
            mainDispatcher = get(named("main")),
            ioDispatcher = get(named("io")),
            analyticsTracker = get(named("firebase"))
        )
    }
}

/**
 * Both modules are file-private, so these functions are how other code adds them to a Koin setup.
 */
fun getModuleTopUp(): Module = moduleTopUp

fun getModuleTopUpAmountBottomSheet(): Module = moduleTopUpAmountBottomSheet
