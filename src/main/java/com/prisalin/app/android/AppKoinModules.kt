package com.prisalin.app.android

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import android.os.Looper
import bi.UseCaseAmountImpl
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.domain.model.user.UserStatus
import com.prisalin.app.android.domain.usecase.security.detector.UseCaseRootCheckImpl
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisherImpl
import com.prisalin.app.android.ui.main.PresenterMain
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import navigation.Navigator
import navigation.NavigatorImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel
import purchase.PurchaseRepository
import purchase.TransactionInfoAdapter
import security.AppIntegrityCheckImpl
import security.DebuggerCheckImpl
import security.EmulatorCheckImpl
import security.HooksCheckImpl
import security.PlateDetailsResultImpl
import securitycheck.PlateDetailsResult
import securitycheck.UseCaseDeveloperModeCheck
import securitycheck.UseCaseEmulatorCheck
import securitycheck.UseCaseHookCheck
import securitycheck.UseCaseResignCheck
import securitycheck.UseCaseRootCheck
import session.Ticker
import statusbar.UseCaseStatusBarColorStream
import statusbar.UseCaseStatusBarColorStreamImpl
import userstatus.UseCaseUserStatusStream
import java.util.concurrent.TimeUnit

/**
 * The app's Koin modules, each registered once: the module lists the program holds, then one
 * block a feature for the com.prisalin modules that nothing lists (of twins, the fullest).
 */
