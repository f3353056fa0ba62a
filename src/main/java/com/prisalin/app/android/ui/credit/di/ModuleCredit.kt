/*
 * Declares the Koin dependency graph for the credit feature. Presenters and view models are
 * registered with viewModel, so each one follows its owner's lifecycle. Adapters, state objects
 * and step helpers use factory, so every injection builds a new object. Remotes, use cases, caches
 * and holders use single, so one instance is shared across the container. Every get() is resolved
 * by the constructor parameter's type when the object is first requested, not when the module
 * loads. Moving definitions around inside the block therefore changes nothing; what matters is
 * that each requested type has a matching definition among the loaded modules.
 */
package com.prisalin.app.android.ui.credit.di

import chequestate.CreditChequeStateFactory
import installmentlist.CreditInstallmentListState
import installmentpurchase.CreditInstallmentPurchaseState
import scoreresult.CreditScoreResultFlow
import watermark.WatermarkAdapter
import creditview.CreditViewModel
import score.ScoreViewModel
import okhttp3.MediaType
import submitcheque.CreditSubmitChequeState
import chequeguide.ChequeGuidePresenter
import platedetails.PlateDetailsState
import chequelist.CreditChequeListHolder
import platedetailsresult.PlateDetailsResult
import transactioninfo.TransactionInfoAdapter
import com.prisalin.app.android.ui.credit.bankAccountVerification.ViewModelBankAccountVerification
import com.prisalin.app.android.ui.credit.cheque.data.chequeOwner.main.ViewModelMainChequeOwner
import com.prisalin.app.android.ui.credit.cheque.data.saveData.ViewModelSaveChequeData
import com.prisalin.app.android.ui.credit.cheque.onboarding.ViewModelCreditChequeOnboarding
import com.prisalin.app.android.ui.credit.cheque.relation.PresenterChequeRelationData
import com.prisalin.app.android.ui.credit.cheque.stepFlows.onBoarding.ViewModelCreditChequeOnBoarding
import com.prisalin.app.android.ui.credit.cheque.stepFlows.views.AdapterCreditChequeStateFlows
import com.prisalin.app.android.ui.credit.cheque.upload.PresenterUploadCheque
import com.prisalin.app.android.ui.credit.creditDigitalSignStep.ViewModelCreditDigitalSignStep
import com.prisalin.app.android.ui.credit.decision.PresenterCreditNavigationDecisionMaking
import com.prisalin.app.android.ui.credit.detail.PresenterPlanDetail
import com.prisalin.app.android.ui.credit.detail.ViewModelChooseCreditFlow
import com.prisalin.app.android.ui.credit.installment.confirmation.PresenterInstallmentPaymentConfirmation
import com.prisalin.app.android.ui.credit.installment.detail.PresenterContractDetail
import com.prisalin.app.android.ui.credit.installment.list.ViewModelInstallmentLists
import com.prisalin.app.android.ui.credit.installment.optionalItems.items.AdapterInstalmentOptionalItems
import com.prisalin.app.android.ui.credit.installment.payment.ViewModelCreditInstallmentAmount
import com.prisalin.app.android.ui.credit.installment.paymentDetails.ViewModelCreditInstallmentPaymentConfirm
import com.prisalin.app.android.ui.credit.installment.purchaseList.ViewModelCreditInstallmentPurchaseList
import com.prisalin.app.android.ui.credit.onBoarding.PresenterCreditOnBoarding
import com.prisalin.app.android.ui.credit.payment.ViewModelCreditPaymentConfirm
import com.prisalin.app.android.ui.credit.plan.PresenterCreditPlan
import com.prisalin.app.android.ui.credit.profile.PresenterCreditProfileForm
import com.prisalin.app.android.ui.credit.profile.correction.ViewModelPreregisterCorrection
import com.prisalin.app.android.ui.credit.profile.form.ViewModelCreditProfileFormFurtherInfo
import com.prisalin.app.android.ui.credit.profile.main.ViewModelMainCreditProfile
import com.prisalin.app.android.ui.credit.registration.PresenterCreditPreRegistration
import com.prisalin.app.android.ui.credit.result.activation.PresenterCreditWalletActivationResult
import com.prisalin.app.android.ui.credit.scoring.ViewModelCreditScoringStep
import com.prisalin.app.android.ui.credit.scoring.otp.ViewModelOtpCreditStepScoring
import com.prisalin.app.android.ui.credit.scoring.result.ViewModelCreditStepScoringResult
import com.prisalin.app.android.ui.credit.scoring.result.resultTitle.ViewModelCreditStepScoringResultTitle
import com.prisalin.app.android.ui.credit.steps.PresenterCreditWalletRegistrationSteps
import com.prisalin.app.android.ui.credit.steps.bottomsheetCancelActivation.ViewModelCreditCancelActivation
import com.prisalin.app.android.ui.credit.upload.PresenterUploadDocs
import com.prisalin.app.android.ui.credit.upload.docsStepFlows.views.AdapterCreditDocsStateFlows
import com.prisalin.app.android.ui.credit.validation.nationalCode.PresenterCreditNationalCode
import com.prisalin.app.android.ui.credit.validation.otp.PresenterCreditOtp
import com.prisalin.app.android.ui.credit.wallet.ui.wallet.PresenterWalletCredit
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import remote.CreditStatusRemote
import remote.SendOtpUseCase
import remote.ResendOtpUseCase
import remote.VerifyOtpUseCase
import remote.CreditNationalCodeUseCase
import remote.CreditScoreResultUseCase
import remote.CreditPostRemote
import remote.CreditVolunteerRemote
import remotesource.CreditDocsRemote
import remotesource.CreditOtpRemote
import remotesource.CreditChequeRemote
import remotesource.CreditNationalCodeRemote
import bankremote.CreditBankChequeRemote
import bankremote.CreditBankDocsRemote
import bankremote.CreditBankScoreRemote
import bankremote.CreditBankOtpRemote
import bankremote.CreditWalletRemote
import bankremote.CreditBankRemote
import configholder.CreditConfigHolder
import scoreremote.CreditScoreRemote
import walletusecase.UseCaseCreditWallet
import walletusecase.UseCaseCreditVolunteersDetail
import walletusecase.UseCaseCreditScoreWalletDigiPay
import walletusecase.UseCaseCreditScoreWalletBank
import walletusecase.UseCaseCreditChequeStepFlows
import walletusecase.CreditIoDispatcher
import activation.UseCaseCreditActivationFetch
import nationalcode.UseCasePostNationalCode2
import nationalcode.UseCaseBankScoreConfig
import otp.UseCaseCreditPostOtp
import tac.UseCaseWalletTac
import ii.UseCaseCreditConfig
import bankscore.CreditBankScoreInterface
import bankscore.CreditBankScoreCache
import bankscore.CreditBankScoreProvider
import ticket.BaseTicketUseCase
import profile.UseCaseCreditProfile
import profile.UseCaseUpdateCreditProfile
import volunteer.UseCaseVolunteerState
import volunteer.BaseVolunteerUseCase
import activateprofile.UseCaseActivateCreditProfile
import onboarding.UseCaseOnBoardingItems
import onboarding.UseCaseSubmitOnBoarding
import provinces.UseCaseProvinces
import registration.CreditSettings
import registration.UseCaseRegistrationState
import registration.UseCasePreCreditRegistration
import registration.JsonConverter
import planusecase.UseCaseCreditPlanList
import planusecase.UseCaseCreditPlanDetail
import creditplan.UseCaseCreditPlan
import settings.UseCaseCreditSettings
import basescore.BaseScoreUseCase
import chequedetail.UseCaseChequeDetail
import chequedetail.UseCaseSaveChequeDetail
import chequedetail.UseCaseConfirmUploadCheque
import bankaccount.UseCaseCreditBankAccount
import bankaccount.UseCaseCreditBankAccountDetail
import chequesave.CreditChequeSaveHost
import chequedata.CreditChequeDataHolder
import chequedata.CreditChequeSaveParams
import step.CreditStepScoringFlow
import step.CreditStepPresenter
import step.CreditStepResult
import step.ChequeStepUseCase
import pv.CreditStepUseCase
import vv.CreditGuideUseCase
import vv.CreditTermsUseCase
import qv.CreditDocsUseCase
import qv.CreditOnboardingUseCase
import sv.CreditInstalmentUseCase

