/*
 * Koin module that builds the cash-back status dialog's view model from a campaign id given at
 * lookup, with a new campaign-detail use case each time.
 */
package com.prisalin.cashbackstatus.di

import com.prisalin.cashbackstatus.ui.dialogCashBack.ViewModelDialogCashBackStatus
import com.prisalin.mini_domain.usecase.cashBack.UseCaseGetCampaignDetail
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val moduleFeatureCashBackStatus = module {

    // Resolving this view model needs the id passed as a parameter.
    viewModel { (cashBackId: Int) ->
        ViewModelDialogCashBackStatus(
            dispatchers = get(),
            campaignId = cashBackId,
            getCampaignDetail = get()
        )
    }

    factory { UseCaseGetCampaignDetail(get()) }
}