@Suppress("UNCHECKED_CAST")
fun appModules(): List<Module> = listOf(
    // start: the program's own module list, AppModules.getModules() (app/di2): config, flavor
    // (device checks), core, splash, web view, payment SDK, network, logging ("analytics" tracker),
    // storage (the token store; moduleLocal and moduleFeatureWebView are its twins), app configs,
    // dispatchers, API services, analytics ("firebase" tracker, the fuller of the two that
    // firebaseModule repeats; it syncs the push token), profile, cards' data layer, SMS, report
    // ("adtrace" tracker); then the com.prisalin modules that nothing lists
    *(app.di2.AppModules.getModules() as List<Module>).toTypedArray(),
    com.prisalin.remote.di.interceptorModule,
    com.prisalin.insider.di.insiderModule,
    // the main activity: its presenter and what the activity injects; the purchases screens publish
    com.prisalin.app.android.di.modulePurchase,
    mainActivityModule,
    // permissions: a screen's permission presenter (by the permission's qualifier) over the system's
    // check and prompt (permission.PermissionRequestActivity)
    com.prisalin.app.android.di.modulePermission,
    // login and PIN
    com.prisalin.permissionManager.di.moduleFeaturePermissionManager,
    com.prisalin.token_revocation.di.moduleFeatureTokenRevocation,
    com.prisalin.forceupdate.di.getModule(),
    // the second update dialog (com.prisalin.updatedialog.ui.DialogOptionalUpdate, under "info")
    com.prisalin.updatedialog.di.moduleUpdateDialog,
    // the permission dialog (app_navigation's dialog_permission_handler) and where it leaves its answer
    com.prisalin.dialog_permission.di.getDialogPermissionsModule(),
    org.koin.dsl.module { single { com.prisalin.common.base.PermissionHandler() } },
    // the PIN screen (ActivityMain's action_to_pin) with its use cases, as modulePin registers its
    // presenter; the PIN results that protected calls wait on ("pinResult", last value 0 before any)
    org.koin.dsl.module {
        single(named("pinResult")) { io.reactivex.subjects.BehaviorSubject.createDefault(0) }
        single { com.prisalin.app.android.domain.usecase.PinResultPublisher(get(named("pinResult"))) }
        factory { com.prisalin.app.android.domain.usecase.PinResultStream(get(named("pinResult"))) }
        single { com.prisalin.pin_security.Authorization() }
        factory { kj.LoginUseCase(get()) }
        factory { com.prisalin.app.android.domain.usecase.token.GetTokenUseCase(get()) }
        factory { qj.StoreUseCase(get()) }
        factory { jj.PinStatusUseCase(get()) }
        factory {
            com.prisalin.app.android.ui.pin.enter.PresenterPin(
                get(named("main")), get(named("io")), get(), get(), get(), get(), get(), get(), get()
            )
        }
        // the PIN update (fragment_update_pin): the new PIN typed twice, then sent
        factory { usecase.UseCaseUpdatePin(get()) }
        factory { com.prisalin.app.android.ui.pin.update.PresenterUpdatePin(get(named("main")), get(named("io")), get()) }
        // the PIN settings (fragment_pin_settings): the features the PIN protects, removing the PIN
        factory { usecase.UseCaseDeletePin(get()) }
        factory { features.UseCaseSetPinProtectedFeaturesStatus(get()) }
        factory {
            com.prisalin.app.android.ui.pin.settings.PresenterPinSettings(
                get(named("main")), get(named("io")), get(), get(), get(), get()
            )
        }
        // the PIN's one-time code (fragment_pin_otp): the code asked for and checked, the new tokens stored
        factory { get<retrofit2.Retrofit>(named("default_retrofit")).create(api.ApiPin::class.java) }
        single<cv.RepositoryPin> { com.prisalin.repository.pin.RepositoryPinImpl(get(), get(), get()) }
        factory { jw.RequestPinOtpUseCase(get()) }
        factory { jw.VerifyPinOtpUseCase(get()) }
        factory { jw.LengthValidationUseCase() }
        viewModel { com.prisalin.pin.otp.ViewModelPinOtp(get(), get(), get(), get(), get()) }
        // the PIN change (fragment_update_pin, com.prisalin.pin.update): the new PIN typed twice, then sent
        factory { lw.UpdatePinUseCase(get()) }
        viewModel { com.prisalin.pin.update.ViewModelUpdatePin(get(), get()) }
        // logout (UseCaseLogoutImpl): the device signed out at the backend, as a protected call
        factory<com.prisalin.app.android.domain.usecase.logout.UseCaseLogout> {
            com.prisalin.app.android.domain.usecase.logout.UseCaseLogoutImpl(get(), get())
        }
    },
    // the session's token store: AppDatabase's token tables, each text encrypted
    org.koin.dsl.module {
        single<cv.SessionStore> {
            com.prisalin.repository.user.UserTokenRepositoryImpl(
                androidx.room.Room.databaseBuilder(
                    androidContext(),
                    com.prisalin.app.android.data.database.AppDatabase::class.java,
                    "default.file"
                ).build().getDao(),
                get(),
                mh.KeyStoreWrapper(androidContext()),
                get()
            )
        }
    },
    // login by phone number and one-time code (nav_graph_login), as moduleFeatureLogin registers its
    // view models: the login's repository, its use cases (SMS, activation, referral check, the terms
    // with the push token), the session's user and tokens stored; the terms page
    org.koin.dsl.module {
        single<cv.RepositoryLogin> { com.prisalin.repository.login.RepositoryLoginImpl(get(), get()) }
        single<cv.RepositoryReferral> { com.prisalin.repository.referral.RepositoryReferralImpl(get(), get()) }
        factory { fw.SendSmsUseCase(get()) }
        factory { activation.ActivateUseCase(get()) }
        factory { nw.ValidateReferralUseCase(get()) }
        factory { tac.GetTacUseCase(get()) }
        factory { token.LogoutSessionManager() }
        factory { com.prisalin.mini_domain.usecase.usertoken.UseCaseInsertUser(get()) }
        factory { com.prisalin.mini_domain.usecase.usertoken.UseCaseInsertUserToken(get()) }
        single(named("URL_TAC")) { get<String>(named("web_base_url")) + "tac" }
        viewModel {
            com.prisalin.login.ui.sharedvm.ViewModelLoginShared(get(), get(), get(), get(named("firebase")), get(named("URL_TAC")))
        }
        // the terms' acceptance (nav_graph_login's fragment_tac_accept)
        factory { get<retrofit2.Retrofit>(named("default_retrofit")).create(pz.ApiTac::class.java) }
        single<cv.TacAcceptRepository> { com.prisalin.repository.tac.RepositoryTacAcceptImpl(get(), get()) }
        factory { usecase.UseCaseTacAccept(get()) }
        viewModel { com.prisalin.splash.ui.tacaccept.ViewModelTacAccept(get()) }
        viewModel {
            com.prisalin.login.ui.confirmcode.ViewModelConfirmCode(
                get(), get(), get(), get(), get(), get(), get(), get(named("firebase")), get(named("insider")), get(named("adtrace"))
            )
        }
    },
    // onboarding: the walkthrough's pages (the app's own FakeApiOnBoarding answers them) and its screen
    org.koin.dsl.module {
        single<gs.ApiOnBoarding> { com.prisalin.remote.onBoarding.FakeApiOnBoarding() }
        factory { datasource.OnBoardingDataSource(get()) }
        single<io.OnBoardingRepository> {
            com.prisalin.repository.onBoarding.OnBoardingRepositoryImpl(get(), get(named("web_base_url")), get())
        }
    },
    com.prisalin.onboarding.di.moduleFeatureOnBoarding,
    // payment SDK: the SDK's own graph (the app's PaymentSdk: AppModules' PaymentModule)
    com.prisalin.sdkv2.di.moduleSdkV2,
    // home: home's repositories
    com.prisalin.home.di.moduleHomeData,
    // vehicles: the toll service and the toll screens
    com.prisalin.toll.di.moduleTollData,
    com.prisalin.toll.di.moduleFeatureToll,
    // car debt: the car debt service over its Retrofit API, and the car debt screens
    org.koin.dsl.module {
        single<cv.TransactionInfoAdapter> { com.prisalin.repository.carDebtInfo.CarDebtInfoRepositoryImpl(get(), get()) }
    },
    com.prisalin.carDebtInfo.di.moduleFeatureCarDebtInfo,
    // taxi payment: the taxi payment service over its Retrofit API, and the taxi payment screens
    org.koin.dsl.module {
        single<cv.TaxiPaymentRepository> { com.prisalin.repository.taxiPayment.TaxiPaymentRepositoryImpl(get(), get()) }
    },
    com.prisalin.taxi_payment.di.moduleFeatureTaxiPayment,
    // congestion (traffic plan): the config, plates and plate removal (moduleToll), a plate's days and their ticket
    com.prisalin.app.android.di.moduleToll,
    org.koin.dsl.module {
        single<congestionusecase.UseCaseCongestionInquiry> {
            com.prisalin.app.android.domain.usecase.congestion.UseCaseCongestionInquiryImpl(get(), get(named("IMAGE_URL")), get())
        }
        single<congestionusecase.UseCaseTicket> { com.prisalin.app.android.domain.usecase.congestion.UseCaseCongestionTicketImpl(get(), get()) }
        // the landing, the days' selection and the ticket: the presenters their screens inject
        factory {
            com.prisalin.app.android.ui.congestion.inquiry.PresenterCongestionCarPlate(
                get(named("main")), get(named("io")), get(), get(), get(), get(), get(named("firebase"))
            )
        }
        factory { com.prisalin.app.android.ui.congestion.pricing.PresenterCongestionPriceSelection(get(named("main")), get(named("io")), get(named("firebase"))) }
        factory {
            com.prisalin.app.android.ui.congestion.ticket.PresenterCongestionPriceTicket(get(named("main")), get(named("io")), get(), get(), get(named("firebase")))
        }
    },
    // telecabin and sledge tickets: their service over its Retrofit API and the screens' view models
    org.koin.dsl.module {
        single<io.NamakAbroudRepository> { com.prisalin.repository.namakabroud.NamakAbroudRepositoryImpl(get(), get()) }
        // the landing's view model, as the screens' module would build it (that module, ModuleFeatureSocialPayment, is still out)
        viewModel { (url: String) ->
            com.prisalin.namakabroud.ui.main.ViewModelMainNamakAbroud(
                com.prisalin.mini_domain.usecase.namakabroud.UseCaseNamakAbroudHome(get()), get(), url, get(named("firebase"))
            )
        }
        // the telecabin, its ticket holder's sheet and the order's preview
        viewModel { (params: com.prisalin.navigation.model.namakAbroud.telecabin.NavModelNamakAbroudTelecabin) ->
            com.prisalin.namakabroud.ui.telecabin.ViewModelTelecabin(
                com.prisalin.mini_domain.usecase.namakabroud.UseCaseTelecabinLineConfig(get()), get(), params, get(named("firebase"))
            )
        }
        viewModel { com.prisalin.namakabroud.ui.telecabin.bottomSheet.ViewModelBottomSheetTelecabinUserInfo(get(), get(), get()) }
        viewModel { (tacUrl: String?, tacTitle: String) ->
            com.prisalin.namakabroud.ui.telecabin.preview.ViewModelPreviewTelecabin(
                get(), usecase.UseCaseCreateVoucher(get()), tacUrl.orEmpty(), tacTitle, get(named("firebase"))
            )
        }
        // the sledge, its ticket holder's sheet (the graph's) and the order's preview
        viewModel { (params: com.prisalin.navigation.model.namakAbroud.sledge.NavModelNamakAbroudSledge) ->
            com.prisalin.namakabroud.ui.sledge.ViewModelSledge(
                com.prisalin.mini_domain.usecase.namakabroud.UseCaseSledge(get()), params, get(), get(named("firebase"))
            )
        }
        viewModel { com.prisalin.namakabroud.ui.sledge.bottomSheet.ViewModelBottomSheetSledgeUserInfo(get(), get(), get(), get(named("firebase"))) }
        viewModel { (params: com.prisalin.navigation.model.namakAbroud.sledge.SledgePreview) ->
            com.prisalin.namakabroud.ui.sledge.previewTicket.ViewModelSledgePreview(
                get(), usecase.UseCaseCreateVoucher(get()), params, get(named("firebase")), get(named("insider")), get(named("adtrace"))
            )
        }
    },
    // traffic fines: their service over its Retrofit API
    org.koin.dsl.module {
        single<cv.TrafficInfringementRepository> { com.prisalin.repository.trafficInfringement.TrafficInfringementRepositoryImpl(get(), get()) }
    },
    // traffic fines: the landing's view model, as moduleFeatureTrafficInfringement builds it (that module is still
    // out: it names view models of another version); drop this when the module comes in
    org.koin.dsl.module {
        viewModel {
            com.prisalin.traffic_infringement.ui.main.ViewModelMainTrafficInfringement(
                com.prisalin.mini_domain.usecase.trafficInfringement.UseCasePlatesAndConfigTrafficInfringement(get()), get(named("firebase"))
            )
        }
        // the fines list (its arguments handed in by the screen) and a fine's payment confirm, as the module builds them
        factory { ax.GetTrafficFinesUseCase(get()) }
        viewModel { params ->
            com.prisalin.traffic_infringement.ui.listv2.ViewModelTrafficFines(params.get(), get(), get(named("firebase")))
        }
        factory { usecase.GetInfringementTicketUseCase(get()) }
        // adding a plate (its arguments handed in by the screen) and its letter keyboard, as the module builds them
        factory { com.prisalin.traffic_infringement.ui.add.AdapterTrafficPlateCharKeyboard() }
        viewModel { params ->
            com.prisalin.traffic_infringement.ui.add.ViewModelAddPlate(params.getOrNull(), get(), get(named("firebase")), get())
        }
        // the plate owner's check, a plate's edit and its removal (their arguments handed in by the sheets), as the module builds them
        factory { ax.CheckPlateAuthUseCase(get()) }
        factory { usecase.GetProfileUseCase(get()) }
        viewModel { params -> com.prisalin.traffic_infringement.ui.edit.ViewModelEditPlate(params.getOrNull(), get()) }
        factory { ax.DeletePlateUseCase(get()) }
        viewModel { params -> com.prisalin.traffic_infringement.ui.delete.ViewModelDeletePlate(params.get(), get()) }
        viewModel { params ->
            com.prisalin.traffic_infringement.ui.inquiry.auth.ViewModelAuthInformation(params.get(), get(), get())
        }
        // the owner's one-time code (its arguments handed in by the sheet; the SMS retriever client is moduleAuthSms')
        factory { ax.VerifyPlateAuthUseCase(get()) }
        viewModel { params ->
            com.prisalin.traffic_infringement.ui.inquiry.auth.ViewModelAuthOtp(params.get(), get(), get())
        }
        // the plate's fines inquiry (its arguments handed in by the screen), as the module builds it
        factory { ax.UseCaseInquiryConfirm(get()) }
        viewModel { params ->
            com.prisalin.traffic_infringement.ui.inquiry.ViewModelInquiryConfirm(
                get(), params.get(), get(), get(named("firebase")), get(named("insider")), get(named("adtrace"))
            )
        }
        // a fine's picture, as the module builds it
        factory { ax.GetInfringementImageUseCase(get()) }
        viewModel { com.prisalin.traffic_infringement.ui.image.ViewModelInfringementImage(get()) }
        // a paid inquiry's fine details (its arguments handed in by the screen), as the module builds them
        factory { ax.UseCaseTrafficInfringementInquiryPayment(get()) }
        viewModel { params ->
            com.prisalin.traffic_infringement.ui.details.ViewModelTrafficInfringementDetails(get(), params.get(), get(named("firebase")))
        }
        viewModel {
            com.prisalin.traffic_infringement.ui.confirm.ViewModelConfirmTrafficInfringement(
                get(), get(named("firebase")), get(named("insider")), get(named("adtrace")), get()
            )
        }
    },
    // traffic fines: the inquiry type screen (its arguments handed in by the screen) and the inquiry payment's
    // cancel dialog, as moduleFeatureTrafficInfringement builds the dialog's
    org.koin.dsl.module {
        viewModel { params -> com.prisalin.traffic_infringement.ui.inquiry.type.InquiryTypeViewModel(params.get()) }
        viewModel { cancelpayment.CancelInquiryPaymentViewModel() }
    },
    // traffic fines: the SMS retriever client the owner's code sheet reads codes with (moduleAuthSms)
    com.prisalin.app.android.di.moduleAuthSms,
    // main page and home: home's view models, adapters and use cases, the main page's view model,
    // and the session store the screens hand results through
    com.prisalin.home.di.moduleFeatureHome,
    // home: the cash-back status dialog; commonModule: the coroutine dispatchers the view models
    // run on, the session store, event sources
    com.prisalin.cashbackstatus.di.moduleFeatureCashBackStatus,
    com.prisalin.common.di.getCommonModule(),
    // home: where a deep link's bundle leads (home reads the launch intent's)
    org.koin.dsl.module { factory { deeplink.DeepLinkResolver(androidContext()) } },
    // store: its page (the store page under the web base URL; the BNPL flag adds to its query),
    // its view model and the loan/BNPL links, and the token use cases its page's bridge answers with
    com.prisalin.store.di.moduleFeatureStore,
    org.koin.dsl.module {
        single(named("APP_STORE_URL")) { get<String>(named("web_base_url")) + "store?source=app" }
        factory { com.prisalin.mini_domain.usecase.security.UseCaseGetUserAccessToken(get()) }
        factory { tw.UseCaseRefreshAndSaveToken(get()) }
    },
    // pay club: its view model and the landing page's use case (the pay club service's)
    com.prisalin.payclub.di.moduleFeaturePayClub,
    org.koin.dsl.module { factory { club.UseCaseGetPayClubUrl(get()) } },
    // festival: the festival page's view model and its use cases (the festival repository's)
    com.prisalin.festival.di.moduleFeatureFestival,
    // the web view's error page
    com.prisalin.errorpagewebview.di.moduleFeatureErrorPageWebView,
    // referral: the referral page's view model and the user's own code (the referral repository's)
    org.koin.dsl.module {
        factory { usecase.ReferralCodeUseCase(get()) }
        viewModel { com.prisalin.referral.ui.ViewModelMainReferral(get()) }
    },
    // the internal web view: its view model (the token use cases are the store block's)
    com.prisalin.internal_web_view.di.moduleFeatureInternalWebView,
    // credit: the credit repository and the use cases of its screens
    com.prisalin.app.android.ui.credit.di.moduleCreditData,
    // credit screens: the credit terms web view (its presenter and the terms' acceptance), and the
    // header its page is loaded with, as moduleWebView (still out) names them
    com.prisalin.app.android.ui.credit.tac.di.moduleCreditWebView,
    org.koin.dsl.module {
        single(named("ACCESS_TOKEN_HEADER")) { "Authorization" }
        single(named("ACCESS_TOKEN_BEARER_LABEL")) { "Bearer" }
    },
    // credit screens: the digital sign step's view model (its arguments handed in by the screen),
    // the credit error dialog's (its arguments), the credit plan warning dialog's, the choose-flow sheet's (its arguments);
    // the plan detail's presenter; the first, the fourth and the last through the feature's own definitions
    org.koin.dsl.module {
        viewModel { params -> com.prisalin.app.android.ui.credit.di.ViewModelCreditDigitalSignStepDefinition(this, params) }
        viewModel { params -> crediterror.CreditChequeStateFactory(params.get()) }
        viewModel { zl.DialogCreditPlanWarningViewModel() }
        viewModel { params -> com.prisalin.app.android.ui.credit.di.ViewModelChooseCreditFlowFactory(this, params) }
        factory { params -> com.prisalin.app.android.ui.credit.di.PresenterPlanDetailFactory(this, params) }
    },
    // credit screens: the pre-registration's presenter (as CreditPreRegistrationViewModel, another version, names
    // its parts)
    org.koin.dsl.module {
        factory {
            com.prisalin.app.android.ui.credit.registration.PresenterCreditPreRegistration(
                get(named("main")), get(named("io")), get(), get(), get(), get(), get(), get(), get(), get(named("firebase"))
            )
        }
    },
    // credit screens: the guarantee cheque's data screen's view model (its arguments handed in by the screen;
    // the session's result store its code scanner's result comes back through is commonModule's)
    org.koin.dsl.module {
        viewModel { params -> com.prisalin.app.android.ui.credit.di.ViewModelSaveChequeDataFactory(this, params) }
    },
    // credit screens: the cheque relatives sheet's list (its relations handed in by the sheet), the cheque guide
    org.koin.dsl.module {
        factory { params -> com.prisalin.app.android.ui.credit.di.CreditChequeListHolderFactory(this, params) }
        // the cheque guide: its pages' use case, its view model (the cheque's detail handed in) and a page's (its page)
        factory { credithost.CreditOnboardingHost(get()) }
        viewModel { params -> com.prisalin.app.android.ui.credit.di.ViewModelCreditChequeOnboardingFactory(this, params) }
        viewModel { params -> com.prisalin.app.android.ui.credit.di.ChequeGuidePresenterFactory(this, params) }
    },
    // credit screens: the cheque owner's province sheet (its navigation only), the pre-registration's correction
    // (its arguments handed in by the screen) and the use case it posts the correction with
    org.koin.dsl.module {
        viewModel { com.prisalin.app.android.ui.credit.cheque.data.chequeOwner.province.ChequeOwnerProvinceViewModel() }
        factory { wv.CreditScoreRemote(get()) }
        viewModel { params -> com.prisalin.app.android.ui.credit.di.ViewModelPreregisterCorrectionDefinition(this, params) }
    },
    // credit screens: the credit profile's main page (its arguments handed in by the screen) and the use cases of
    // its status, its check and the check's retry
    org.koin.dsl.module {
        factory { xv.UseCaseCreditProfileStatus(get()) }
        factory { xv.UseCaseCreditProfileVerify(get()) }
        factory { xv.UseCaseRetryServiceError(get()) }
        viewModel { params -> com.prisalin.app.android.ui.credit.di.ViewModelMainCreditProfileDefinition(this, params) }
    },
    // credit screens: the cheque owner's address (its arguments handed in by the screen): the owner's data read
    // and saved (the provinces it picks from are the further info's)
    org.koin.dsl.module {
        factory { usecase.GetChequeOwnerDataUseCase(get()) }
        factory { usecase.PostChequeOwnerDataUseCase(get()) }
        viewModel { params -> com.prisalin.app.android.ui.credit.di.ViewModelMainChequeOwnerFactory(this, params) }
    },
    // credit screens: a contract's debt details and the instalments' amount (their arguments handed in by the screen;
    // the amount's use cases are moduleCardToCardData's and moduleCreditData's)
    org.koin.dsl.module {
        viewModel { params -> debtdetails.CreditInstallmentDebtDetailsViewModel(params.get()) }
        viewModel(definition = com.prisalin.app.android.ui.credit.di.viewModelCreditInstallmentAmountDefinition())
    },
    // credit screens: the cheque relation screen's presenter, and the IBAN profile it reads (as moduleOther,
    // still out, registers it)
    org.koin.dsl.module {
        factory { params -> com.prisalin.app.android.ui.credit.di.PresenterChequeRelationDataFactory(this, params) }
        single<com.prisalin.app.android.domain.usecase.iban.UseCaseIbanProfile> {
            com.prisalin.app.android.domain.usecase.iban.UseCaseIbanProfileImpl(get(), get(named("IMAGE_URL")), get())
        }
    },
    // credit screens: the instalment list's presenter over the credit's contracts (the image and web base URLs
    // are moduleCreditData's settings)
    org.koin.dsl.module {
        factory<cc.NewInstallmentContractUseCase> {
            com.prisalin.app.android.domain.usecase.credit.installment.UseCaseNewInstallmentContractImpl(
                get(), get(), get(named("IMAGE_URL")), get(named("TAC_URL"))
            )
        }
        factory { com.prisalin.app.android.ui.credit.installment.list.PresenterInstallmentList(get(named("main")), get(named("io")), get(), get()) }
        // the instalment payment's confirmation (its ticket use case is moduleCreditData's)
        factory { params -> com.prisalin.app.android.ui.credit.di.PresenterInstallmentPaymentConfirmationDefinition(this, params) }
        // the contract detail's presenter (its use case is moduleCreditData's)
        factory { params -> com.prisalin.app.android.ui.credit.di.PresenterContractDetailFactory(this, params) }
        // the documents' step: its flows (the step's flows read again for the request the screen hands) and their rows,
        // and the documents' upload (its use cases are moduleCreditData's)
        viewModel { params -> vm.PlateDetailsResult(params.get(), get()) }
        factory { params -> com.prisalin.app.android.ui.credit.di.AdapterCreditDocsStateFlowsFactory(this, params) }
        factory { params -> com.prisalin.app.android.ui.credit.di.PresenterUploadDocsDefinition(this, params) }
    },
    // credit screens: the credit profile form's presenter (its use cases are moduleCreditData's); the profile's
    // further info (its arguments handed in by the screen; the provinces it picks from)
    org.koin.dsl.module {
        factory { params -> com.prisalin.app.android.ui.credit.di.PresenterCreditProfileFormFactory(this, params) }
        factory { rv.ChequeOwnerProvincesRemote(get()) }
        viewModel { params ->
            com.prisalin.app.android.ui.credit.profile.form.ViewModelCreditProfileFormFurtherInfo(params.get(), get(), get(), get(), get())
        }
    },
    // credit screens: the credit plans' presenter and its use cases (the plans, a plan's receipt); the credit
    // scoring step's view model (its step order and credit id handed in by the screen; the module's ViewModelCreditScoringStepDefinition
    // names another version's parts) and its inquiry's opening
    org.koin.dsl.module {
        factory { params -> com.prisalin.app.android.ui.credit.di.PresenterCreditPlanFactory(this, params) }
        factory<qi.UseCaseCreditPlan> { params -> com.prisalin.app.android.ui.credit.di.CreditPlanUseCase(this, params) }
        factory<qi.UseCaseCreditPlanReceipt> { params -> com.prisalin.app.android.ui.credit.di.CreditPlanReceiptUseCase(this, params) }
        factory { yv.CreditScoreInitUseCase(get()) }
        viewModel { params ->
            com.prisalin.app.android.ui.credit.scoring.ViewModelCreditScoringStep(
                get(), get(), get(), get(), get(), get(named("firebase")), params[0], params[1], get(named("insider")), get(named("adtrace"))
            )
        }
    },
    // credit screens: the credit scoring step's one-time code (its view model, shared by the code screen and
    // its dialogs, takes the screen's arguments)
    org.koin.dsl.module {
        viewModel { params -> com.prisalin.app.android.ui.credit.di.ViewModelOtpCreditStepScoringDefinition(this, params) }
    },
    // credit screens: the credit scoring step's result (the report of its tracking code; the screen hands the
    // scoring args, the tracking code, the navigation model and the code), as the module's ViewModelCreditStepScoringResultDefinition does
    org.koin.dsl.module {
        factory { yv.InquiryCreditScoreUseCase(get()) }
        viewModel { params -> com.prisalin.app.android.ui.credit.di.ViewModelCreditStepScoringResultDefinition(this, params) }
    },
    // credit screens: the instalment list's optional items sheet (its items handed in by the sheet) and its rows'
    // adapter; the credit's purchases (list and a purchase's details, their arguments handed in by the screens) and
    // the purchases' use case over the credit repository
    org.koin.dsl.module {
        viewModel { params -> com.prisalin.app.android.ui.credit.di.CreditViewModelDefinition(this, params) }
        factory { params -> com.prisalin.app.android.ui.credit.di.AdapterInstalmentOptionalItemsFactory(this, params) }
        factory { usecase.UseCaseCreditInstallmentGetPurchaseDetails(get()) }
        viewModel(definition = com.prisalin.app.android.ui.credit.di.viewModelCreditInstallmentPurchaseListDefinition())
        viewModel { params -> purchasedetails.CreditInstallmentPurchaseDetailsViewModel(params.get()) }
    },
    // credit screens: the bank score inquiry's national code and one-time code screens' presenters and the
    // cheque upload's (their use cases are moduleCreditData's), through the feature's own definitions
    org.koin.dsl.module {
        factory(definition = com.prisalin.app.android.ui.credit.di.presenterCreditNationalCodeDefinition())
        factory { params -> com.prisalin.app.android.ui.credit.di.PresenterCreditOtpProvider(this, params) }
        // the guarantee cheque's upload (its documents' upload and confirm are moduleCreditData's)
        factory { params -> com.prisalin.app.android.ui.credit.di.PresenterUploadChequeFactory(this, params) }
    },
    // credit screens: the instalment detail's presenter and its payment orders
    org.koin.dsl.module {
        factory<com.prisalin.app.android.domain.usecase.credit.installment.UseCaseInstallmentDetail> {
            com.prisalin.app.android.domain.usecase.credit.installment.UseCaseInstallmentDetailImpl(get(), get())
        }
        factory { com.prisalin.app.android.ui.credit.installment.detail.PresenterInstallmentDetail(get(named("main")), get(named("io")), get(), get()) }
    },
    // cards and card-to-card: the data layer (card API, active banks, encryption, handshake,
    // repository) is AppModules' CardModule
    // card management: its view models and use cases
    com.prisalin.card_management.di.moduleFeatureCardManagement,
    // wallet, cash-in and cash-out: cash-in
    com.prisalin.cashin.di.moduleCashIn,
    // wallet and cash-out: the cash-out repository, the wallet transfer's use cases and view model
    com.prisalin.cash_out_card.di.moduleCashOut,
    // cash-out to an IBAN: the use cases and the amount's presenter, as the cash-out module (ui.cashout.iban.di) registers them
    org.koin.dsl.module {
        factory<com.prisalin.app.android.domain.usecase.cashout.iban.UseCaseIbansTarget> {
            com.prisalin.app.android.domain.usecase.cashout.iban.UseCaseIbansTargetImpl(get(), get(named("IMAGE_URL")), get())
        }
        factory<com.prisalin.app.android.domain.usecase.cashout.iban.UseCaseCashoutInfo> {
            com.prisalin.app.android.domain.usecase.cashout.iban.UseCaseCashoutInfoImpl(get(), get())
        }
        factory<com.prisalin.app.android.domain.usecase.cashout.iban.RegisterCashOutUseCase> {
            com.prisalin.app.android.domain.usecase.cashout.iban.UseCaseRegisterCashOutImpl(get(), get())
        }
        viewModel { com.prisalin.app.android.ui.cashout.iban.firststep.PresenterCashOutFirstStep(get(named("main")), get(named("io")), get()) }
        viewModel { com.prisalin.app.android.ui.cashout.iban.ibanStep.PresenterCashoutIbanStep(get(named("main")), get(named("io")), get()) }
        viewModel { com.prisalin.app.android.ui.cashout.iban.finalstep.PresenterCashOut(get(named("main")), get(named("io")), get()) }
        viewModel { com.prisalin.app.android.ui.cashout.iban.result.PresenterCashOutResult(get(named("main")), get(named("io"))) }
    },
    // wallet transfer to a user's profile: the phone number's inquiry, the recommended numbers, the presenter
    org.koin.dsl.module {
        single<com.prisalin.app.android.domain.usecase.user.ProfileInquiryUseCase> {
            com.prisalin.app.android.domain.usecase.user.UseCaseProfileInquiryImpl(get(), get(named("IMAGE_URL")), get())
        }
        single<usecase.BillRecommendationUseCase> {
            com.prisalin.app.android.domain.usecase.bill.UseCaseRecommendationImpl(get(), get(named("IMAGE_URL")), get())
        }
        viewModel {
            com.prisalin.app.android.ui.wallet.transfer.profile.PresenterProfileInquiry(
                get(named("main")), get(named("io")), get(named("firebase")), get(), get(), get()
            )
        }
    },
    // contacts (top-up's action_topup_to_contacts): the screen's presenter over the device's contacts and the
    // contacts permission, as ModuleContact registers them (that module stays out: its contact bus and TopUpNavigator
    // are the top-up block's); the contact picked goes on that bus
    org.koin.dsl.module {
        single<ei.ContactSelector> { ei.ContactBusImpl(get(named("CONTACT_BUS"))) }
        single<ei.GetContactsUseCase> { wh.ContactRepositoryImpl(get()) }
        single { lh.ContactsInitializer(androidContext()) }
        viewModel {
            com.prisalin.app.android.ui.contacts.PresenterContacts(
                get(named("main")), get(named("io")), get(), get(named("PERMISSION_CONTACTS")), get()
            )
        }
    },
    // the wallet transfer's amount: its presenter and use cases (di.ModuleWallet)
    com.prisalin.app.android.di.moduleWalletTransfer,
    // bills, top-up, schedules: the schedules (reminders) repository and screens
    org.koin.dsl.module { single<repository.ScheduleRepository> { com.prisalin.repository.schedule.ScheduleRepositoryImpl(get(), get()) } },
    com.prisalin.schedule.di.moduleFeatureSchedule,
    // payment detail: a payment's detail and its receipt type (moduleFeaturePaymentDetail), the detail read by tracking code
    org.koin.dsl.module { single<cv.PaymentDetailService> { com.prisalin.repository.paymentDetail.PaymentDetailRepositoryImpl(get(), get()) } },
    com.prisalin.paymentdetail.di.moduleFeaturePaymentDetail,
    // offline payment: a scanned invoice's details and its payment ticket
    org.koin.dsl.module { single<repository.OfflinePaymentRepository> { com.prisalin.repository.offlinePayment.RepositoryOfflinePaymentImpl(get(), get()) } },
    com.prisalin.offlinepayment.di.moduleOfflinePayment,
    // barcode and QR: what a scanned or typed code is for, the home scanner's view models
    org.koin.dsl.module { single<datasource.BarcodeRemoteDataSource> { com.prisalin.repository.barcode.BarcodeRepositoryImpl(get(), get()) } },
    com.prisalin.barcode_scanner.di.moduleFeatureBarcodeScanner,
    // top-up: the confirm step's and the amount sheet's presenters and the use cases, as ModuleTopUp
    // registers them (that module comes in once all the top-up presenters compile)
    org.koin.dsl.module {
        single<usecase.UseCaseTopUpInfo> { com.prisalin.app.android.domain.usecase.topUp.UseCaseTopUpInfoImpl(get(), get()) }
        single<usecase.UseCaseTopUpCreate> { com.prisalin.app.android.domain.usecase.topUp.UseCaseTopUpCreateImpl(get(), get()) }
        viewModel {
            com.prisalin.app.android.ui.topUp.confirm.PresenterTopUpConfirm(
                get(named("main")), get(named("io")), get(), get(), get(named("firebase")), get(), get()
            )
        }
        viewModel {
            com.prisalin.app.android.ui.topUp.amount.PresenterTopUpAmountBottomSheet(get(named("main")), get(named("io")), get(named("firebase")))
        }
        // the top-up screen's presenter (operator, number, saved numbers) with its use cases; the contacts
        // picked reach it through the contact bus, as ModuleContact registers it
        single<usecase.UseCaseTopUpConfig> { com.prisalin.app.android.domain.usecase.topUp.UseCaseTopUpConfigImpl(get(), get(named("IMAGE_URL")), get()) }
        single<usecase.UseCaseByPhonePrefix> { com.prisalin.app.android.domain.usecase.topUp.UseCaseGetOperatorByPhonePrefixImpl(get(), get()) }
        single(named("CONTACT_BUS")) { io.reactivex.processors.PublishProcessor.create<com.prisalin.app.android.domain.model.contact.ContactDomain>() }
        single<contact.TopUpNavigator> { contact.TopUpNavigatorImpl(get(named("CONTACT_BUS"))) }
        viewModel {
            com.prisalin.app.android.ui.topUp.PresenterTopUp(
                get(named("main")), get(named("io")), get(), get(), get(), get(), get(), get(named("firebase")), get(), get(), get()
            )
        }
        // the top-up screen's own-number button, a saved number's sheet (pin, unpin, remove) and rename dialog
        viewModel {
            com.prisalin.app.android.ui.topUp.PresenterTopUpUserPhone(get(named("main")), get(named("io")), get(named("firebase")), get())
        }
        viewModel {
            com.prisalin.app.android.ui.topUp.recommendation.PresenterBottomSheetTopUpRecommendation(get(named("main")), get(named("io")), get(), get(), get())
        }
        viewModel {
            com.prisalin.app.android.ui.topUp.recommendation.PresenterDialogEditTopUpName(get(named("main")), get(named("io")), get(), get())
        }
    },
    // internet packages: ModuleInternetPackage's modules (operator and number, package list and its pages, confirm)
    com.prisalin.app.android.di.getPhoneModule(), com.prisalin.app.android.di.getListModule(),
    com.prisalin.app.android.di.getListItemModule(), com.prisalin.app.android.di.getConfirmModule(),
    // bills: the bill types, bill info (bill id and pay id) and bill confirm presenters and their use cases, as
    // ModuleBill registers them (that module comes in once all the bill presenters compile)
    org.koin.dsl.module {
        single<usecase.BillValidateUseCase> {
            com.prisalin.app.android.domain.usecase.bill.UseCaseBillValidateImpl(get(), get(named("IMAGE_URL")), get())
        }
        single<usecase.BillProcessUseCase> { com.prisalin.app.android.domain.usecase.bill.UseCaseBillProcessImpl(get(), get()) }
        factory { (billType: com.prisalin.app.android.domain.model.bill.config.BillType) ->
            com.prisalin.app.android.ui.bill.others.billPayId.PresenterBillInfoWithPayId(
                get(named("main")), get(named("io")), get(), billType, get(named("firebase"))
            )
        }
        // the bill pages' holder (a bill type picked): its back logged per type
        factory { (billType: com.prisalin.app.android.domain.model.bill.config.BillType) ->
            com.prisalin.app.android.ui.bill.others.billInfo.PresenterBillInfo(
                get(named("main")), get(named("io")), billType, get(named("firebase"))
            )
        }
        // the bill page by bill id (water, electricity, other bills): its type and pay URL handed in
        factory { (billType: com.prisalin.app.android.domain.model.bill.config.BillType, payUrl: String) ->
            com.prisalin.app.android.ui.bill.others.billId.PresenterBillInfoWithBillId(
                get(named("main")), get(named("io")), get(), get(named("firebase")), billType, payUrl, get()
            )
        }
        // the fixed line bill page's presenter (the inquiry by number, the saved bills)
        factory { (billType: com.prisalin.app.android.domain.model.bill.config.BillType) ->
            com.prisalin.app.android.ui.bill.telephone.PresenterTelephoneBill(
                get(named("main")), get(named("io")), get(), get(named("firebase")), get(), billType
            )
        }
        // the mobile bill page's presenter (the inquiry by number, the saved bills), as ModuleMobileBill registers it
        single<usecase.MobileBillInquiryUseCase> {
            com.prisalin.app.android.domain.usecase.bill.UseCaseMobileBillInquiryImpl(get(), get(named("IMAGE_URL")), get())
        }
        factory { (type: com.prisalin.app.android.domain.model.bill.config.BillType) ->
            com.prisalin.app.android.ui.bill.mobile.PresenterMobileBillInquiry(
                get(named("main")), get(named("io")), get(named("firebase")), get(), get(), get(), get(), type, get()
            )
        }
        // the bill info page by subscription code
        factory { (billType: com.prisalin.app.android.domain.model.bill.config.BillType) ->
            com.prisalin.app.android.ui.bill.others.subscription.PresenterBillInfoSubscriptionCode(
                get(named("main")), get(named("io")), get(), billType, get(named("firebase")), get()
            )
        }
        factory { (billType: com.prisalin.app.android.domain.model.bill.config.BillType) ->
            com.prisalin.app.android.ui.bill.others.PresenterBillConfirm(
                get(named("main")), get(named("io")), get(named("firebase")), get(), get(), billType
            )
        }
        // the mobile and fixed line bill's confirm, as ModuleMobileBill's moduleMobileBillConfirm
        factory { (type: com.prisalin.app.android.domain.model.bill.config.BillType) ->
            com.prisalin.app.android.ui.bill.mobile.PresenterMobileBillConfirm(
                get(named("main")), get(named("io")), get(named("firebase")), get(), get(), type
            )
        }
        // the bill types screen (home's bill action): the types with the saved bills
        single<usecase.BillConfigAndRecommendationUseCase> {
            com.prisalin.app.android.domain.usecase.bill.UseCaseBillConfigAndRecommendationImpl(get(), get(named("IMAGE_URL")), get())
        }
        factory {
            com.prisalin.app.android.ui.bill.others.PresenterSelectBill(
                get(named("main")), get(named("io")), get(), get(), get(named("firebase"))
            )
        }
        // a saved bill renamed (the saved bills' rename dialog); the saved bills' lists hear of it
        single<usecase.TopUpRecommendationRepository> {
            com.prisalin.app.android.domain.usecase.bill.UseCaseUpdateBillRecommendationImpl(get(), get())
        }
        single(named("billUpdateRecommendation")) { io.reactivex.subjects.PublishSubject.create<Unit>() }
        single { usecase.TopUpRecommendationSource(get(named("billUpdateRecommendation"))) }
        factory {
            com.prisalin.app.android.ui.bill.menu.recommendation.PresenterDialogEditBillName(get(named("main")), get(named("io")), get(), get())
        }
        // a saved bill's sheet (the bill types screen's saved bill menu): pinned, unpinned or removed
        single<usecase.TopUpRecommendationStore> {
            com.prisalin.app.android.domain.usecase.bill.UseCaseDeleteBillRecommendationImpl(get(), get())
        }
        factory {
            com.prisalin.app.android.ui.bill.menu.recommendation.PresenterBottomSheetBillRecommendation(get(named("main")), get(named("io")), get(), get())
        }
        // the warning a bill's confirm shows before paying (both confirm screens' bill_warning action)
        viewModel { alarmbox.DialogConfirmAlarmBoxViewModel() }
    },
    // transactions, profile, settings: the transactions list's repository
    org.koin.dsl.module {
        single<repository.RepositoryTransactions> { com.prisalin.repository.transactions.RepositoryTransactionsImpl(get(), get()) }
        single<cv.FeedbackService> { com.prisalin.repository.feedback.RepositoryFeedbackImpl(get(), get()) }
        single<cv.ProfileRemoteRepository> { com.prisalin.repository.profile.RepositoryProfileImpl(get(), get()) }
        single<repository.TransactionDetailRepository> { com.prisalin.repository.transactionDetial.TransactionDetailRepositoryImpl(get(), get()) }
        // the settings list (the profile tab): the user's row, the settings' features, logout
        single<cv.HttpClientProvider> { com.prisalin.repository.settings.SettingsRepositoryImpl(get(), get()) }
        single(named("URL_HELP")) { get<String>(named("web_base_url")) + "help" }
        single(named("URL_FAQ")) { get<String>(named("web_base_url")) + "faq" }
        factory { com.prisalin.mini_domain.usecase.settings.UseCaseGetSettingsItems(get(), get()) }
        factory { usecase.ActivePaymentLinkUseCase(get()) }
        factory { usecase.GetPinProtectedFeaturesUseCase(get()) }
        factory { usecase.SettingsRepository(get()) }
        factory { settings.CheckUpdateState() }
        factory { usecase.UpdateChecker(get()) }
        // the profile screen's local copy of the saved profile (ViewModelMainProfile)
        factory { dx.ProfileSessionStore(get()) }
        // social payment: the user's gateway and paying a gateway's link (its use cases come with moduleFeatureSocialPayment)
        single<com.prisalin.mini_domain.repository.SocialPaymentRepository> { com.prisalin.repository.socialPayment.SocialPaymentRepositoryImpl(get(), get()) }
        // charity: the organizations with the recommended donations, and a donation (its screens come with moduleFeatureCharity)
        single<cv.CharityRepository> { com.prisalin.repository.charity.CharityRepositoryImpl(get(), get()) }
        viewModel { com.prisalin.settings.ui.update.ViewModelCheckUpdate(get()) }
        viewModel {
            com.prisalin.settings.ui.ViewModelSettings(
                get(), get(), get(), get(), get(), get(), get(named("URL_HELP")), get(named("URL_FAQ")),
                get(named("firebase")), get(named("insider"))
            )
        }
    },
    // profile: the edit-profile screen (settings' action_to_edit_profile, FragmentProfile): its use cases;
    // profile.di.ModuleProfile (its val named moduleProfileLegacy, as ModuleNewProfile holds a moduleProfile) registers its view model, the cropper's and AppInfo
    org.koin.dsl.module {
        factory { profile.GetProfileUseCase(get()) }
        factory { app.base.profile.domain.usecase.ProfileImageUploadUseCase(get(), get(named("IMAGE_URL"))) }
        factory { app.base.profile.domain.usecase.ProfileImageDeleteUseCase(get()) }
        factory { app.base.profile.domain.usecase.ProfileUpdateUseCase(get()) }
    },
    com.prisalin.profile.di.moduleProfileLegacy,
    // profile: the profile screen's use cases and view models are AppModules' ProfileModule
    com.prisalin.feedback.di.moduleFeatureFeedback,
    com.prisalin.transactions.di.moduleFeatureTransactions,
    // transaction details (the receipt) and the base URL a draft's path is taken under
    com.prisalin.transactions_detail.di.moduleFeatureTransactionDetail,
    org.koin.dsl.module {
        single(named("BASE_URL")) { get<String>(named("api_base_url")) }
        // the settings help sheet (the settings list's Help): its categories' rows
        viewModel { settingshelp.SettingHelpViewModel() }
        factory { com.prisalin.settings.ui.faq.categories.AdapterSettingHelpCategories() }
        // the one-time code dialog (the settings list's code-protected PIN)
        viewModel { viewmodel.LogoutState() }
        // logout (the dialog DialogLogout over its view model): signed out at the backend, then this device's
        // session and the terms' acceptance deleted
        factory { uw.LogoutRemoteSource(get()) }
        factory { uw.LogoutCleaner(get()) }
        factory { uw.LogoutRepository(androidContext().getSharedPreferences(androidContext().packageName + "_preferences", android.content.Context.MODE_PRIVATE)) }
        factory { com.prisalin.mini_domain.usecase.settings.UseCaseLogoutComplete(get(), get(), get()) }
        viewModel { com.prisalin.settings.ui.logout.ViewModelLogout(get(), get(), get(), get(named("insider"))) }
    },
    com.prisalin.charity.di.moduleFeatureCharity,
    // social payment: the gateway's settings, the edit link dialog, the gateway and the unavailable gateway
    com.prisalin.socialpayment.di.moduleFeatureSocialPayment,
    // third-party services: the page's view model and its image sources' rows
    com.prisalin.third_party.main.di.moduleWebViewThirdParty,
    // credit scoring: its repository (the onboarding seen kept in its own shared preferences),
    // the onboarding's use cases and view model (the page the fragment hands in)
    org.koin.dsl.module {
        single<repository.CreditScoringRepository> {
            com.prisalin.repository.creditScoring.CreditScoringRepositoryImpl(get(), preferences.SharedPreference(androidContext()), get())
        }
        factory { com.prisalin.mini_domain.usecase.creditScoring.UseCaseSaveOnBoardingState(get()) }
        factory { com.prisalin.mini_domain.usecase.creditScoring.UseCaseGetCreditScoringOnBoardingState(get()) }
        factory { com.prisalin.mini_domain.usecase.creditScoring.UseCaseCreditScoringGetWalkThroughOnBoarding(get()) }
        viewModel { (page: Int) ->
            com.prisalin.creditscroing.ui.onBoarding.ViewModelCreditScoringOnBoarding(get(), get(), get(), page)
        }
        // the main screen: the user's and credit profiles, the landing's config, the national code's
        // inquiry and its fee's pay info; its view model shared by the scoring graph, given the
        // transaction id and ticket the graph's arguments hold
        factory { profile.GetProfileUseCase(get()) }
        factory { credit.CreditProfileUseCase(get()) }
        factory { creditscoring.CreditScoringConfigUseCase(get()) }
        factory { com.prisalin.mini_domain.usecase.creditScoring.UseCaseMainCreditScoring(get()) }
        factory { com.prisalin.mini_domain.usecase.creditScoring.UseCasePostNationalCode(get()) }
        factory { com.prisalin.mini_domain.usecase.creditScoring.UseCaseCreditScoringGetPayInfo(get()) }
        viewModel { (requestId: Int, ticket: String?) ->
            com.prisalin.creditscroing.ui.main.ViewModelMainCreditScoring(
                get(), get(), get(), get(), get(), get(), get(), get(), get(named("web_base_url")),
                get(named("firebase")), requestId, ticket.orEmpty(), get(named("insider")), get(named("adtrace"))
            )
        }
        // the one-time code: sent (and sent again), its config, the report it opens; its view model
        // shared by the credit scoring graph (the code's screen and dialogs), given the number,
        // inquiry, fund provider code and request id that the fragment hands in
        factory { zv.RequestOtpUseCase(get()) }
        factory { zv.CreditScoreResultUseCase(get()) }
        factory { com.prisalin.mini_domain.usecase.creditScoring.UseCaseCreditScoringOtpConfig(get()) }
        viewModel { (cellNumber: String, trackingCode: String, fundProviderCode: Int, requestId: Int) ->
            com.prisalin.creditscroing.ui.otp.ViewModelOtpCreditScoring(
                get(), get(), get(), get(named("firebase")), get(), get(), fundProviderCode, trackingCode, cellNumber, requestId.toString()
            )
        }
        // the report the one-time code opens (or a detail handed in through navigation), given the
        // fund provider, the inquiry's tracking code, the code and the detail the fragment hands in
        factory { usecase.InquiryCreditScoreUseCase(get()) }
        viewModel { (args: scoring.ScoringArgs, trackingCode: String, model: com.prisalin.navigation.model.creditScoring.OtpCreditScoringNavigationModel?,
                     otp: String?, detail: com.prisalin.navigation.model.creditScoring.NavGraphCreditDetailDomain?) ->
            com.prisalin.creditscroing.ui.result.ViewModelCreditScoringResult(get(), get(), get(), trackingCode, model, otp, args, detail)
        }
        // the result title: whether a fund provider's credit has its score computed (given the flow's
        // fund provider and credit, the inquiry's tracking code, code model, code and detail)
        viewModel { (args: scoring.ScoringArgs, trackingCode: String, model: com.prisalin.navigation.model.creditScoring.OtpCreditScoringNavigationModel?,
                     otp: String?, detail: com.prisalin.navigation.model.creditScoring.NavGraphCreditDetailDomain?) ->
            com.prisalin.creditscroing.ui.result.resultTitle.ViewModelCreditScoringResultTitle(get(), trackingCode, model, otp, args, detail)
        }
        // the report's score spectrum and personal-information screens (their rows come from their arguments)
        viewModel { scoring.CreditScoreScoreViewModel() }
        viewModel { personalinfo.ViewModelCreditScorePersonalInfo() }
        // the digital sign's version error screen
        viewModel { viewmodel.DigitalSignVersionErrorViewModel() }
        // the digital sign's success dialog
        viewModel { dialogsuccess.DialogSuccessDigitalSignViewModel() }
        // the digital sign's hint dialog
        viewModel { hint.DialogHintViewModel() }
        // the digital sign's repository, its onboarding (the registration's fee paid through the
        // payment SDK) and its registration form (the identity verified for the device)
        single<cv.DigitalSignRepository> { com.prisalin.repository.digitalSign.DigitalSignRepositoryImpl(get(), get()) }
        factory { payment.WatermarkAdapter(get()) }
        factory { usecase.UseCaseRegisterDigitalSign(get()) }
        factory { com.prisalin.mini_domain.usecase.digitalSign.UseCaseValidateDigitalSignRegisterParams() }
        viewModel {
            com.prisalin.digitalsign.ui.onboarding.ViewModelOnBoardingDigitalSign(get(), get(named("firebase")), get(named("insider")), get(named("adtrace")))
        }
        viewModel { com.prisalin.digitalsign.ui.main.register.ViewModelRegisterDigitalSign(get(), get()) }
        // the digital sign's screen-lock dialog
        viewModel { security.DialogErrorSecurityViewModel() }
        // the digital sign's main screen: its use cases and view model, the PKI SDK's stand-in for its PIN package
        factory { aw.ConfigDigitalSignUseCase(get()) }
        factory { aw.GetAllDocumentsUseCase(get()) }
        factory { aw.GenerateUseCase(get()) }
        factory { aw.GetEkycDetailUseCase(get()) }
        viewModel { com.prisalin.digitalsign.ui.main.ViewModelMainDigitalSign(get(), get(), get(), get(), get()) }
        factory(named("pki_sdk")) { (pinPackage: String) -> pki.PkiSdk(pinPackage) }
        // the digital sign's preview: a document of a device, its detail and its signature
        factory { digitalsign.UseCaseDetailDocument(get()) }
        factory { digitalsign.UseCaseSignDocument(get()) }
        viewModel { (deviceId: String, trackingCode: String) ->
            com.prisalin.digitalsign.ui.preview.ViewModelPreviewDigitalSign(get(), get(), deviceId, trackingCode, get(), get())
        }
        // the credit scoring step's result title, given the scoring args, tracking code and code that the screen
        // hands in, as the credit module's ViewModelCreditStepScoringResultTitleDefinition does (its inquiry is the block's yv. use case)
        viewModel { params -> com.prisalin.app.android.ui.credit.di.ViewModelCreditStepScoringResultTitleDefinition(this, params) }
    },
)

