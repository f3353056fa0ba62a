/*
 * Registers the settings feature's Koin definitions: view models bound to their owner's lifecycle,
 * and factories that build a new object on every lookup. Koin resolves each get() lazily, when the
 * object is created, by type plus any given name. Declaration order inside the module therefore
 * does not matter, but every requested type must be registered in some loaded module or resolution
 * fails at runtime.
 */
package com.prisalin.settings.di

import settings.CheckUpdateState
import com.prisalin.mini_domain.usecase.settings.UseCaseGetSettingsItems
import com.prisalin.mini_domain.usecase.settings.UseCaseLogoutComplete
import com.prisalin.settings.ui.ViewModelSettings
import com.prisalin.settings.ui.faq.categories.AdapterSettingHelpCategories
import com.prisalin.settings.ui.logout.ViewModelLogout
import com.prisalin.settings.ui.update.ViewModelCheckUpdate
import logoutstate.LogoutState
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import settingdata.ActivePaymentLinkUseCase
import settingdata.GetPinProtectedFeaturesUseCase
import settingdata.LogoutCleaner
import settingdata.LogoutRemoteSource
import settingdata.LogoutRepository
import settingdata.SettingsRepository
import settingdata.UpdateChecker
import settinghelp.SettingHelpViewModel

val moduleFeatureSettings = module {

    viewModel {
        // The two URLs and two trackers are looked up by name, so they must be registered under
        // exactly these qualifier strings; the other arguments match by type alone.
        ViewModelSettings(
            getSettingsItemsUseCase = get(),
            paymentLinkUseCase = get(),
            pinProtectedFeaturesUseCase = get(),
            openStatefulBadgeUseCase = get(),
            settingsRepository = get(),
            analyticsTracker = get(),
            urlHelp = get(qualifier = named("URL_HELP")),
            urlFaq = get(qualifier = named("URL_FAQ")),
            firebaseTracker = get(named("firebase")),
            insiderTracker = get(named("insider"))
        )
    }

    viewModel {
        SettingHelpViewModel()
    }

    viewModel {
        ViewModelLogout(
            complete = get(),
            sessionManager = get(),
            tracker = get(),
            insiderTracker = get(named("insider"))
        )
    }

    viewModel {
        LogoutState()
    }

    viewModel {
        ViewModelCheckUpdate(
            updateChecker = get()
        )
    }

    // Because this is a factory, each injection point gets its own instance, so callers share no
    // state through it.
    factory {
        CheckUpdateState()
    }

    factory {
        AdapterSettingHelpCategories()
    }
    // A null qualifier registers this the same way as an unqualified factory.
    factory(qualifier = null) {
        UseCaseGetSettingsItems(
            httpClientProvider = get(),
            settingsItemsProvider = get()
        )
    }

    factory {
        UpdateChecker(
            get()
        )
    }
    factory {
        SettingsRepository(
            client = get()
        )
    }
    factory {
        LogoutRemoteSource(
            client = get()
        )
    }
    factory {
        LogoutCleaner(
            sessionStore = get()
        )
    }
    factory {
        LogoutRepository(
            api = get()

        )
    }
    factory {
        // All three arguments are resolved when the use case is built, so each new use case pulls
        // a fresh set of dependencies from whichever factories provide them.
        UseCaseLogoutComplete(
            remote = get(),
            cleaner = get(),
            repository = get()
        )
    }
    factory {
        ActivePaymentLinkUseCase(
            client = get()
        )
    }
    factory {
        GetPinProtectedFeaturesUseCase(
            client = get()
        )
    }
}
