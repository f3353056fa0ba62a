/*
 * Wires the card-to-card feature into Koin dependency injection. invoke takes a Module and, for 46
 * classes (view models, use cases, repositories, adapters and helpers), wraps a one-argument
 * constructor lambda in a BeanDefinition, wraps that in a FactoryInstanceFactory and indexes it by
 * its class. Nothing is built during invoke; each lambda runs only when a scope later asks for its
 * class, and scope.get() then resolves the single constructor argument by type at that moment.
 * Every entry is a factory in the root scope with no qualifier and no secondary types. Each
 * request therefore yields a new object and must name the exact class. invoke must run on the
 * module before that module is loaded, or none of these keys are visible.
 */
package com.prisalin.card_to_card.di

import aq.CardToCardRepositoryImpl
import com.prisalin.card_to_card.ui.activeBanks.ViewModelSheetActiveBanks
import com.prisalin.card_to_card.ui.amount.ViewModelAmountCardToCard
import com.prisalin.card_to_card.ui.cardSearch.ViewModelCardSearch
import com.prisalin.card_to_card.ui.confirmation.ViewModelConfirmationCardToCard
import com.prisalin.card_to_card.ui.confirmationRepeatTransAction.ViewModelConfirmationRepeatTransActionCardToCard
import com.prisalin.card_to_card.ui.credential.ViewModelCardToCardCredential
import com.prisalin.card_to_card.ui.deleteCard.ViewModelDeleteCard
import com.prisalin.card_to_card.ui.destinationCard.ViewModelDestinationCard
import com.prisalin.card_to_card.ui.editCard.ViewModelEditCard
import com.prisalin.card_to_card.ui.editNameCard.ViewModelEditNameCard
import com.prisalin.card_to_card.ui.main.ViewModelMainCardToCard
import com.prisalin.card_to_card.ui.pardakhtsazi.ViewModelPardakhtSazi
import com.prisalin.card_to_card.ui.repeatTransactionsEdit.ViewModelRepeatTransactionsEdit
import com.prisalin.card_to_card.ui.repeatTransactionsOptions.ViewModelRepeatTransactionOptions
import com.prisalin.card_to_card.ui.sourceCard.ViewModelSourceCard
import com.prisalin.mini_domain.usecase.cardToCard.PaymentUseCase
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardFindInActiveBanks
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardFindInCards
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardSearch
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardToCardValidateAmount
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardToCardValidateSourceCard
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseFindCardProfile
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseGetActiveBankAndUserSourceCardAndUserDestinationCard
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseGetRepeatTransAndConfig
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseUserSourceCardsList
import cq.CardToCardAction
import jv.BankRepository
import jv.CardDetailsRepository
import jv.CardFinder
import jv.CardMapper
import jv.CardProfileRepository
import jv.CardRegistry
import jv.CardRepository
import jv.CardSearchUseCase
import jv.CardToCardOptions
import jv.CardToCardRule
import jv.ConfirmationUseCase
import jv.DeleteCardUseCase
import jv.PaymentRepository
import jv.PlateDetailsResult
import jv.RepeatRepository
import jv.SendOtpUseCase
import jv.TransactionInfoAdapter
import jv.TransferRepository
import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import zp.WatermarkAdapter

