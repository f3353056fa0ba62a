package com.prisalin.card_to_card.di

import api.CardToCardApi
import cache.ActiveBanksCatch
import com.prisalin.app.android.domain.usecase.card.profile.Encryptor
import com.prisalin.app.android.domain.usecase.card.profile.EncryptorImpl
import com.prisalin.mini_domain.common.C2cHandshakeImpl
import com.prisalin.repository.cardToCard.CardToCardRepositoryImpl
import cv.CardManagementRepository
import cv.CardToCardRepository
import com.prisalin.repository.cardManagement.CardManagementRepositoryImpl
import handshake.C2CHandshake
import org.koin.core.qualifier.named
import app.domain.repository.card2card.Card2CardRepository
import com.prisalin.mini_domain.usecase.card2card.CardProfileUseCase
import com.prisalin.mini_domain.usecase.card2card.DeleteCardUseCase
import com.prisalin.mini_domain.usecase.card2card.GetTargetCardsUseCase
import com.prisalin.mini_domain.usecase.card2card.SourceCardsUseCase
import com.prisalin.mini_domain.usecase.card2card.UpdateCardToCardUseCase
import com.prisalin.mini_domain.usecase.card2card.UseCaseCardToCardConfigAndGetActiveBanks
import com.prisalin.mini_domain.usecase.card2card.UseCaseCardToCardGetBankCert
import com.prisalin.mini_domain.usecase.card2card.UseCaseCardToCardLimits
import com.prisalin.mini_domain.usecase.card2card.UseCaseCardToCardOtp
import com.prisalin.remote.datasource.RemoteDataSource
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel
import retrofit2.Retrofit
import sy.ApiCardManagement
import vy.ApiCashOut

/**
 * The card-to-card data layer: the backend's card API, the active banks kept for the app's life,
 * the card data encryption, the payment handshake (one for the app: the key the payment config
 * answer brings signs the payment that follows), the repository the use cases take, and the use
 * cases whose module pieces are in the build (finding a card in a list, a card's profile).
 */