/**
 * The internal modifier limits this value to the same Kotlin module. It must be handed to
 * startKoin or loadKoinModules before any of these classes is injected, or the first get() for
 * them fails with a resolution error.
 */
internal val creditModule = module {

    viewModel {
        // Named arguments here only label constructor parameters, and get() picks the instance
        // from each parameter's type. Renaming an argument has no effect, but changing a
        // parameter's type changes which definition is supplied.
        PresenterCreditWalletRegistrationSteps(
            useCaseCreditWallet = get(),
            useCaseStepFlows = get(),
            useCaseCreditProfileStatus = get(),
            useCaseCreditPostOtpUseCase = get(),
            useCaseCreditTac = get(),
            useCaseUpdateProfile = get(),
            useCaseUpdateProfileRemote = get(),
            ioDispatcher = get()
        )
    }

    viewModel {
        // Both dependencies are resolved separately by type. Any of them bound as single is the
        // same object other presenters receive, so state kept inside it is visible to them as
        // well.
        PresenterWalletCredit(useCaseCreditActivationFetch = get(), useCaseCreditActivationPost = get())
    }
    viewModel {
        PresenterCreditProfileForm(
            useCaseMainProfile = get(),
            useCaseUpdateCreditProfile = get()
        )
    }
    viewModel {
        PresenterUploadDocs(
            useCaseState = get(),
            useCaseUploadDoc = get()
        )
    }
    // A viewModel definition is cached per ViewModelStoreOwner. Two owners asking for this
    // presenter get two instances, while the same owner gets its earlier instance back after a
    // configuration change.
    viewModel {
        PresenterCreditWalletActivationResult(
            useCaseCreditActivationFetch = get(),
            useSaveChequeDetail = get(),
            useCaseCreditTac = get()
        )
    }
    viewModel {
        PresenterCreditNationalCode(
            useCaseNationalCodeCredit = get(),
            useCaseCreditDigiPayScore = get(),
            useCaseCreditBankScore = get()
        )
    }
    viewModel {
        // Building this presenter resolves both dependencies immediately. If either type has no
        // definition in the container, the presenter cannot be created and the request throws.
        PresenterCreditOtp(
            useCaseCreditOtpUseCase = get(),
            ioDispatcher = get()
        )
    }
    viewModel {
        CreditViewModel(
            useCaseProfileList = get(),
            useCaseDigitalSign = get(),
            assetReaderUseCaseUseCase = get()
        )
    }

    viewModel {
        // Takes no constructor arguments, so resolution cannot fail for it. It is still a
        // viewModel definition, so its lifetime follows the owner rather than the container.
        PresenterInstallmentPaymentConfirmation()
    }

    viewModel {
        PresenterCreditOnBoarding(
            useCaseOnBoardingItems = get(),
            useCaseSubmitOnBoarding = get()

        )
    }
    viewModel {

        // All four dependencies are looked up when the presenter is first created for an owner.
        // Later requests from the same owner reuse that presenter without resolving them again.
        PresenterCreditPreRegistration(
            useCaseProvinces = get(),
            useCaseRegistrationState = get(),
            useCasePreCreditRegistration = get(),
            creditSettings = get()
        )
    }
    viewModel {
        PresenterCreditNavigationDecisionMaking(
            jsonConverter = get()
        )
    }
    viewModel {
        ViewModelSaveChequeData(useCaseSaveChequeDetail = get(), useCaseChooseFileCheque = get())
    }
    // Registered as factory, so every get() returns a new instance. Nothing stored in it outlives
    // the object that received it.
    factory {
        CreditChequeStateFactory()
    }
    factory {
        // These positional get() calls match the constructor's three parameters in order, each
        // resolved by its own type. Two parameters of the same type would both receive the same
        // definition.
        CreditChequeListHolder(get(), get(), get())
    }
    viewModel {
        // Distinct from ViewModelCreditChequeOnBoarding registered further down. The two class
        // names differ only in letter case and they live in different packages. Koin keys
        // definitions by the full class, so both coexist without clashing.
        ViewModelCreditChequeOnboarding(
            useCaseChequeStepFlows = get(),
            useCaseConfirmUploadCheque = get(),
            useCaseChequeHolder = get()
        )
    }
    viewModel {
        ChequeGuidePresenter(guideUseCase = get(), termsUseCase = get())
    }
    viewModel {
        PresenterUploadCheque(
            creditPlanUseCase = get(),
            confirmUploadChequeUseCase = get()

        )
    }

    viewModel {
        PresenterContractDetail(
            useCaseCreditInstallmentBankAccountDetail = get()
        )
    }
    viewModel {
        PresenterChequeRelationData(
            creditPlanUseCase = get(),
            confirmUploadChequeUseCase = get(),
            useCaseChequeDetail = get()
        )
    }
    viewModel {
        // Six dependencies are resolved together. Those bound as single are shared with every
        // other consumer of the same type, and those bound as factory are new for this presenter.
        PresenterCreditPlan(
            creditPlanUseCase = get(),
            stepUseCase = get(),
            useCaseCreditTac = get(),
            useCaseCreditActivationPost = get(),
            useCaseConfirmUploadCheque = get(),
            ioDispatcher = get()
        )
    }

    viewModel {
        PresenterPlanDetail(creditPlanDetailUseCase = get())
    }
    viewModel {
        // Needs nothing from the container. Its creation cannot fail on resolution, and one
        // instance is kept per owner.
        ViewModelChooseCreditFlow()
    }

    factory {
        // Each requester gets its own adapter instance, so items held by one adapter never appear
        // in another.
        TransactionInfoAdapter()
    }

    viewModel {
        // All three dependencies are resolved by type when the view model is created. Any one of
        // them lacking a definition stops the view model from being built.
        ViewModelCreditCancelActivation(
            useCaseCancelActivation = get(),
            useCaseChequeStepFlows = get(),
            useCaseCreditActivationFetch = get()
        )
    }

    factory {
        PlateDetailsResult()
    }
    viewModel {
        // Distinct from ViewModelCreditChequeOnboarding above, despite the near-identical name. It
        // takes different dependencies and is keyed by its own class.
        ViewModelCreditChequeOnBoarding(
            chequeStepUseCase = get(),
            chequeDetailUseCase = get(),
            ioDispatcher = get()
        )
    }

    factory {
        PlateDetailsState()
    }
    viewModel {
        // Koin keys definitions by class without generic arguments. If reasonsMap has a
        // parameterised type, it is matched only by its raw class.
        ViewModelMainChequeOwner(reasonsMap = get())
    }
    factory {
        WatermarkAdapter()
    }

    viewModel {
        ViewModelCreditPaymentConfirm(useCaseCreditInstallmentBankAccountDetail = get())
    }

    viewModel {
        // All nineteen dependencies are resolved when this view model is built for an owner. Those
        // bound as factory are created new for it, while those bound as single are shared with the
        // rest of the app. A failure resolving any one of them prevents the view model from being
        // created.
        ViewModelCreditDigitalSignStep(
            dsStep = get(),
            otpStep = get(),
            tacStep = get(),
            nationalCodeStep = get(),
            scoreDigiPayStep = get(),
            scoreBankStep = get(),
            useCaseUploadsDocsFinish = get(),
            useCaseUpdateProfile = get(),
            digitalSignUseCase = get(),
            saveChequeStep = get(),
            videoStep = get(),
            creditBankAccountVerificationStep = get(),
            plateOtpStep = get(),
            plateNationalCodeStep = get(),
            plateOtpSendStep = get(),
            instalmentUseCase = get(),
            bankAccountVerificationUseCase = get(),
            volunteerUseCase = get(),
            termsUseCase = get()
        )
    }

    viewModel {
        ViewModelBankAccountVerification(bankAccountVerificationUseCase = get())
    }
    // The one-line form behaves exactly like the multi-line viewModel blocks. A new instance is
    // made per owner, with both arguments resolved by type.
    viewModel { ViewModelMainCreditProfile(creditProfileUseCase = get(), jsonConverter = get()) }
    viewModel {
        // The single positional get() is resolved from the type of the constructor's only
        // parameter.
        ViewModelPreregisterCorrection(get())
    }
    viewModel {
        ViewModelCreditProfileFormFurtherInfo(
            creditProfileUseCase = get(),
            provincesUseCase = get(),
            updateCreditProfileUseCase = get()
        )
    }
    viewModel {
        ViewModelCreditScoringStep(creditBankScoreUseCase = get())
    }
    viewModel {
        ViewModelOtpCreditStepScoring(stepUseCase = get())
    }
    viewModel {
        // This view model depends on six separately resolved objects. It is among the widest
        // consumers here, so changing any of those bindings affects it.
        ViewModelCreditStepScoringResult(
            creditScoreUseCase = get(),
            nationalCodeUseCase = get(),
            stepUseCase = get(),
            creditProfileUseCase = get(),
            creditBankScoreUseCase = get(),
            chequeStepUseCase = get()
        )
    }
    viewModel {
        ViewModelCreditStepScoringResultTitle(
            creditProfileUseCase = get(),
            chequeStepUseCase = get(),
            bankChequeStep = get()
        )
    }
    factory {
        // Registered as factory, so each consumer holds a separate flow object and no emissions or
        // state are shared through the container.
        CreditScoreResultFlow()
    }
    viewModel {
        ScoreViewModel(creditBankScoreUseCase = get())
    }
    factory {
        CreditSubmitChequeState()
    }
    factory {
        // A new list-state object is made per injection. A state object does not carry over from
        // one consumer to the next unless they pass it between themselves.
        CreditInstallmentListState()
    }
    viewModel {
        ViewModelInstallmentLists(useCaseMainProfile = get())
    }


    factory {
        CreditInstallmentPurchaseState()
    }
    viewModel {
        ViewModelCreditInstallmentAmount(useCaseStepFlows = get())
    }
    viewModel {
        ViewModelCreditInstallmentPaymentConfirm(creditInstallmentBankAccountDetail = get())
    }
    viewModel {
        // Both dependencies are resolved when the view model is created for its owner. They are
        // not re-resolved while that owner keeps the instance.
        ViewModelCreditInstallmentPurchaseList(
            stepFlows = get(),
            mainProfile = get()
        )
    }

    // From here most remotes and use cases are singles. Each is built lazily on its first request
    // and then reused for the life of the container. The explicit type argument binds the
    // definition to exactly that type, so a request for a supertype does not match it.
    single<CreditStatusRemote> {
        CreditStatusRemote(creditProfileRemote = get())
    }
    single<SendOtpUseCase> {
        SendOtpUseCase(creditSendOtpRemote = get())
    }
    // This definition and the one above both resolve creditSendOtpRemote by the same parameter
    // type. When that type is bound as single, the two use cases share one remote object.
    single<ResendOtpUseCase> {
        ResendOtpUseCase(creditSendOtpRemote = get())
    }
    single<VerifyOtpUseCase> {
        VerifyOtpUseCase(creditVerifyOtpRemote = get())
    }
    single<CreditNationalCodeUseCase> {
        CreditNationalCodeUseCase(creditNationalCodeRemote = get())
    }
    single<CreditScoreResultUseCase> {
        CreditScoreResultUseCase(creditScoreRemote = get())
    }
    // Each wrapper receives its data source by type. The data source must be declared in a loaded
    // module, or building this single throws on first use.
    single<CreditDocsRemote> {
        CreditDocsRemote(creditDocsDataSource = get())
    }
    single<CreditBankChequeRemote> {
        CreditBankChequeRemote(creditBankChequeDataSource = get())
    }
    single<CreditBankDocsRemote> {
        CreditBankDocsRemote(creditBankDocsDataSource = get())
    }
    single<CreditBankScoreRemote> {
        CreditBankScoreRemote(creditBankScoreDataSource = get())
    }
    single<CreditBankOtpRemote> {
        CreditBankOtpRemote(creditBankOtpDataSource = get())
    }
    single<CreditWalletRemote> {
        CreditWalletRemote(creditWalletDataSource = get())
    }
    single<CreditBankRemote> {
        CreditBankRemote(creditBankDataSource = get())
    }
    single<CreditScoreRemote> {
        CreditScoreRemote(creditScoreDataSource = get())
    }
    single<CreditOtpRemote> {
        CreditOtpRemote(creditOtpDataSource = get())
    }
    single<CreditChequeRemote> {
        CreditChequeRemote(creditChequeDataSource = get())
    }
    single<CreditNationalCodeRemote> {
        CreditNationalCodeRemote(creditNationalCodeDataSource = get())
    }
    single<CreditPostRemote> {
        CreditPostRemote(creditPostDataSource = get())
    }
    single<CreditVolunteerRemote> {
        CreditVolunteerRemote(creditVolunteerDataSource = get())
    }
    single {
        // Bound as a single, so every consumer reads the same settings instance, built once from
        // creditChequeFileTypes.
        CreditSettings(
            creditChequeFileTypes = get()
        )
    }
    single {
        UseCaseCreditWallet(creditWalletRemote = get())
    }

    single {
        UseCaseCreditVolunteersDetail(creditVolunteerRemote = get())
    }
    // Bound explicitly to UseCaseCreditActivationFetch and shared by all view models that inject
    // that type. The three dependencies are resolved once, when the single is first created.
    single<UseCaseCreditActivationFetch> {

        UseCaseCreditActivationFetch(
            creditSettingsUseCase = get(),
            creditPostRemote = get(),
            creditConfigUseCase = get()

        )


    }

    single {
        UseCaseCreditScoreWalletDigiPay(creditWalletRemote = get())
    }

    single {
        UseCaseCreditScoreWalletBank(creditWalletRemote = get())
    }

    single {
        // Because this use case is a single, the two remotes it receives are fixed at first
        // creation. Later changes to their bindings in a running container do not reach this
        // instance.
        UseCaseCreditChequeStepFlows(
            creditPostRemote = get(),
            chequeRemote = get()
        )
    }

    single {
        UseCasePostNationalCode2(creditPostRemote = get())
    }

    single {
        UseCaseCreditPostOtp(creditPostRemote = get())
    }

    single {
        // Both dependencies are resolved once, on the first request for this single, and kept for
        // the container's lifetime.
        UseCaseWalletTac(
            sendCreditPostOtp = get(),
            creditTacConfigHolder = get()
        )
    }

    single {
        UseCaseBankScoreConfig(creditBankScoreRemote = get(), creditSettingsUseCase = get())
    }

    single {
        UseCaseCreditConfig(creditPostRemote = get())
    }

    single {
        // Holds references to two dependencies resolved by type. As a single, it keeps those same
        // two objects for as long as the container lives.
        CreditBankScoreInterface(
            useCaseCreditScoreWalletDigiPay = get(),
            useCaseCreditScoreWalletBank = get()
        )
    }

    single {
        BaseTicketUseCase(creditTicket = get())
    }

    single {
        UseCaseCreditProfile(creditPostRemote = get())
    }

    single {
        UseCaseVolunteerState(
            creditPostRemote = get(),
            volunteerRemote = get()
        )
    }

    single {
        UseCaseUpdateCreditProfile(creditPostRemote = get())
    }

    single {
        UseCaseActivateCreditProfile(creditProfileUseCase = get())
    }

    single {
        UseCaseOnBoardingItems(creditOnboarding = get())
    }

    single {
        UseCaseSubmitOnBoarding(creditOnboarding = get())
    }

    single {
        // The io argument is resolved by its parameter type like any other. It is looked up once,
        // on the first request for this single.
        UseCaseProvinces(io = get())
    }
    single {
        UseCaseRegistrationState(
            provinceUseCase = get(),
            registrationStateUseCase = get()
        )
    }
    single {
        BaseVolunteerUseCase(volunteerState = get())
    }

    single {
        UseCasePreCreditRegistration(creditPostRemote = get())
    }

    single {
        // The argument label UseCaseCreditProfile starts with a capital letter. It still only
        // names a constructor parameter, and the value is resolved by that parameter's type.
        JsonConverter(
            UseCaseCreditProfile = get(),
            activateIssueTracking = get()
        )
    }

    single {
        UseCaseCreditPlanList(creditPlanRemote = get())
    }

    single {
        UseCaseCreditPlan(creditPlanRemote = get())
    }

    single {
        // Has no dependencies, so this single can be created at any point without resolution
        // errors.
        UseCaseCreditSettings()
    }

    single {
        BaseScoreUseCase(creditSettingsUseCase = get())
    }


    single {
        UseCaseChequeDetail(creditPlanRemote = get())
    }


    single {
        UseCaseSaveChequeDetail(creditPlanRemote = get())
    }

    single {
        UseCaseConfirmUploadCheque(creditPlanRemote = get())
    }
    single {
        // The creditSettings argument is resolved by its parameter type. If that type is
        // CreditSettings, this use case receives the same single shared with all its other
        // consumers.
        UseCaseCreditPlanDetail(
            UseCaseCreditProfile = get(),
            creditStatusUseCase = get(), creditSettings = get()

        )
    }
    single {
        // A single with no dependencies. Every class that takes it from the container shares one
        // instance, and whatever it holds stays alive until the container is stopped.
        CreditBankScoreCache()
    }

    single {
        // The cache argument is resolved by its parameter type. If that type is
        // CreditBankScoreCache, the provider works on the same shared cache every other consumer
        // sees.
        CreditBankScoreProvider(
            cache = get(),
            useCaseStepFlows = get()
        )
    }
    single {
        UseCaseCreditBankAccount(creditPostRemote = get())
    }

    single {
        UseCaseCreditBankAccountDetail(creditPostRemote = get())
    }
    single {
        // The dispatcher dependency is captured once, when this single is created, and reused by
        // every class that injects it.
        CreditIoDispatcher(
            dispatcherComputation = get()
        )
    }
    single {
        // A single, so it outlives any screen that uses it. Data stored in it remains available to
        // later consumers until it is overwritten or the container closes.
        CreditChequeSaveHost(
            UseCaseChequeDetail = get()

        )
    }
    single {
        // Its dependency is resolved by type when the holder is first created. If that type is
        // CreditChequeSaveHost, the holder wraps the shared single above, and both live for the
        // container's lifetime.
        CreditChequeDataHolder(creditChequeSaveHost = get())
    }
    single {
        // Has no dependencies and is shared by all consumers. Any values set on it by one consumer
        // are seen by every other one.
        CreditChequeSaveParams()
    }

    factory {
        // From here the step helpers are factories. Each consumer receives its own objects, so
        // state inside one helper is not shared with another consumer.
        CreditStepScoringFlow(useCase = get())
    }
    factory {
        CreditStepPresenter(
            digitalSignUseCase = get(),
            ioDispatcher = get()

        )
    }
    factory {
        CreditStepResult(
            scoreResultUseCase = get()
        )
    }
    factory {
        ChequeStepUseCase(stepUseCase = get())
    }
    factory {
        // Both use cases are resolved each time a new helper is made. Those bound as single are
        // the same objects on every creation.
        CreditStepUseCase(
            creditScoreUseCase = get(),
            creditBankScoreUseCase = get()
        )
    }
    factory {
        CreditGuideUseCase(creditBankScoreUseCase = get())
    }
    factory {
        CreditDocsUseCase(
            UseCaseCreditBankDocs = get(),
            docsUseCase = get()
        )
    }
    factory {
        // Takes no dependencies and is rebuilt for every request, so it starts from its initial
        // state each time.
        CreditInstalmentUseCase()
    }
    factory {
        CreditOnboardingUseCase(creditOnboarding = get())
    }
    factory {
        CreditTermsUseCase(creditTerms = get())
    }
    single {
        // A single, so its dependency is resolved once and the holder is shared with every class
        // that injects it.
        CreditConfigHolder(creditConfigUseCase = get())
    }

    factory {
        // A new adapter is made per injection, each with creditSettingProvider resolved by its
        // parameter type.
        AdapterCreditChequeStateFlows(creditSettingProvider = get())
    }
    factory {
        AdapterCreditDocsStateFlows()
    }
    factory {
        AdapterInstalmentOptionalItems()
    }
    // This string is bound under the UPLOAD_FILE_NAME qualifier. It is reachable only through
    // get(named("UPLOAD_FILE_NAME")), because an unqualified get<String>() does not match a named
    // definition.
    single(named("UPLOAD_FILE_NAME")) {
        "upload"
    }
    // The two MediaType singles can coexist only because each has its own qualifier. A consumer
    // must ask with the matching named(...) value, since an unqualified get<MediaType>() matches
    // neither.
    single<MediaType>(named("IMAGE_MEDIA_TYPE")) {
        IMAGE_MEDIA_TYPE_OBJECT
    }
    // Resolved only with the MULTIPART_MEDIA_TYPE qualifier. This keeps it separate from the image
    // media type above, which has the same type.
    single<MediaType>(named("MULTIPART_MEDIA_TYPE")) {
        MULTIPART_MEDIA_TYPE_OBJECT
    }
}
