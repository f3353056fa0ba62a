/*
 * Wires the card features into Koin: use cases that call ApiDigiPay, the presenters and view
 * models that consume them, and one PublishSubject shared by a card destination publisher and
 * store. Koin builds definitions lazily on first request, so their order inside and across modules
 * does not matter, but every type a lambda asks for must be declared in some loaded module; the
 * "main" and "io" schedulers, the "firebase" tracker, "IMAGE_URL", ApiDigiPay and PinResultStream
 * are declared in none of these four.
 */
package com.prisalin.app.android.di

import com.google.gson.Gson
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.usecase.CardUseCase
import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.card.UseCaseCardBankCert
import com.prisalin.app.android.domain.usecase.card.UseCaseCardBankCertImpl
import com.prisalin.app.android.domain.usecase.card.UseCaseCardsDelete
import com.prisalin.app.android.domain.usecase.card.UseCaseCardsDeleteImpl
import com.prisalin.app.android.domain.usecase.card.UseCaseCardsSource
import com.prisalin.app.android.domain.usecase.card.UseCaseCardsSourceImpl
import com.prisalin.app.android.domain.usecase.card.UseCaseCardsTarget
import com.prisalin.app.android.domain.usecase.card.UseCaseCardsTargetImpl
import com.prisalin.app.android.domain.usecase.card.UseCaseCardsUpdate
import com.prisalin.app.android.domain.usecase.card.UseCaseCardsUpdateImpl
import com.prisalin.app.android.domain.usecase.card.UseCaseCheckSourceCard
import com.prisalin.app.android.domain.usecase.card.UseCaseCheckSourceCardImpl
import com.prisalin.app.android.domain.usecase.card.UseCasePaymentConfigImpl
import com.prisalin.app.android.domain.usecase.card.add.UseCaseCardGetActiveBanks
import com.prisalin.app.android.domain.usecase.card.add.UseCaseCardGetActiveBanksImpl
import com.prisalin.app.android.domain.usecase.card.payment.PaymentCard2CardUseCase
import com.prisalin.app.android.domain.usecase.card.payment.UseCasePaymentCard2CardActionImpl
import com.prisalin.app.android.domain.usecase.card.payment.UseCasePaymentConfig
import com.prisalin.app.android.domain.usecase.card.profile.CardProfileUseCase
import com.prisalin.app.android.domain.usecase.card.profile.CardProfileUseCaseImpl
import com.prisalin.app.android.domain.usecase.card.profile.Encryptor
import com.prisalin.app.android.domain.usecase.card.profile.EncryptorImpl
import com.prisalin.app.android.domain.usecase.token.GetTokenUseCase
import com.prisalin.app.android.domain.usecase.user.UserUseCase
import com.prisalin.app.android.events.card.CardDestinationPublisher
import com.prisalin.app.android.events.card.CardDestinationPublisherImpl
import com.prisalin.app.android.events.card.CardDestinationStore
import com.prisalin.app.android.events.card.CardDestinationStoreImpl
import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.ui.card.actions.PresenterCardActions
import com.prisalin.app.android.ui.card.amount.PresenterCardAmount
import com.prisalin.app.android.ui.card.destination.PresenterCardAddDestination
import com.prisalin.app.android.ui.card.inquiry.PresenterCardInquiry
import com.prisalin.app.android.ui.card.managment.PresenterCardManagementTab
import com.prisalin.app.android.ui.card.managment.PresenterCardManagment
import com.prisalin.app.android.ui.card.payment.PresenterCardPayment
import com.prisalin.app.android.ui.card.source.PresenterCardSourceInquiry
import com.prisalin.app.android.ui.card.source.dialogConfirmSourceCard.DialogConfirmSourceCardViewModel
import com.prisalin.app.android.ui.card.source.dialogNationalCodeSourceCard.ViewModelNationalCodeSourceCard
import com.prisalin.common.base.ViewModelDependency
import com.prisalin.navigation.model.bill.BankItemOs
import com.prisalin.navigation.model.bill.CardProfile
import com.prisalin.navigation.model.card2card.NavModelNationalCodeRequirements
import com.prisalin.sdk.c2c.android.domain.model.c2c.PaymentCard2CardDomain
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject
import lib.feature.card.data.CardFeatureRepository
import lib.feature.card.domain.usecase.CardFeatureUseCase
import lib.feature.nationalcode.NationalCodeRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Each single is built once on first request and then shared; moduleCardManagement and
 * moduleCardAdd inject these same instances, so this module must be loaded alongside them.
 */
val moduleCards: Module = module {
    single<UseCaseCardsSource> {
        UseCaseCardsSourceImpl(get<ApiDigiPay>(), get<String>(named("IMAGE_URL")), get<PinResultStream>())
    }
    single<UseCaseCardsTarget> {
        UseCaseCardsTargetImpl(get<ApiDigiPay>(), get<String>(named("IMAGE_URL")), get<PinResultStream>())
    }
    single<UseCaseCardsUpdate> {
        UseCaseCardsUpdateImpl(get<ApiDigiPay>(), get<PinResultStream>())
    }
    single<UseCaseCardsDelete> {
        UseCaseCardsDeleteImpl(get<ApiDigiPay>(), get<PinResultStream>())
    }
    // Unlike the singles above, factory builds a new UseCaseCheckSourceCardImpl on every get, so
    // each PresenterCardAmount holds its own instance.
    factory<UseCaseCheckSourceCard> {
        UseCaseCheckSourceCardImpl(get<ApiDigiPay>(), get<PinResultStream>())
    }
}

