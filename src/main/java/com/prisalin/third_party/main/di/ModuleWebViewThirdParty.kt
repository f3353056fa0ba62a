/*
 * Koin module that supplies a new category adapter on each request and builds the third-party view
 * model, picking its two analytics trackers by the "firebase" and "insider" qualifiers.
 */
package com.prisalin.third_party.main.di

import com.prisalin.third_party.main.ViewModelThirdParty
import com.prisalin.third_party.main.uploadImageCategories.items.AdapterThirdPartyUploadImagecategory
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val moduleWebViewThirdParty = module {

    factory { AdapterThirdPartyUploadImagecategory() }

    viewModel {
        ViewModelThirdParty(
            useCaseGetUserAccessToken = get(),
            firebaseAnalytics = get(named("firebase")),
            insiderAnalytics = get(named("insider"))
        )
    }
}