val moduleCardToCardData = module {
    single { get<Retrofit>(named("default_retrofit")).create(CardToCardApi::class.java) }
    single { ActiveBanksCatch() }
    single<Encryptor> { EncryptorImpl() }
    single<C2CHandshake> { C2cHandshakeImpl() }
    single<CardToCardRepository> { CardToCardRepositoryImpl(get(), get(), get(), get(), get()) }
    factoryUseCaseCardFindInCards()
    factoryUseCaseC2CGetCardProfile()
    factoryUseCaseFindCardProfile()
    // the card-to-card use cases: the bank of a card, the source check, the card lists, the amount's range, the payment
    factoryUseCaseCardFindInActiveBanks()
    factoryUseCaseCardToCardValidateSourceCard()
    factoryUseCaseUserDestinationCardsList()
    factoryUseCaseGetActiveBankAndUserSourceCardAndUserDestinationCard()
    factoryUseCaseCardSearch()
    factory(definition = UserSourceCardsListFactory)
    factory(definition = AmountConverterFactory)
    factory(definition = CardToCardValidateAmountFactory)
    factory { dx.UseCaseFetchUserProfileInfo(get()) }
    // the card_to_card screens' one-call use cases (card config, repeat transfers; a card's registration is usecases.RegisterCardUseCase)
    factory { usecase.UseCaseCardConfig(get()) }
    factory { usecase.DeleteRepeatTransactionUseCase(get()) }
    factory { usecase.PutRepeatTransactionUseCase(get()) }
    factory { usecase.FindRepeatTransActionUseCase(get()) }
    // the active banks sheet (moduleFeatureCardToCard's definitions, until that module compiles)
    factory(definition = ActiveBanksUseCaseFactory)
    viewModel(definition = ViewModelSheetActiveBanksDefinition)
    // card-to-card's main screen (ModuleFeatureCardToCard's definition, until that module compiles)
    viewModel(definition = ViewModelMainCardToCardDefinition)
    factory(definition = UseCaseGetRepeatTransAndConfigDefinition)
    viewModel { outofreachbank.ViewModelOutOfReachBank() }
    // card-to-card's destination card, card search, card name and removal (until ModuleFeatureCardToCard compiles)
    viewModel(definition = DestinationCardViewModelFactory)
    viewModel(definition = CardSearchViewModelFactory)
    viewModelEditNameCard()
    // card-to-card's source card (until ModuleFeatureCardToCard compiles)
    viewModel(definition = SourceCardViewModelFactory)
    // a card's external registration sheet (until ModuleFeatureCardToCard compiles)
    viewModel(definition = ViewModelPardakhtSaziDefinition)
    // card-to-card's expired card dialog (until ModuleFeatureCardToCard compiles)
    viewModel(definition = ViewModelCardToCardSharedDefinition)
    factoryUseCaseDeleteCard()
    viewModelDeleteCard()
    // card-to-card's verification error dialog (moduleFeatureCard2Card's definition, until that module compiles)
    viewModel { com.prisalin.card2card.ui.amount.dialogVerificationError.VerificationErrorDialog() }
    // card-to-card's transfer: the amount (its bounds, the source check, the cards' verification), the transfer's details
    // (keeping the destination card), the credentials (dynamic PIN) and the payment (until ModuleFeatureCardToCard compiles)
    factory(definition = RepeatTransactionUseCaseFactory)
    factory(definition = ConfirmRepeatTransactionUseCaseFactory)
    factory(definition = UseCaseCardToCardInquiryDefinition)
    viewModel(definition = ViewModelAmountCardToCardDefinition)
    viewModel(definition = ViewModelConfirmationCardToCardDefinition)
    factorySendOtpUseCase()
    factory(definition = PaymentUseCaseDefinition)
    viewModel(definition = CardToCardCredentialViewModelFactory)
    // card-to-card's repeat transfers: a repeat transfer's options (remove it), its title and icon, and a repeat
    // transfer made again (the source check and verification, then the credentials) (until ModuleFeatureCardToCard compiles)
    viewModel(definition = ViewModelRepeatTransactionOptionsDefinition)
    viewModel(definition = ViewModelRepeatTransactionsEditDefinition)
    viewModel(definition = ConfirmationRepeatTransActionViewModelFactory)
    // a card's options from the main screen's card pages (until ModuleFeatureCardToCard compiles)
    viewModel(definition = ViewModelEditCardDefinition)
    // the national code error sheet (nothing opens it yet)
    viewModel { (model: com.prisalin.navigation.model.card2card.NavModelVerificationError) -> zp.ViewModelErrorNationalCode(model) }
    // card management: its card calls, the cash-out card inquiry it shares, its repository
    single { get<Retrofit>(named("default_retrofit")).create(ApiCardManagement::class.java) }
    single { get<Retrofit>(named("default_retrofit")).create(ApiCashOut::class.java) }
    single<CardManagementRepository> { CardManagementRepositoryImpl(get(), get(), get(), get(), get()) }
    // the card-to-card screens (com.prisalin.card2card): their card calls, repository and use cases
    single { get<Retrofit>(named("default_retrofit")).create(RemoteDataSource::class.java) }
    single<Card2CardRepository> { com.prisalin.repository.card2card.CardToCardRepositoryImpl(get(), get(), get()) }
    factory { UseCaseCardToCardConfigAndGetActiveBanks(get()) }
    factory { SourceCardsUseCase(get()) }
    factory { GetTargetCardsUseCase(get()) }
    factory { UpdateCardToCardUseCase(get()) }
    factory { DeleteCardUseCase(get()) }
    factory { CardProfileUseCase(get()) }
    factory { UseCaseCardToCardGetBankCert(get()) }
    factory { UseCaseCardToCardOtp(get()) }
    factory { UseCaseCardToCardLimits(get()) }
}