/**
 * viewModel ties each presenter to the owning Android ViewModel store, so it survives
 * configuration changes. PresenterCardManagment also needs UseCaseCardGetActiveBanks, which only
 * moduleCardAdd declares.
 */
val moduleCardManagement: Module = module {
    viewModel {
        PresenterCardManagment(get<Scheduler>(named("main")), get<Scheduler>(named("io")), get<UseCaseCardsSource>(), get<UseCaseCardsTarget>(), get<UseCaseCardGetActiveBanks>())
    }
    viewModel {
        PresenterCardActions(get<Scheduler>(named("main")), get<Scheduler>(named("io")), get<AnalyticsTracker>(named("firebase")), get<UseCaseCardsUpdate>(), get<UseCaseCardsDelete>())
    }
    viewModel {
        PresenterCardManagementTab(get<Scheduler>(named("main")), get<Scheduler>(named("io")), get<AnalyticsTracker>(named("firebase")))
    }
}

val moduleCardAddDestination: Module = module {
    viewModel {
        PresenterCardAddDestination(get<Scheduler>(named("main")), get<Scheduler>(named("io")), get<AnalyticsTracker>(named("firebase")), get<UseCaseCardsTarget>(), get<CardUseCase>())
    }
    // One subject for the whole container under the "successc2c" qualifier; the two get calls
    // below must repeat that qualifier, or Koin would look for an unnamed PublishSubject and fail.
    single(named("successc2c")) { PublishSubject.create<PaymentCard2CardDomain>() }
    // Store and publisher both wrap this same subject instance. A PublishSubject replays nothing,
    // so a subscriber attached after an item is emitted does not receive it.
    single<CardDestinationStore> {
        CardDestinationStoreImpl(get<PublishSubject<PaymentCard2CardDomain>>(named("successc2c")))
    }
    single<CardDestinationPublisher> {
        CardDestinationPublisherImpl(get<PublishSubject<PaymentCard2CardDomain>>(named("successc2c")))
    }
}

val moduleCardAdd: Module = module {
    viewModel {
        PresenterCardSourceInquiry(get<Scheduler>(named("main")), get<Scheduler>(named("io")), get<AnalyticsTracker>(named("firebase")), get<UseCaseCardGetActiveBanks>(), get<CardUseCase>(), get<UseCaseCardsSource>())
    }
    viewModel {
        PresenterCardInquiry(get<Scheduler>(named("main")), get<Scheduler>(named("io")), get<CardProfileUseCase>(), get<AnalyticsTracker>(named("firebase")))
    }
    viewModel {
        // "USER_KEY" is a named String resolved from the container in the same way as "IMAGE_URL";
        // UseCaseCheckSourceCard and CardFeatureUseCase come from factories, so they are fresh per
        // presenter.
        PresenterCardAmount(get<Scheduler>(named("main")), get<Scheduler>(named("io")), get<UseCasePaymentConfig>(), get<UseCaseCardBankCert>(), get<UseCaseCheckSourceCard>(), get<UserUseCase>(), get<CardFeatureUseCase>(), get<AnalyticsTracker>(named("firebase")), get<String>(named("USER_KEY")), get<GetTokenUseCase>())
    }
    viewModel {
        PresenterCardPayment(get<Scheduler>(named("main")), get<Scheduler>(named("io")), get<PaymentCard2CardUseCase>())
    }
    // The destructured values come from parametersOf at the injection site and are matched by
    // position, not by name. The caller must pass a CardProfile and then a BankItemOs; a wrong
    // order or count throws when the view model is created.
    viewModel { (profile: CardProfile, bankItem: BankItemOs) ->
        DialogConfirmSourceCardViewModel(profile, bankItem)
    }
    // The same positional rule applies to three values. Both profiles share one type, so swapping
    // them at the call site still resolves but gives the view model the two profiles in reversed
    // roles.
    viewModel { (firstProfile: CardProfile, secondProfile: CardProfile, requirements: NavModelNationalCodeRequirements) ->
        ViewModelNationalCodeSourceCard(get<NationalCodeRepository>(), firstProfile, secondProfile, requirements, get<CardFeatureUseCase>(), get<ViewModelDependency>())
    }
    single<PaymentCard2CardUseCase> {
        UseCasePaymentCard2CardActionImpl(get<ApiDigiPay>(), get<Encryptor>(), get<Gson>(), get<PinResultStream>())
    }
    single<UseCaseCardGetActiveBanks> {
        UseCaseCardGetActiveBanksImpl(get<ApiDigiPay>(), get<String>(named("IMAGE_URL")), get<PinResultStream>())
    }
    single<CardProfileUseCase> {
        CardProfileUseCaseImpl(get<ApiDigiPay>(), get<Encryptor>(), get<String>(named("IMAGE_URL")))
    }
    // One EncryptorImpl is shared by PaymentCard2CardUseCase and CardProfileUseCase, so any state
    // it keeps is common to both.
    single<Encryptor> {
        EncryptorImpl()
    }
    single<UseCasePaymentConfig> {
        UseCasePaymentConfigImpl(get<ApiDigiPay>(), get<PinResultStream>(), get<String>(named("IMAGE_URL")))
    }
    single<UseCaseCardBankCert> {
        UseCaseCardBankCertImpl(get<ApiDigiPay>(), get<PinResultStream>())
    }
    // With no explicit type, this factory is registered as CardFeatureUseCase itself and builds a
    // new instance for each get.
    factory {
        CardFeatureUseCase(get<CardFeatureRepository>())
    }
}