/**
 * start: ActivityMain's presenter and what it and the activity inject, as moduleMain, moduleOther
 * and moduleNavigation register them (those modules wait for the other classes they build); the
 * device checks take the config's "is_debug" and "flavor".
 */
val mainActivityModule = module {
    single<Scheduler>(named("main")) { AndroidSchedulers.from(Looper.getMainLooper(), true) }
    single<Scheduler>(named("io")) { Schedulers.io() }
    single<PublishSubject<UserStatus>>(named("USER_STATUS")) { PublishSubject.create<UserStatus>() }
    single<UseCaseUserStatusStream> { UseCaseAmountImpl(get(named("USER_STATUS"))) }
    single<TransactionInfoAdapter> { get<PurchaseRepository>() }
    single<PublishSubject<StatusBarDomain>>(named("statusBar")) { PublishSubject.create<StatusBarDomain>() }
    single<UseCaseStatusBarColorPublisher> { UseCaseStatusBarColorPublisherImpl(get(named("statusBar"))) }
    single<UseCaseStatusBarColorStream> { UseCaseStatusBarColorStreamImpl(get(named("statusBar"))) }
    single<UseCaseRootCheck> { UseCaseRootCheckImpl(androidContext(), get(named("is_debug")), get(named("flavor"))) }
    single<UseCaseResignCheck> { AppIntegrityCheckImpl(androidContext(), get(named("is_debug")), get(named("flavor"))) }
    single<UseCaseEmulatorCheck> { EmulatorCheckImpl(androidContext(), get(named("is_debug")), get(named("flavor"))) }
    single<PlateDetailsResult> { PlateDetailsResultImpl(androidContext(), get(named("is_debug")), get(named("flavor"))) }
    single<UseCaseDeveloperModeCheck> { DebuggerCheckImpl(androidContext(), get(named("is_debug")), get(named("flavor"))) }
    single<UseCaseHookCheck> { HooksCheckImpl(androidContext(), get(named("is_debug")), get(named("flavor"))) }
    factory {
        PresenterMain(
            get(named("main")), get(named("io")), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(named("firebase")), get(named("analytics")), get(named("insider")), get(named("adtrace"))
        )
    }
    single<Navigator> { NavigatorImpl() }
    // the PIN timer: the activity asks for the PIN ten seconds after each tick
    single { Ticker(5, TimeUnit.MINUTES) }
    // the signed-in user's profile (its cell number for top-up and internet packages), as moduleMain
    // registers it
    single<topup.TopUpUserPhoneHolder> {
        com.prisalin.app.android.domain.usecase.UseCaseProfileUserImpl(get(), get(named("IMAGE_URL")), get())
    }
    // a view model's calls that the PIN forbade wait in its own queue until the PIN is entered
    // (ViewModelBase), as moduleMain registers it
    factory<com.prisalin.mini_domain.model.PinQueue> { com.prisalin.mini_domain.model.PinQueueImpl() }
    // a session that the server refused (ViewModelBase) is cleared from the device, then the login opens
    factory<auth.AuthRepository> { auth.AuthRepository(uw.LogoutCleaner(get())::invoke) }
    // FragmentBase reads a 422 answer's body with the Retrofit that moduleOther's parameters ask for:
    // the program's
    factory<retrofit2.Retrofit> { get(named("default_retrofit")) }
}
