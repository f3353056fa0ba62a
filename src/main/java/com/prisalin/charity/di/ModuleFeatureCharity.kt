/*
 * Wires the charity feature into Koin dependency injection. The two use cases are built fresh per
 * request, and the three view models get their inputs by type lookup or by string qualifier. The
 * preview and new-donation view models also need a navigation model passed in by the caller.
 */
package com.prisalin.charity.di

import com.prisalin.charity.ui.main.ViewModelMainCharity
import com.prisalin.charity.ui.preview.ViewModelCharityDonationPreview
import com.prisalin.mini_domain.usecase.charity.UseCaseCharityHome
import com.prisalin.navigation.model.charity.NavModelCharityNewDonationBottomSheet
import com.prisalin.navigation.model.charity.NavModelDonationPreview
import newdonation.ViewModelCharityNewDonation
import usecase.UseCaseCharityDonation
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val moduleFeatureCharity: Module = module {
    // factory builds a new use case each time one is resolved, so instances are not shared.
    factory {
        UseCaseCharityHome(
            get(),
        )
    }
    factory {
        UseCaseCharityDonation(
            get(),
        )
    }
    // An unqualified get() matches by type, while a named get() needs a definition registered
    // under that exact qualifier, or Koin throws at resolution.
    viewModel {
        ViewModelMainCharity(
            get(),
            get(),
            get(named("firebase")),
        )
    }
    // The caller must supply the navigation model through parametersOf, or destructuring the
    // parameters fails.
    viewModel { (donationPreviewModel: NavModelDonationPreview) ->
        ViewModelCharityDonationPreview(
            get(),
            donationPreviewModel,
            get(named("firebase")),
            get(named("insider")),
            get(named("adtrace")),
        )
    }
    viewModel { (model: NavModelCharityNewDonationBottomSheet) ->
        ViewModelCharityNewDonation(
            model,
            get(named("firebase")),
        )
    }
}
