/*
 * Registers the home feature's dependencies with Koin so screens can inject them. View models are
 * tied to their Android owner's lifecycle, while adapters and use cases are built fresh on each
 * request. Unqualified constructor arguments are resolved by type through get().
 */
package com.prisalin.home.di

import com.prisalin.common.ui.main.ViewModelMain
import com.prisalin.home.ui.home.ViewModelHome
import com.prisalin.home.ui.home.bottomSheet.AdapterAppFeatureBackground
import com.prisalin.home.ui.home.bottomSheet.ViewModelBottomSheetMiniApps
import com.prisalin.home.ui.home.card.HomeCardPackAdapter
import com.prisalin.home.ui.views.AdapterAppFeature
import com.prisalin.home.ui.views.AdapterHomeBanners
import com.prisalin.navigation.model.home.NavModelBottomSheetMiniApps
import dw.GetBankCardsUseCase
import dw.TransactionInfoAdapter
import dw.GetHomeBannersUseCase
import dw.GetHomeInAppMessageUseCase
import dw.OpenStatefulBadgeUseCase
import dw.PlateDetailsResult
import dw.ReorderAppFeatureUseCase
import dw.ReadInAppMessageUseCase
import dw.GetWalletCardsUseCase
import dw.WatermarkAdapter
import navigator.HomeNavigator
import usecase.UseCaseGetOptionalUpdateState
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val moduleFeatureHome = module {
    viewModel {
        // The nine unqualified get() calls are matched by parameter type, so each type needs
        // exactly one unnamed binding. The two trailing arguments are picked by the "firebase" and
        // "insider" qualifiers.
        ViewModelHome(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(named("firebase")),
            get(named("insider"))
        )
    }
    // The caller must pass the apps model as the first injection parameter; resolution fails
    // without it.
    viewModel { (apps: NavModelBottomSheetMiniApps) ->
        ViewModelBottomSheetMiniApps(get(), apps, get(), get(named("firebase")), get(named("insider")))
    }
    viewModel { ViewModelMain(get(), get(named("firebase")), get(named("insider"))) }
    // Declared with viewModel, so each ViewModelStoreOwner keeps a single HomeNavigator.
    viewModel { HomeNavigator() }
    // As a factory, each injection point receives its own adapter instance.
    factory { AdapterAppFeature() }
    factory { HomeCardPackAdapter() }
    factory { AdapterAppFeatureBackground() }
    factory { AdapterHomeBanners() }
    factory { ReadInAppMessageUseCase(get()) }
    factory { ReorderAppFeatureUseCase(get()) }
    factory { OpenStatefulBadgeUseCase(get()) }
    factory { GetBankCardsUseCase(get()) }
    factory { GetHomeBannersUseCase(get()) }
    factory { WatermarkAdapter(get()) }
    factory { PlateDetailsResult(get()) }
    factory { GetWalletCardsUseCase(get()) }
    factory { GetHomeInAppMessageUseCase(get()) }
    factory { TransactionInfoAdapter(get()) }
    factory { UseCaseGetOptionalUpdateState(get()) }
}