// Registers every card-to-card definition as a root-scoped factory.
internal object ModuleFeatureCardToCard : Function1<Module, Unit> {
    /**
     * Receives the module under construction and fills it in place; the return is Unit, so all
     * effects are the indexPrimaryType calls. The object's type matches Koin's Module.() -> Unit
     * declaration shape, so it can stand where such a lambda is expected. Every block below
     * repeats the same steps: lambda, scope qualifier, kind, secondary types, BeanDefinition,
     * factory, index. Running invoke twice on one module indexes every class again under identical
     * keys.
     */
    override fun invoke(module: Module) {
        // Koin calls this recipe with the resolving Scope and a ParametersHolder. The holder is
        // discarded by the underscore, and scope.get() infers its target type from the single
        // constructor parameter of ViewModelMainCardToCard. If no definition for that parameter's
        // type is loaded, resolution fails when the view model is requested, not when this line
        // registers it.
        val definition: Function2<Scope, ParametersHolder, ViewModelMainCardToCard> =
            { scope, _ -> ViewModelMainCardToCard(scope.get()) }
        // The root scope qualifier places the definition in Koin's root scope, so it resolves
        // without opening any named scope; the same value is read again in each later block.
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        // Factory kind means Koin keeps no instance. Every resolution runs the lambda again, so
        // two injections of this view model yield two distinct objects, and any state inside one
        // is invisible to the other.
        val kind = org.koin.core.definition.Kind.Factory
        // With an empty list the definition is indexed only under its own class; asking Koin for a
        // supertype or interface of the class will not find this entry.
        val secondaryTypes = emptyList<KClass<*>>()
        // Arguments in order are the scope qualifier, the primary class, the qualifier, the
        // lambda, the kind and the secondary types. The qualifier is null, so lookups match on
        // class and scope alone.
        val beanDefinition = BeanDefinition(
            scopeQualifier,
            ViewModelMainCardToCard::class,
            null,
            definition,
            kind,
            secondaryTypes
        )
        // FactoryInstanceFactory is the holder that fits Kind.Factory: each call to its get runs
        // definition through the scope instead of returning a cached object.
        val instanceFactory = FactoryInstanceFactory(beanDefinition)
        // Indexes the factory under a key built from the primary class, the null qualifier and the
        // root scope qualifier. Until this call the module has no record of the class, so leaving
        // it out makes the class unresolvable even though the BeanDefinition exists.
        module.indexPrimaryType(instanceFactory)
        Pair(module, instanceFactory)
        // The repository is registered under its implementation class, not under any interface.
        // Because secondaryTypes1 is empty, only a request for CardToCardRepositoryImpl itself
        // matches this entry, not a request for an interface it might implement.
        val definition1: Function2<Scope, ParametersHolder, CardToCardRepositoryImpl> =
            { scope, _ -> CardToCardRepositoryImpl(scope.get()) }
        val scopeQualifier1 = ScopeRegistry.rootScopeQualifier
        val kind1 = org.koin.core.definition.Kind.Factory
        val secondaryTypes1 = emptyList<KClass<*>>()
        val beanDefinition1 = BeanDefinition(
            scopeQualifier1,
            CardToCardRepositoryImpl::class,
            null,
            definition1,
            kind1,
            secondaryTypes1
        )
        val instanceFactory1 = FactoryInstanceFactory(beanDefinition1)
        // As a factory, the repository is rebuilt for every consumer that injects it, so it cannot
        // carry state shared between screens through this registration.
        module.indexPrimaryType(instanceFactory1)
        Pair(module, instanceFactory1)
        // Worked trace: get<ViewModelEditNameCard>() finds instanceFactory2 by key, calls
        // definition2 with the current scope, and scope.get() builds the constructor argument,
        // fresh again if that is also a factory. A new view model is then returned.
        val definition2: Function2<Scope, ParametersHolder, ViewModelEditNameCard> =
            { scope, _ -> ViewModelEditNameCard(scope.get()) }
        val scopeQualifier2 = ScopeRegistry.rootScopeQualifier
        val kind2 = org.koin.core.definition.Kind.Factory
        val secondaryTypes2 = emptyList<KClass<*>>()
        val beanDefinition2 = BeanDefinition(
            scopeQualifier2,
            ViewModelEditNameCard::class,
            null,
            definition2,
            kind2,
            secondaryTypes2
        )
        val instanceFactory2 = FactoryInstanceFactory(beanDefinition2)
        module.indexPrimaryType(instanceFactory2)
        Pair(module, instanceFactory2)
        // Each lambda passes exactly one argument. If ViewModelDeleteCard's constructor gained a
        // second parameter, this line would need a second scope.get() to compile.
        val definition3: Function2<Scope, ParametersHolder, ViewModelDeleteCard> =
            { scope, _ -> ViewModelDeleteCard(scope.get()) }
        val scopeQualifier3 = ScopeRegistry.rootScopeQualifier
        val kind3 = org.koin.core.definition.Kind.Factory
        val secondaryTypes3 = emptyList<KClass<*>>()
        val beanDefinition3 = BeanDefinition(
            scopeQualifier3,
            ViewModelDeleteCard::class,
            null,
            definition3,
            kind3,
            secondaryTypes3
        )
        val instanceFactory3 = FactoryInstanceFactory(beanDefinition3)
        module.indexPrimaryType(instanceFactory3)
        Pair(module, instanceFactory3)
        // scope.get() sits inside the lambda, so the dependency of ViewModelCardSearch may be
        // declared in another module loaded later; only what is loaded at resolution time counts.
        val definition4: Function2<Scope, ParametersHolder, ViewModelCardSearch> =
            { scope, _ -> ViewModelCardSearch(scope.get()) }
        val scopeQualifier4 = ScopeRegistry.rootScopeQualifier
        val kind4 = org.koin.core.definition.Kind.Factory
        val secondaryTypes4 = emptyList<KClass<*>>()
        val beanDefinition4 = BeanDefinition(
            scopeQualifier4,
            ViewModelCardSearch::class,
            null,
            definition4,
            kind4,
            secondaryTypes4
        )
        val instanceFactory4 = FactoryInstanceFactory(beanDefinition4)
        module.indexPrimaryType(instanceFactory4)
        Pair(module, instanceFactory4)
        // Values a caller passes with parametersOf are dropped here, because the second lambda
        // argument is unnamed. Per-screen input for the credential view model cannot arrive
        // through injection parameters.
        val definition5: Function2<Scope, ParametersHolder, ViewModelCardToCardCredential> =
            { scope, _ -> ViewModelCardToCardCredential(scope.get()) }
        val scopeQualifier5 = ScopeRegistry.rootScopeQualifier
        val kind5 = org.koin.core.definition.Kind.Factory
        val secondaryTypes5 = emptyList<KClass<*>>()
        val beanDefinition5 = BeanDefinition(
            scopeQualifier5,
            ViewModelCardToCardCredential::class,
            null,
            definition5,
            kind5,
            secondaryTypes5
        )
        val instanceFactory5 = FactoryInstanceFactory(beanDefinition5)
        module.indexPrimaryType(instanceFactory5)
        Pair(module, instanceFactory5)
        // The class name appears in the lambda type, the lambda body and the BeanDefinition;
        // renaming the class means changing all three places or the block stops compiling.
        val definition6: Function2<Scope, ParametersHolder, ViewModelConfirmationRepeatTransActionCardToCard> =
            { scope, _ -> ViewModelConfirmationRepeatTransActionCardToCard(scope.get()) }
        val scopeQualifier6 = ScopeRegistry.rootScopeQualifier
        val kind6 = org.koin.core.definition.Kind.Factory
        val secondaryTypes6 = emptyList<KClass<*>>()
        val beanDefinition6 = BeanDefinition(
            scopeQualifier6,
            ViewModelConfirmationRepeatTransActionCardToCard::class,
            null,
            definition6,
            kind6,
            secondaryTypes6
        )
        val instanceFactory6 = FactoryInstanceFactory(beanDefinition6)
        module.indexPrimaryType(instanceFactory6)
        Pair(module, instanceFactory6)
        // The destination card view model gets its own key, separate from every other view model
        // in this module, so a lookup for it returns only this class.
        val definition7: Function2<Scope, ParametersHolder, ViewModelDestinationCard> =
            { scope, _ -> ViewModelDestinationCard(scope.get()) }
        val scopeQualifier7 = ScopeRegistry.rootScopeQualifier
        val kind7 = org.koin.core.definition.Kind.Factory
        val secondaryTypes7 = emptyList<KClass<*>>()
        val beanDefinition7 = BeanDefinition(
            scopeQualifier7,
            ViewModelDestinationCard::class,
            null,
            definition7,
            kind7,
            secondaryTypes7
        )
        // The numeric suffix on each local exists only to keep the 46 blocks' names from colliding
        // inside this single function body; instanceFactory7 pairs with beanDefinition7.
        val instanceFactory7 = FactoryInstanceFactory(beanDefinition7)
        module.indexPrimaryType(instanceFactory7)
        Pair(module, instanceFactory7)
        // Source and destination card view models are distinct entries. Each screen resolves its
        // own fresh instance, and nothing is shared between them through Koin.
        val definition8: Function2<Scope, ParametersHolder, ViewModelSourceCard> =
            { scope, _ -> ViewModelSourceCard(scope.get()) }
        val scopeQualifier8 = ScopeRegistry.rootScopeQualifier
        val kind8 = org.koin.core.definition.Kind.Factory
        val secondaryTypes8 = emptyList<KClass<*>>()
        val beanDefinition8 = BeanDefinition(
            scopeQualifier8,
            ViewModelSourceCard::class,
            null,
            definition8,
            kind8,
            secondaryTypes8
        )
        val instanceFactory8 = FactoryInstanceFactory(beanDefinition8)
        module.indexPrimaryType(instanceFactory8)
        Pair(module, instanceFactory8)
        // The adapter follows the view model pattern, so a new WatermarkAdapter is made per
        // injection; one instance is reused by two consumers only if a caller hands it over
        // itself.
        val definition9: Function2<Scope, ParametersHolder, WatermarkAdapter> =
            { scope, _ -> WatermarkAdapter(scope.get()) }
        val scopeQualifier9 = ScopeRegistry.rootScopeQualifier
        val kind9 = org.koin.core.definition.Kind.Factory
        val secondaryTypes9 = emptyList<KClass<*>>()
        val beanDefinition9 = BeanDefinition(
            scopeQualifier9,
            WatermarkAdapter::class,
            null,
            definition9,
            kind9,
            secondaryTypes9
        )
        val instanceFactory9 = FactoryInstanceFactory(beanDefinition9)
        module.indexPrimaryType(instanceFactory9)
        Pair(module, instanceFactory9)
        // Like the blocks before it, the lambda type pins the return to
        // ViewModelRepeatTransactionsEdit, so the BeanDefinition below matches its declared class.
        val definition10: Function2<Scope, ParametersHolder, ViewModelRepeatTransactionsEdit> =
            { scope, _ -> ViewModelRepeatTransactionsEdit(scope.get()) }
        val scopeQualifier10 = ScopeRegistry.rootScopeQualifier
        val kind10 = org.koin.core.definition.Kind.Factory
        val secondaryTypes10 = emptyList<KClass<*>>()
        val beanDefinition10 = BeanDefinition(
            scopeQualifier10,
            ViewModelRepeatTransactionsEdit::class,
            null,
            definition10,
            kind10,
            secondaryTypes10
        )
        val instanceFactory10 = FactoryInstanceFactory(beanDefinition10)
        // If another loaded module also indexes ViewModelRepeatTransactionsEdit with no qualifier
        // in the root scope, both produce the same key. Which one is used then depends on Koin's
        // override handling, not on this file.
        module.indexPrimaryType(instanceFactory10)
        Pair(module, instanceFactory10)
        // The bank sheet's view model is a factory too, so reopening the sheet and injecting again
        // gives a new object unless the holder of the view model keeps the old one.
        val definition11: Function2<Scope, ParametersHolder, ViewModelSheetActiveBanks> =
            { scope, _ -> ViewModelSheetActiveBanks(scope.get()) }
        val scopeQualifier11 = ScopeRegistry.rootScopeQualifier
        val kind11 = org.koin.core.definition.Kind.Factory
        val secondaryTypes11 = emptyList<KClass<*>>()
        val beanDefinition11 = BeanDefinition(
            scopeQualifier11,
            ViewModelSheetActiveBanks::class,
            null,
            definition11,
            kind11,
            secondaryTypes11
        )
        val instanceFactory11 = FactoryInstanceFactory(beanDefinition11)
        module.indexPrimaryType(instanceFactory11)
        Pair(module, instanceFactory11)
        // CardToCardAction comes from another package than the view models, but the package plays
        // no part in the key; only the class, the null qualifier and the root scope do.
        val definition12: Function2<Scope, ParametersHolder, CardToCardAction> =
            { scope, _ -> CardToCardAction(scope.get()) }
        val scopeQualifier12 = ScopeRegistry.rootScopeQualifier
        val kind12 = org.koin.core.definition.Kind.Factory
        val secondaryTypes12 = emptyList<KClass<*>>()
        val beanDefinition12 = BeanDefinition(
            scopeQualifier12,
            CardToCardAction::class,
            null,
            definition12,
            kind12,
            secondaryTypes12
        )
        val instanceFactory12 = FactoryInstanceFactory(beanDefinition12)
        module.indexPrimaryType(instanceFactory12)
        Pair(module, instanceFactory12)
        // ViewModelEditCard and ViewModelEditNameCard have separate keys. With no secondary types,
        // asking for one never returns the other, even if one class extends the other.
        val definition13: Function2<Scope, ParametersHolder, ViewModelEditCard> =
            { scope, _ -> ViewModelEditCard(scope.get()) }
        val scopeQualifier13 = ScopeRegistry.rootScopeQualifier
        val kind13 = org.koin.core.definition.Kind.Factory
        val secondaryTypes13 = emptyList<KClass<*>>()
        val beanDefinition13 = BeanDefinition(
            scopeQualifier13,
            ViewModelEditCard::class,
            null,
            definition13,
            kind13,
            secondaryTypes13
        )
        val instanceFactory13 = FactoryInstanceFactory(beanDefinition13)
        module.indexPrimaryType(instanceFactory13)
        Pair(module, instanceFactory13)
        // The amount view model is created per request; its single argument is resolved fresh at
        // that moment, so a change in what the scope provides takes effect on the next creation.
        val definition14: Function2<Scope, ParametersHolder, ViewModelAmountCardToCard> =
            { scope, _ -> ViewModelAmountCardToCard(scope.get()) }
        val scopeQualifier14 = ScopeRegistry.rootScopeQualifier
        val kind14 = org.koin.core.definition.Kind.Factory
        val secondaryTypes14 = emptyList<KClass<*>>()
        val beanDefinition14 = BeanDefinition(
            scopeQualifier14,
            ViewModelAmountCardToCard::class,
            null,
            definition14,
            kind14,
            secondaryTypes14
        )
        val instanceFactory14 = FactoryInstanceFactory(beanDefinition14)
        module.indexPrimaryType(instanceFactory14)
        Pair(module, instanceFactory14)
        // Cost example: one screen injecting ViewModelConfirmationCardToCard twice creates two
        // view models. If the argument each one needs is itself a factory, two more objects are
        // built underneath, so object count grows with graph depth.
        val definition15: Function2<Scope, ParametersHolder, ViewModelConfirmationCardToCard> =
            { scope, _ -> ViewModelConfirmationCardToCard(scope.get()) }
        val scopeQualifier15 = ScopeRegistry.rootScopeQualifier
        val kind15 = org.koin.core.definition.Kind.Factory
        val secondaryTypes15 = emptyList<KClass<*>>()
        val beanDefinition15 = BeanDefinition(
            scopeQualifier15,
            ViewModelConfirmationCardToCard::class,
            null,
            definition15,
            kind15,
            secondaryTypes15
        )
        val instanceFactory15 = FactoryInstanceFactory(beanDefinition15)
        module.indexPrimaryType(instanceFactory15)
        Pair(module, instanceFactory15)
        // Registered in the same root scope as its sibling repeat-transaction view models, so none
        // of them requires a named scope to be open before injection.
        val definition16: Function2<Scope, ParametersHolder, ViewModelRepeatTransactionOptions> =
            { scope, _ -> ViewModelRepeatTransactionOptions(scope.get()) }
        val scopeQualifier16 = ScopeRegistry.rootScopeQualifier
        val kind16 = org.koin.core.definition.Kind.Factory
        val secondaryTypes16 = emptyList<KClass<*>>()
        val beanDefinition16 = BeanDefinition(
            scopeQualifier16,
            ViewModelRepeatTransactionOptions::class,
            null,
            definition16,
            kind16,
            secondaryTypes16
        )
        val instanceFactory16 = FactoryInstanceFactory(beanDefinition16)
        module.indexPrimaryType(instanceFactory16)
        Pair(module, instanceFactory16)
        // Resolution is by class object, so this entry answers only requests that name
        // ViewModelPardakhtSazi exactly.
        val definition17: Function2<Scope, ParametersHolder, ViewModelPardakhtSazi> =
            { scope, _ -> ViewModelPardakhtSazi(scope.get()) }
        val scopeQualifier17 = ScopeRegistry.rootScopeQualifier
        val kind17 = org.koin.core.definition.Kind.Factory
        val secondaryTypes17 = emptyList<KClass<*>>()
        val beanDefinition17 = BeanDefinition(
            scopeQualifier17,
            ViewModelPardakhtSazi::class,
            null,
            definition17,
            kind17,
            secondaryTypes17
        )
        val instanceFactory17 = FactoryInstanceFactory(beanDefinition17)
        module.indexPrimaryType(instanceFactory17)
        Pair(module, instanceFactory17)
        // CardToCardOptions is built per request like every entry here; callers that need one
        // shared options object must keep the instance themselves.
        val definition18: Function2<Scope, ParametersHolder, CardToCardOptions> =
            { scope, _ -> CardToCardOptions(scope.get()) }
        val scopeQualifier18 = ScopeRegistry.rootScopeQualifier
        val kind18 = org.koin.core.definition.Kind.Factory
        val secondaryTypes18 = emptyList<KClass<*>>()
        val beanDefinition18 = BeanDefinition(
            scopeQualifier18,
            CardToCardOptions::class,
            null,
            definition18,
            kind18,
            secondaryTypes18
        )
        val instanceFactory18 = FactoryInstanceFactory(beanDefinition18)
        module.indexPrimaryType(instanceFactory18)
        Pair(module, instanceFactory18)
        // The use case's single dependency is resolved from the scope that requests the use case,
        // which for these entries is normally the root scope or a scope linked to it.
        val definition19: Function2<Scope, ParametersHolder, UseCaseGetRepeatTransAndConfig> =
            { scope, _ -> UseCaseGetRepeatTransAndConfig(scope.get()) }
        val scopeQualifier19 = ScopeRegistry.rootScopeQualifier
        val kind19 = org.koin.core.definition.Kind.Factory
        val secondaryTypes19 = emptyList<KClass<*>>()
        val beanDefinition19 = BeanDefinition(
            scopeQualifier19,
            UseCaseGetRepeatTransAndConfig::class,
            null,
            definition19,
            kind19,
            secondaryTypes19
        )
        val instanceFactory19 = FactoryInstanceFactory(beanDefinition19)
        module.indexPrimaryType(instanceFactory19)
        Pair(module, instanceFactory19)
        // RepeatRepository is a factory, so two use cases that each inject it receive two separate
        // repository objects.
        val definition20: Function2<Scope, ParametersHolder, RepeatRepository> =
            { scope, _ -> RepeatRepository(scope.get()) }
        val scopeQualifier20 = ScopeRegistry.rootScopeQualifier
        val kind20 = org.koin.core.definition.Kind.Factory
        val secondaryTypes20 = emptyList<KClass<*>>()
        val beanDefinition20 = BeanDefinition(
            scopeQualifier20,
            RepeatRepository::class,
            null,
            definition20,
            kind20,
            secondaryTypes20
        )
        val instanceFactory20 = FactoryInstanceFactory(beanDefinition20)
        module.indexPrimaryType(instanceFactory20)
        Pair(module, instanceFactory20)
        // CardSearchUseCase and UseCaseCardSearch, registered later, are separate classes with
        // separate keys; requesting one never yields the other.
        val definition21: Function2<Scope, ParametersHolder, CardSearchUseCase> =
            { scope, _ -> CardSearchUseCase(scope.get()) }
        val scopeQualifier21 = ScopeRegistry.rootScopeQualifier
        val kind21 = org.koin.core.definition.Kind.Factory
        val secondaryTypes21 = emptyList<KClass<*>>()
        val beanDefinition21 = BeanDefinition(
            scopeQualifier21,
            CardSearchUseCase::class,
            null,
            definition21,
            kind21,
            secondaryTypes21
        )
        val instanceFactory21 = FactoryInstanceFactory(beanDefinition21)
        module.indexPrimaryType(instanceFactory21)
        Pair(module, instanceFactory21)
        // PaymentUseCase is built only when first requested, so a failure in resolving its
        // argument shows up at that request and not at app start.
        val definition22: Function2<Scope, ParametersHolder, PaymentUseCase> =
            { scope, _ -> PaymentUseCase(scope.get()) }
        val scopeQualifier22 = ScopeRegistry.rootScopeQualifier
        val kind22 = org.koin.core.definition.Kind.Factory
        val secondaryTypes22 = emptyList<KClass<*>>()
        val beanDefinition22 = BeanDefinition(
            scopeQualifier22,
            PaymentUseCase::class,
            null,
            definition22,
            kind22,
            secondaryTypes22
        )
        val instanceFactory22 = FactoryInstanceFactory(beanDefinition22)
        module.indexPrimaryType(instanceFactory22)
        Pair(module, instanceFactory22)
        // PaymentRepository appears once in this module, under its own class only; a second
        // registration of it elsewhere with no qualifier would share this key.
        val definition23: Function2<Scope, ParametersHolder, PaymentRepository> =
            { scope, _ -> PaymentRepository(scope.get()) }
        val scopeQualifier23 = ScopeRegistry.rootScopeQualifier
        val kind23 = org.koin.core.definition.Kind.Factory
        val secondaryTypes23 = emptyList<KClass<*>>()
        val beanDefinition23 = BeanDefinition(
            scopeQualifier23,
            PaymentRepository::class,
            null,
            definition23,
            kind23,
            secondaryTypes23
        )
        val instanceFactory23 = FactoryInstanceFactory(beanDefinition23)
        module.indexPrimaryType(instanceFactory23)
        Pair(module, instanceFactory23)
        // The confirmation use case is fresh per injection, so nothing cached inside one instance
        // survives into the next.
        val definition24: Function2<Scope, ParametersHolder, ConfirmationUseCase> =
            { scope, _ -> ConfirmationUseCase(scope.get()) }
        val scopeQualifier24 = ScopeRegistry.rootScopeQualifier
        val kind24 = org.koin.core.definition.Kind.Factory
        val secondaryTypes24 = emptyList<KClass<*>>()
        val beanDefinition24 = BeanDefinition(
            scopeQualifier24,
            ConfirmationUseCase::class,
            null,
            definition24,
            kind24,
            secondaryTypes24
        )
        val instanceFactory24 = FactoryInstanceFactory(beanDefinition24)
        module.indexPrimaryType(instanceFactory24)
        Pair(module, instanceFactory24)
        // Like all entries here, SendOtpUseCase gets exactly one constructor argument, whose type
        // is decided by its constructor signature, not by this file.
        val definition25: Function2<Scope, ParametersHolder, SendOtpUseCase> =
            { scope, _ -> SendOtpUseCase(scope.get()) }
        val scopeQualifier25 = ScopeRegistry.rootScopeQualifier
        val kind25 = org.koin.core.definition.Kind.Factory
        val secondaryTypes25 = emptyList<KClass<*>>()
        val beanDefinition25 = BeanDefinition(
            scopeQualifier25,
            SendOtpUseCase::class,
            null,
            definition25,
            kind25,
            secondaryTypes25
        )
        val instanceFactory25 = FactoryInstanceFactory(beanDefinition25)
        module.indexPrimaryType(instanceFactory25)
        Pair(module, instanceFactory25)
        // A new UseCaseFindCardProfile is built on each request, and scope.get() resolves its
        // constructor argument at that moment.
        val definition26: Function2<Scope, ParametersHolder, UseCaseFindCardProfile> =
            { scope, _ -> UseCaseFindCardProfile(scope.get()) }
        val scopeQualifier26 = ScopeRegistry.rootScopeQualifier
        val kind26 = org.koin.core.definition.Kind.Factory
        val secondaryTypes26 = emptyList<KClass<*>>()
        val beanDefinition26 = BeanDefinition(
            scopeQualifier26,
            UseCaseFindCardProfile::class,
            null,
            definition26,
            kind26,
            secondaryTypes26
        )
        val instanceFactory26 = FactoryInstanceFactory(beanDefinition26)
        module.indexPrimaryType(instanceFactory26)
        Pair(module, instanceFactory26)
        // The source-card validation use case is resolved by exact class, so a consumer typed
        // against a supertype needs its own definition elsewhere.
        val definition27: Function2<Scope, ParametersHolder, UseCaseCardToCardValidateSourceCard> =
            { scope, _ -> UseCaseCardToCardValidateSourceCard(scope.get()) }
        val scopeQualifier27 = ScopeRegistry.rootScopeQualifier
        val kind27 = org.koin.core.definition.Kind.Factory
        val secondaryTypes27 = emptyList<KClass<*>>()
        val beanDefinition27 = BeanDefinition(
            scopeQualifier27,
            UseCaseCardToCardValidateSourceCard::class,
            null,
            definition27,
            kind27,
            secondaryTypes27
        )
        val instanceFactory27 = FactoryInstanceFactory(beanDefinition27)
        module.indexPrimaryType(instanceFactory27)
        Pair(module, instanceFactory27)
        // CardProfileRepository is a root-scoped factory. Any data it holds in memory lasts only
        // as long as the object that injected it keeps a reference.
        val definition28: Function2<Scope, ParametersHolder, CardProfileRepository> =
            { scope, _ -> CardProfileRepository(scope.get()) }
        val scopeQualifier28 = ScopeRegistry.rootScopeQualifier
        val kind28 = org.koin.core.definition.Kind.Factory
        val secondaryTypes28 = emptyList<KClass<*>>()
        val beanDefinition28 = BeanDefinition(
            scopeQualifier28,
            CardProfileRepository::class,
            null,
            definition28,
            kind28,
            secondaryTypes28
        )
        val instanceFactory28 = FactoryInstanceFactory(beanDefinition28)
        module.indexPrimaryType(instanceFactory28)
        Pair(module, instanceFactory28)
        // The lookup key is the class plus null qualifier plus root scope, so
        // UseCaseCardFindInCards and UseCaseCardFindInActiveBanks, registered later, never
        // collide.
        val definition29: Function2<Scope, ParametersHolder, UseCaseCardFindInCards> =
            { scope, _ -> UseCaseCardFindInCards(scope.get()) }
        val scopeQualifier29 = ScopeRegistry.rootScopeQualifier
        val kind29 = org.koin.core.definition.Kind.Factory
        val secondaryTypes29 = emptyList<KClass<*>>()
        val beanDefinition29 = BeanDefinition(
            scopeQualifier29,
            UseCaseCardFindInCards::class,
            null,
            definition29,
            kind29,
            secondaryTypes29
        )
        val instanceFactory29 = FactoryInstanceFactory(beanDefinition29)
        module.indexPrimaryType(instanceFactory29)
        Pair(module, instanceFactory29)
        // TransactionInfoAdapter is created per injection; two lists that each inject one get
        // independent adapters.
        val definition30: Function2<Scope, ParametersHolder, TransactionInfoAdapter> =
            { scope, _ -> TransactionInfoAdapter(scope.get()) }
        val scopeQualifier30 = ScopeRegistry.rootScopeQualifier
        val kind30 = org.koin.core.definition.Kind.Factory
        val secondaryTypes30 = emptyList<KClass<*>>()
        val beanDefinition30 = BeanDefinition(
            scopeQualifier30,
            TransactionInfoAdapter::class,
            null,
            definition30,
            kind30,
            secondaryTypes30
        )
        val instanceFactory30 = FactoryInstanceFactory(beanDefinition30)
        module.indexPrimaryType(instanceFactory30)
        Pair(module, instanceFactory30)
        // Despite its long name this definition follows the same one-argument pattern; scope.get()
        // supplies whatever its single constructor parameter declares.
        val definition31: Function2<Scope, ParametersHolder, UseCaseGetActiveBankAndUserSourceCardAndUserDestinationCard> =
            { scope, _ -> UseCaseGetActiveBankAndUserSourceCardAndUserDestinationCard(scope.get()) }
        val scopeQualifier31 = ScopeRegistry.rootScopeQualifier
        val kind31 = org.koin.core.definition.Kind.Factory
        val secondaryTypes31 = emptyList<KClass<*>>()
        val beanDefinition31 = BeanDefinition(
            scopeQualifier31,
            UseCaseGetActiveBankAndUserSourceCardAndUserDestinationCard::class,
            null,
            definition31,
            kind31,
            secondaryTypes31
        )
        val instanceFactory31 = FactoryInstanceFactory(beanDefinition31)
        module.indexPrimaryType(instanceFactory31)
        Pair(module, instanceFactory31)
        // UseCaseCardSearch is indexed separately from CardSearchUseCase above, under its own key.
        val definition32: Function2<Scope, ParametersHolder, UseCaseCardSearch> =
            { scope, _ -> UseCaseCardSearch(scope.get()) }
        val scopeQualifier32 = ScopeRegistry.rootScopeQualifier
        val kind32 = org.koin.core.definition.Kind.Factory
        val secondaryTypes32 = emptyList<KClass<*>>()
        val beanDefinition32 = BeanDefinition(
            scopeQualifier32,
            UseCaseCardSearch::class,
            null,
            definition32,
            kind32,
            secondaryTypes32
        )
        val instanceFactory32 = FactoryInstanceFactory(beanDefinition32)
        module.indexPrimaryType(instanceFactory32)
        Pair(module, instanceFactory32)
        // CardMapper is built fresh per request; a mapper holding no state behaves the same either
        // way, while one holding state would keep it only per consumer.
        val definition33: Function2<Scope, ParametersHolder, CardMapper> =
            { scope, _ -> CardMapper(scope.get()) }
        val scopeQualifier33 = ScopeRegistry.rootScopeQualifier
        val kind33 = org.koin.core.definition.Kind.Factory
        val secondaryTypes33 = emptyList<KClass<*>>()
        val beanDefinition33 = BeanDefinition(
            scopeQualifier33,
            CardMapper::class,
            null,
            definition33,
            kind33,
            secondaryTypes33
        )
        val instanceFactory33 = FactoryInstanceFactory(beanDefinition33)
        module.indexPrimaryType(instanceFactory33)
        Pair(module, instanceFactory33)
        // CardDetailsRepository's dependency is resolved lazily, so the order of these 46 blocks
        // has no effect on whether it resolves.
        val definition34: Function2<Scope, ParametersHolder, CardDetailsRepository> =
            { scope, _ -> CardDetailsRepository(scope.get()) }
        val scopeQualifier34 = ScopeRegistry.rootScopeQualifier
        val kind34 = org.koin.core.definition.Kind.Factory
        val secondaryTypes34 = emptyList<KClass<*>>()
        val beanDefinition34 = BeanDefinition(
            scopeQualifier34,
            CardDetailsRepository::class,
            null,
            definition34,
            kind34,
            secondaryTypes34
        )
        val instanceFactory34 = FactoryInstanceFactory(beanDefinition34)
        module.indexPrimaryType(instanceFactory34)
        Pair(module, instanceFactory34)
        // Registered by its exact class like every entry; a consumer asking for an interface
        // instead of UseCaseCardFindInActiveBanks finds no match here.
        val definition35: Function2<Scope, ParametersHolder, UseCaseCardFindInActiveBanks> =
            { scope, _ -> UseCaseCardFindInActiveBanks(scope.get()) }
        val scopeQualifier35 = ScopeRegistry.rootScopeQualifier
        val kind35 = org.koin.core.definition.Kind.Factory
        val secondaryTypes35 = emptyList<KClass<*>>()
        val beanDefinition35 = BeanDefinition(
            scopeQualifier35,
            UseCaseCardFindInActiveBanks::class,
            null,
            definition35,
            kind35,
            secondaryTypes35
        )
        val instanceFactory35 = FactoryInstanceFactory(beanDefinition35)
        module.indexPrimaryType(instanceFactory35)
        Pair(module, instanceFactory35)
        // CardFinder is another single-argument factory; adding constructor parameters would
        // require changing this lambda to match.
        val definition36: Function2<Scope, ParametersHolder, CardFinder> =
            { scope, _ -> CardFinder(scope.get()) }
        val scopeQualifier36 = ScopeRegistry.rootScopeQualifier
        val kind36 = org.koin.core.definition.Kind.Factory
        val secondaryTypes36 = emptyList<KClass<*>>()
        val beanDefinition36 = BeanDefinition(
            scopeQualifier36,
            CardFinder::class,
            null,
            definition36,
            kind36,
            secondaryTypes36
        )
        val instanceFactory36 = FactoryInstanceFactory(beanDefinition36)
        module.indexPrimaryType(instanceFactory36)
        Pair(module, instanceFactory36)
        // CardRepository and BankRepository, registered next, are independent factories, each
        // building its own dependency on request.
        val definition37: Function2<Scope, ParametersHolder, CardRepository> =
            { scope, _ -> CardRepository(scope.get()) }
        val scopeQualifier37 = ScopeRegistry.rootScopeQualifier
        val kind37 = org.koin.core.definition.Kind.Factory
        val secondaryTypes37 = emptyList<KClass<*>>()
        val beanDefinition37 = BeanDefinition(
            scopeQualifier37,
            CardRepository::class,
            null,
            definition37,
            kind37,
            secondaryTypes37
        )
        val instanceFactory37 = FactoryInstanceFactory(beanDefinition37)
        module.indexPrimaryType(instanceFactory37)
        Pair(module, instanceFactory37)
        // A new BankRepository per injection means each consumer holds a separate object; nothing
        // is shared through this entry.
        val definition38: Function2<Scope, ParametersHolder, BankRepository> =
            { scope, _ -> BankRepository(scope.get()) }
        val scopeQualifier38 = ScopeRegistry.rootScopeQualifier
        val kind38 = org.koin.core.definition.Kind.Factory
        val secondaryTypes38 = emptyList<KClass<*>>()
        val beanDefinition38 = BeanDefinition(
            scopeQualifier38,
            BankRepository::class,
            null,
            definition38,
            kind38,
            secondaryTypes38
        )
        val instanceFactory38 = FactoryInstanceFactory(beanDefinition38)
        module.indexPrimaryType(instanceFactory38)
        Pair(module, instanceFactory38)
        // DeleteCardUseCase becomes resolvable once indexPrimaryType below runs; the
        // BeanDefinition alone does not make it reachable.
        val definition39: Function2<Scope, ParametersHolder, DeleteCardUseCase> =
            { scope, _ -> DeleteCardUseCase(scope.get()) }
        val scopeQualifier39 = ScopeRegistry.rootScopeQualifier
        val kind39 = org.koin.core.definition.Kind.Factory
        val secondaryTypes39 = emptyList<KClass<*>>()
        val beanDefinition39 = BeanDefinition(
            scopeQualifier39,
            DeleteCardUseCase::class,
            null,
            definition39,
            kind39,
            secondaryTypes39
        )
        val instanceFactory39 = FactoryInstanceFactory(beanDefinition39)
        module.indexPrimaryType(instanceFactory39)
        Pair(module, instanceFactory39)
        // CardToCardRule is resolved only by that exact class name and is rebuilt on each request.
        val definition40: Function2<Scope, ParametersHolder, CardToCardRule> =
            { scope, _ -> CardToCardRule(scope.get()) }
        val scopeQualifier40 = ScopeRegistry.rootScopeQualifier
        val kind40 = org.koin.core.definition.Kind.Factory
        val secondaryTypes40 = emptyList<KClass<*>>()
        val beanDefinition40 = BeanDefinition(
            scopeQualifier40,
            CardToCardRule::class,
            null,
            definition40,
            kind40,
            secondaryTypes40
        )
        val instanceFactory40 = FactoryInstanceFactory(beanDefinition40)
        module.indexPrimaryType(instanceFactory40)
        Pair(module, instanceFactory40)
        // The source-cards list use case is built on request, so a screen that injects it again
        // later gets a new instance.
        val definition41: Function2<Scope, ParametersHolder, UseCaseUserSourceCardsList> =
            { scope, _ -> UseCaseUserSourceCardsList(scope.get()) }
        val scopeQualifier41 = ScopeRegistry.rootScopeQualifier
        val kind41 = org.koin.core.definition.Kind.Factory
        val secondaryTypes41 = emptyList<KClass<*>>()
        val beanDefinition41 = BeanDefinition(
            scopeQualifier41,
            UseCaseUserSourceCardsList::class,
            null,
            definition41,
            kind41,
            secondaryTypes41
        )
        val instanceFactory41 = FactoryInstanceFactory(beanDefinition41)
        module.indexPrimaryType(instanceFactory41)
        Pair(module, instanceFactory41)
        // The amount validation use case is created per injection with its one argument from the
        // scope, matching the pattern of every block in this function.
        val definition42: Function2<Scope, ParametersHolder, UseCaseCardToCardValidateAmount> =
            { scope, _ -> UseCaseCardToCardValidateAmount(scope.get()) }
        val scopeQualifier42 = ScopeRegistry.rootScopeQualifier
        val kind42 = org.koin.core.definition.Kind.Factory
        val secondaryTypes42 = emptyList<KClass<*>>()
        val beanDefinition42 = BeanDefinition(
            scopeQualifier42,
            UseCaseCardToCardValidateAmount::class,
            null,
            definition42,
            kind42,
            secondaryTypes42
        )
        val instanceFactory42 = FactoryInstanceFactory(beanDefinition42)
        module.indexPrimaryType(instanceFactory42)
        Pair(module, instanceFactory42)
        // TransferRepository is indexed under its own class only; the empty secondaryTypes43 keeps
        // it out of any supertype lookup.
        val definition43: Function2<Scope, ParametersHolder, TransferRepository> =
            { scope, _ -> TransferRepository(scope.get()) }
        val scopeQualifier43 = ScopeRegistry.rootScopeQualifier
        val kind43 = org.koin.core.definition.Kind.Factory
        val secondaryTypes43 = emptyList<KClass<*>>()
        val beanDefinition43 = BeanDefinition(
            scopeQualifier43,
            TransferRepository::class,
            null,
            definition43,
            kind43,
            secondaryTypes43
        )
        val instanceFactory43 = FactoryInstanceFactory(beanDefinition43)
        module.indexPrimaryType(instanceFactory43)
        Pair(module, instanceFactory43)
        // PlateDetailsResult is registered like a service: a new one is constructed through
        // scope.get() each time it is requested.
        val definition44: Function2<Scope, ParametersHolder, PlateDetailsResult> =
            { scope, _ -> PlateDetailsResult(scope.get()) }
        val scopeQualifier44 = ScopeRegistry.rootScopeQualifier
        val kind44 = org.koin.core.definition.Kind.Factory
        val secondaryTypes44 = emptyList<KClass<*>>()
        val beanDefinition44 = BeanDefinition(
            scopeQualifier44,
            PlateDetailsResult::class,
            null,
            definition44,
            kind44,
            secondaryTypes44
        )
        val instanceFactory44 = FactoryInstanceFactory(beanDefinition44)
        module.indexPrimaryType(instanceFactory44)
        Pair(module, instanceFactory44)
        // CardRegistry is the 46th and last entry. Adding a new class means copying this whole
        // block with a fresh suffix and keeping the indexPrimaryType call, since that call alone
        // makes the entry reachable.
        val definition45: Function2<Scope, ParametersHolder, CardRegistry> =
            { scope, _ -> CardRegistry(scope.get()) }
        val scopeQualifier45 = ScopeRegistry.rootScopeQualifier
        val kind45 = org.koin.core.definition.Kind.Factory
        val secondaryTypes45 = emptyList<KClass<*>>()
        val beanDefinition45 = BeanDefinition(
            scopeQualifier45,
            CardRegistry::class,
            null,
            definition45,
            kind45,
            secondaryTypes45
        )
        val instanceFactory45 = FactoryInstanceFactory(beanDefinition45)
        // After this last indexing call the module holds every key this function adds, and invoke
        // returns with nothing yet constructed.
        module.indexPrimaryType(instanceFactory45)
        Pair(module, instanceFactory45)
    }
}
