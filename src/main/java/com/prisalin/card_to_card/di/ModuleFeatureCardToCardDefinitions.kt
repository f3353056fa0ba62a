/*
 * Gathers the card-to-card feature's Koin definitions into one module. Eleven are registered
 * through viewModel and five as factories, so each factory resolution builds a new instance.
 */
package com.prisalin.card_to_card.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * With createdAtStart = false, nothing is built when Koin starts, and each definition runs only
 * when requested.
 */
val moduleFeatureCardToCard = module(createdAtStart = false) {
    viewModel(definition = ViewModelMainCardToCardDefinition)
    viewModel(definition = ViewModelCardToCardSharedDefinition)
    viewModel(definition = WatermarkAdapterDefinition)
    viewModel(definition = ViewModelRepeatTransactionsEditDefinition)
    viewModel(definition = ViewModelSheetActiveBanksDefinition)
    viewModel(definition = FragmentTransactionsDetailBindingDefinition)
    viewModel(definition = ViewModelEditCardDefinition)
    viewModel(definition = ViewModelAmountCardToCardDefinition)
    viewModel(definition = ViewModelConfirmationCardToCardDefinition)
    viewModel(definition = ViewModelRepeatTransactionOptionsDefinition)
    viewModel(definition = ViewModelPardakhtSaziDefinition)
    // This definition yields UseCaseGetPaymentConfig, which ViewModelAmountCardToCard resolves
    // from this factory.
    factory(definition = UseCaseCardToCardInquiryDefinition)
    factory(definition = UseCaseGetRepeatTransAndConfigDefinition)
    factory(definition = UseCaseEditCardDefinition)
    factory(definition = UseCaseCardToCardDefaultsDefinition)
    factory(definition = PaymentUseCaseDefinition)
}
