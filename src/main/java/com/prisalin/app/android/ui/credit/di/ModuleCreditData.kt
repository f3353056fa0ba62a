package com.prisalin.app.android.ui.credit.di

import com.prisalin.repository.credit.CreditRepositoryImpl
import cv.CreditApi
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The credit part's data layer: the credit repository over the credit backend's Retrofit service
 * (ApiServiceModule) and the app's error handler, with credit images and terms under the app's
 * image and web addresses; the use cases its screens inject, built by the feature's factories.
 */
val moduleCreditData = module {
    single<CreditApi> {
        CreditRepositoryImpl(get(), get(), get(named("image_url")), get(named("image_url")), get(named("web_base_url")))
    }
    factory { params -> CreditDocsUseCaseFactory(this, params) }
    factory { params -> CreditOnboardingUseCaseFactory(this, params) }
    factory { params -> CreditTermsUseCaseFactory(this, params) }
    factory { params -> CreditGuideUseCaseFactory(this, params) }
    factory { params -> CreditInstalmentUseCaseFactory(this, params) }
    factory { params -> CreditStepUseCaseFactory(this, params) }
    factory<ii.UseCaseCreditConfig> { params -> UseCaseCreditConfigDefinition(this, params) }
    // The decision screen: the credit wallets, one credit's wallet, the volunteer state, its presenter
    single(named("TAC_URL")) { get<String>(named("web_base_url")) }
    single(named("IMAGE_URL")) { get<String>(named("image_url")) }
    factory<wi.UseCaseCreditWallet> { params -> UseCaseCreditWalletProvider(this, params) }
    factory<wi.UseCaseCreditWalletFundProviderCode> { params -> CreditWalletFundProviderCodeUseCase(this, params) }
    factory<li.UseCaseVolunteerState> { params -> BaseVolunteerUseCaseDefinition(this, params) }
    factory { params -> PresenterCreditNavigationDecisionMakingFactory(this, params) }
    // The onboarding: its pages (images under the image address), the submit, its presenter
    factory<oi.UseCaseOnBoardingItems> { params -> UseCaseOnBoardingItemsDefinition(this, params) }
    factory<oi.UseCaseSubmitOnBoarding> { params -> UseCaseSubmitOnBoardingDefinition(this, params) }
    factory { params -> CreditOnBoardingViewModel(this, params) }
    // Images (the onboarding's pages, the wallets): moduleOther's loader on a Picasso of the app's own (no OkHttpClient is registered for moduleOther's), which the app's list lacks yet
    single<com.squareup.picasso.Picasso> {
        com.squareup.picasso.Picasso.Builder(androidContext()).build()
    }
    factory<com.prisalin.app.android.image.loader.ImageLoader> { repositoryimpl.ImageLoaderImpl(get()) }
    // The wallets screen: the scores, the terms, the plan's display, its presenter
    factory<wi.UseCaseCreditScoreWalletDigiPay> { params -> UseCaseCreditScoreWalletDigiPayProvider(this, params) }
    factory<wi.UseCaseCreditScoreWalletBank> { params -> UseCaseCreditScoreWalletBankProvider(this, params) }
    factory<tac.UseCaseWalletTac> { com.prisalin.app.android.domain.usecase.credit.tac.UseCaseWalletTacImpl(get(), get(), get(named("TAC_URL"))) }
    factory { creditplan.UseCaseGetCreditPlanDisplay(get()) }
    factory { params -> PresenterWalletCreditFactory(this, params) }
    // The registration steps: the activation, activating, a step's cheque, bank score and flow, the terms read on this
    // device (the app's default preferences, where TacSharedPref keeps them), its presenter
    single(named("IMAGE_CREDIT_URL")) { get<String>(named("image_url")) }
    factory<gi.UseCaseCreditActivationFetch> { params -> UseCaseCreditActivationFetchProvider(this, params) }
    factory<fi.UseCaseActivateCreditProfile> { params -> UseCaseActivateCreditProfileDefinition(this, params) }
    factory<hi.UseCaseChequeDetail> { params -> ChequeDetailDefinition(this, params) }
    factory<ki.BaseScoreUseCase> { params -> InquiryCreditScoreDefinition(this, params) }
    factory<wi.UseCaseCreditChequeStepFlows> { params -> UseCaseCreditChequeStepFlowsProvider(this, params) }
    factory { nj.UseCaseTacReadAcceptLocal(androidContext().getSharedPreferences(androidContext().packageName + "_preferences", android.content.Context.MODE_PRIVATE)) }
    factory { params -> CreditWalletRegistrationStepsViewModel(this, params) }
    // The activation's result page
    factory { params -> presenterCreditWalletActivationResultDefinition()(this, params) }
    // A payment step (the activation fee): its details, its view model over the step's config and payment
    factory { params -> CreditConfigHolderFactory(this, params) }
    viewModel { params -> ViewModelCreditPaymentConfirmDefinition(this, params) }
    // Bank account verification: its view model over the verification state and the verify use cases
    viewModel { params -> ViewModelBankAccountVerificationDefinition(this, params) }
    // Cancelling an activation: the reasons, the cancellation, the sheet's view model
    factory { usecase.GetCreditCancelReasonsUseCase(get()) }
    factory { usecase.PostCreditCancelActivationUseCase(get()) }
    viewModel { params -> ViewModelCreditCancelActivationFactory(this, params) }
    // The credit use cases of the feature's other screens (each by its definition): the credit profile, its update and
    // form rules, provinces, pre-registration (its error body read) and the volunteer's detail, the bank score inquiry's config, national code and one-time code,
    // documents uploaded (a file part named "upload", an image) and submitted, the cheque saved and its upload
    // confirmed, a contract's detail, an instalment's payment ticket, the volunteer inquiry
    factory<ri.UseCaseCreditProfile> { params -> UseCaseCreditProfileDefinition(this, params) }
    factory<ri.UseCaseUpdateCreditProfile> { params -> UseCaseUpdateCreditProfileDefinition(this, params) }
    factory<creditvalidation.UseCaseCreditFormValidationRules> { params -> CreditFormValidationRulesDefinition(this, params) }
    factory<hj.UseCaseProvinces> { params -> UseCaseProvincesDefinition(this, params) }
    factory<registration.UseCasePreCreditRegistration> { params -> UseCasePreCreditRegistrationDefinition(this, params) }
    factory<registration.JsonConverter> { params -> JsonConverterDefinition(this, params) }
    factory<nationalcode.UseCaseBankScoreConfig> { params -> UseCaseBankScoreConfigDefinition(this, params) }
    factory<ni.UseCasePostNationalCode> { params -> UseCasePostNationalCodeProvider(this, params) }
    factory<pi.UseCaseCreditPostOtp> { params -> UseCaseCreditPostOtpProvider(this, params) }
    factory<wi.UseCaseCreditVolunteersDetail> { params -> UseCaseCreditVolunteersDetailProvider(this, params) }
    single(named("UPLOAD_FILE_NAME")) { "upload" }
    single(named("IMAGE_MEDIA_TYPE")) { okhttp3.MediaType.Companion.run { "image/jpeg".toMediaType() } }
    factory<creditupload.UseCaseCreditUploadDocs> { params -> CreditUploadDocsDefinition(this, params) }
    factory<creditupload.UseCaseSubmitUploadDocs> { params -> SubmitUploadDocsUseCase(this, params) }
    factory<chequedetail.UseCaseSaveChequeDetail> { params -> SaveChequeDetailDefinition(this, params) }
    factory<hi.UseCaseConfirmUploadCheque> { params -> ConfirmUploadChequeUseCase(this, params) }
    factory<mi.UseCaseContractDetail> { params -> ContractDetailUseCase(this, params) }
    factory<ticket.BaseTicketUseCase> { params -> BaseTicketUseCaseDefinition(this, params) }
    factory<com.prisalin.app.android.domain.usecase.credit.inquiry.state.UseCaseVolunteerInquiry> {
        com.prisalin.app.android.domain.usecase.credit.inquiry.state.UseCaseVolunteerInquiryImpl(get(), get())
    }
    // The flow use cases of the profile form, the pre-registration correction, the scoring step and the instalment
    // payment (their screens' view models take them): the profile, its form's fields and its update, the
    // correction, the scoring config, an instalment payment's config and ticket
    factory { params -> creditProfileRemoteDefinition()(this, params) }
    factory { params -> CreditWalletRemoteProvider(this, params) }
    factory { params -> CreditBankRemoteProvider(this, params) }
    factory { params -> CreditScoreRemoteProvider(this, params) }
    factory { params -> CreditVolunteerRemoteProvider(this, params) }
    factory { params -> CreditOtpRemoteProvider(this, params) }
    factory { params -> CreditChequeRemoteProvider(this, params) }
    // The credit scoring step's one-time code (sent, sent again, verified) and its report
    factory { params -> sendOtpUseCaseDefinition()(this, params) }
    factory { params -> resendOtpUseCaseDefinition()(this, params) }
    factory { params -> verifyOtpUseCaseDefinition()(this, params) }
    factory { params -> creditScoreResultUseCaseDefinition()(this, params) }
    // The cheque's data screen's use cases (its view model takes them): an IBAN's owner, the cheque saved, read back
    factory { params -> CreditChequeDataHolderDefinition(this, params) }
    factory { params -> CreditChequeSaveParamsDefinition(this, params) }
    factory { params -> CreditChequeSaveHostDefinition(this, params) }
}
