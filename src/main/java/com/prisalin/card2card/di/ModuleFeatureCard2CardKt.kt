/*
 * Registers the card-to-card feature with Koin: use cases as factories and screen view models with
 * runtime parameters. Each `get()` is resolved by type, optionally narrowed by a qualifier, from
 * whatever modules are loaded together with this one. View models that take a destructured lambda
 * expect the caller to supply the same values in the same order through `parametersOf`.
 */
package com.prisalin.card2card.di

import com.prisalin.card2card.ui.amount.ViewModelAmountCard2Card
import com.prisalin.card2card.ui.amount.dialogVerificationError.VerificationErrorDialog
import com.prisalin.card2card.ui.destination.ViewModelDestinationCard2Card
import com.prisalin.card2card.ui.destination.actions.BottomSheetDestinationViewModel
import com.prisalin.card2card.ui.destination.cardinfo.CardInfoViewModel
import com.prisalin.card2card.ui.main.ViewModelMainCard2Card
import com.prisalin.card2card.ui.main.actions.MainActions
import com.prisalin.card2card.ui.main.dialogConfirmSourceCard.ConfirmSourceCardParams
import com.prisalin.card2card.ui.main.dialogNationalCodeSourceCard.ViewModelNationalCodeSourceCard
import com.prisalin.card2card.ui.main.editname.ViewModelEditCardName
import com.prisalin.card2card.ui.main.profile.CardProfileViewModel
import com.prisalin.app.android.domain.usecase.card.profile.Encryptor
import com.prisalin.mini_domain.usecase.card2card.CardProfileUseCase
import com.prisalin.mini_domain.usecase.card2card.DeleteCardUseCase
import com.prisalin.mini_domain.usecase.card2card.GetTargetCardsUseCase
import com.prisalin.mini_domain.usecase.card2card.PostCardProfileUseCase
import com.prisalin.mini_domain.usecase.card2card.SourceCardsUseCase
import com.prisalin.mini_domain.usecase.card2card.UpdateCardToCardUseCase
import com.prisalin.mini_domain.usecase.card2card.UseCaseCardToCardConfigAndGetActiveBanks
import com.prisalin.mini_domain.usecase.card2card.UseCaseCardToCardGetBankCert
import com.prisalin.mini_domain.usecase.card2card.UseCaseCardToCardLimits
import com.prisalin.mini_domain.usecase.card2card.UseCaseCardToCardOtp
import com.prisalin.mini_domain.usecase.security.UseCaseGetUserToken
import com.prisalin.navigation.model.bill.BankItemOs
import com.prisalin.navigation.model.bill.CardProfile
import com.prisalin.navigation.model.card2card.NavModelAmountLimits
import com.prisalin.navigation.model.card2card.NavModelNationalCodeRequirements
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val moduleFeatureCard2Card: Module = module {
    // `factory` builds a new use case on every resolution, so no use case instance is shared
    // between view models.
    factory { UseCaseCardToCardConfigAndGetActiveBanks(repository = get()) }
    factory { SourceCardsUseCase(get()) }
    factory { UpdateCardToCardUseCase(get()) }
    factory { DeleteCardUseCase(get()) }
    factory { GetTargetCardsUseCase(get()) }
    // Both constructor arguments are resolved by type and passed in the constructor's own
    // parameter order.
    factory { PostCardProfileUseCase(get(), get()) }
    factory { UseCaseCardToCardOtp(get()) }
    factory { CardProfileUseCase(get()) }
    factory { UseCaseCardToCardGetBankCert(get()) }
    factory { UseCaseCardToCardLimits(get()) }

    // The parameters are positional, so the caller passes profile, os, limits and min in this
    // order. A mismatched type fails when the view model is resolved; for example, an `Int` in
    // place of the `Long` min would fail.
    viewModel { (profile: CardProfile, os: BankItemOs, limit: NavModelAmountLimits, min: Long) ->
        ViewModelDestinationCard2Card(
            profile,
            os,
            limit,
            min,
            cacheTypeResult = get(),
            sourceCardsUseCase = get(),
            targetCardsUseCase = get(),
            deleteCardUseCase = get(),
            analyticsTracker = get(named("firebase"))
        )
    }
    // Expects exactly two parameters, a `CardProfile` and then a `String`; the helper and mapper
    // come from the graph.
    viewModel { (profile: CardProfile, mail: String) ->
        ViewModelEditCardName(
            profile,
            mail,
            helper = get(),
            mapper = get()
        )
    }
    // Takes no runtime parameters. Any use case type used here that this module does not register
    // has to be provided by another loaded module, or resolution fails.
    viewModel {
        ViewModelMainCard2Card(
            configAndGetActiveBanks = get(),
            cardToCardTermsUseCase = get(),
            certUseCase = get(),
            profileUseCase = get(),
            deletedCardsUseCase = get(),
            updateCardToCardUseCase = get(),
            analyticsTracker = get(named("firebase"))
        )
    }
    // Both values come only from the caller, so nothing here is looked up in the graph.
    viewModel { (profile: CardProfile, os: BankItemOs) ->
        ConfirmSourceCardParams(
            profile,
            os
        )
    }
    viewModel { (profile: CardProfile, os: BankItemOs, limitation: NavModelAmountLimits, min: Long) ->
        CardProfileViewModel(
            profile,
            os,
            limitation,
            min
        )
    }
    // The source profile comes before the target profile, and both have the same type, so swapping
    // them at the call site gives no error, just reversed data.
    viewModel { (sourceCardProfile: CardProfile, targetCardProfile: CardProfile, arguments: NavModelNationalCodeRequirements) ->
        ViewModelNationalCodeSourceCard(
            sourceCardProfile, targetCardProfile, arguments, postCardProfileUseCase = get(),
            postNationalCodeUseCase = get()
        )
    }
    // Five positional parameters, with the `Boolean` edit flag in fourth place. The `USER_KEY`
    // qualifier selects one specific `String` definition, because a plain `String` lookup by type
    // alone does not point to a single value.
    viewModel { (sourceCardProfile: CardProfile, os: BankItemOs, targetCardProfile: CardProfile, sourceEditNationalCode: Boolean, amountLimits: NavModelAmountLimits) ->
        ViewModelAmountCard2Card(
            sourceCardProfile,
            os,
            targetCardProfile,
            sourceEditNationalCode,
            amountLimits,
            cardToCardAccountPropertiesUseCase = get(),
            useCaseGetUserToken = get<UseCaseGetUserToken>(),
            appIdentifierCard2Card = get<String>(named("USER_KEY")),
            encryptor = get<Encryptor>(),
            useCaseCardToCardOtp = get(),
            cardToCardLimitsUseCase = get(),
            analyticsTracker = get(named("firebase"))
        )
    }


    // A single `CardProfile` parameter is passed through to the named constructor argument.
    viewModel { (args: CardProfile) ->
        MainActions(
            argsCard2Card = args
        )
    }

    viewModel { (arguments: CardProfile) ->
        BottomSheetDestinationViewModel(arguments)
    }

    // Takes the same kinds of values as the destination view model, but adds the target card as
    // the third parameter, which shifts the positions of the limits and min.
    viewModel { (sourceCard: CardProfile, os: BankItemOs, targetCard: CardProfile, amountLimit: NavModelAmountLimits, min: Long) ->
        CardInfoViewModel(
            sourceCard,
            os,
            targetCard,
            amountLimit,
            min,
            analyticsTracker = get(named("firebase"))
        )
    }

    // Has no dependencies or parameters; the dialog is still created through the `viewModel`
    // definition each time it is resolved.
    viewModel { VerificationErrorDialog() }

}
