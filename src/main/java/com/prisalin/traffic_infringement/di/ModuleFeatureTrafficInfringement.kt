/*
 * Wires the traffic-infringement feature into Koin. It declares one string singleton, a set of
 * use-case factories over the repository and API service, and the ViewModels the screens request.
 * Resolution runs from a ViewModel request down through its use cases to the repository types,
 * each pulled from the wider Koin graph by type. Analytics trackers are chosen by named
 * qualifiers. Two ViewModels take a navigation model as a call-time parameter, so the screen must
 * supply it when requesting them.
 */
package com.prisalin.traffic_infringement.di

import infringementusecase.AddPlateUseCase
import infringementusecase.CheckPlateAuthUseCase
import infringementusecase.DeletePlateUseCase
import infringementusecase.GetInfringementImageUseCase
import infringementusecase.GetInfringementTicketUseCase
import infringementusecase.GetPlatesUseCase
import infringementusecase.GetTrafficFinesUseCase
import infringementusecase.GetTrafficInfringementDetailsUseCase
import infringementusecase.InquiryUseCase
import infringementusecase.UpdatePlateUseCase
import infringementusecase.VerifyOtpUseCase

import sorttype.SortTypeViewModel

import trafficfines.TrafficFinesArgs

import com.prisalin.mini_domain.usecase.trafficInfringement.UseCasePlatesAndConfigTrafficInfringement
import com.prisalin.navigation.model.traffic_infringement.NavModelConfigTrafficInfringement
import com.prisalin.navigation.model.traffic_infringement.NavModeltrafficInfringementSortTypeBottomSheet
import com.prisalin.traffic_infringement.ui.add.AdapterTrafficPlateCharKeyboard
import com.prisalin.traffic_infringement.ui.add.ViewModelAddPlate
import com.prisalin.traffic_infringement.ui.confirm.ViewModelConfirmTrafficInfringement
import com.prisalin.traffic_infringement.ui.delete.ViewModelDeletePlate
import com.prisalin.traffic_infringement.ui.details.ViewModelTrafficInfringementDetails
import com.prisalin.traffic_infringement.ui.edit.ViewModelEditPlate
import com.prisalin.traffic_infringement.ui.image.ViewModelInfringementImage
import com.prisalin.traffic_infringement.ui.inquiry.ViewModelInquiryConfirm
import com.prisalin.traffic_infringement.ui.inquiry.auth.ViewModelAuthInformation
import com.prisalin.traffic_infringement.ui.inquiry.auth.ViewModelAuthOtp
import com.prisalin.traffic_infringement.ui.listv2.ViewModelTrafficFines
import com.prisalin.traffic_infringement.ui.main.ViewModelMainTrafficInfringement

import repository.ProfileRemoteRepository
import repository.TollApiService
import repository.TrafficInfringementRepository

import infringementguide.TrafficInfringementGuide

import addplate.AddPlateArgs

import cancelpayment.CancelInquiryPaymentViewModel

import profile.GetProfileUseCase

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

import deleteplate.DeletePlateArgs

import app.base.dispatchers.DispatcherProvider

import details.DetailsRepository

import store.SessionStore

import editplate.DeleteRecommendationArgs

import inquiryconfirm.InquiryConfirmRepository

import inquiryauth.AuthOtpArgs
import inquiryauth.TrafficInfringementArgs

import inquirypayment.InquiryPaymentRepository
import inquirypayment.InquiryPaymentViewModel

import config.TrafficInfringementConfigViewModel

import com.prisalin.app.android.analytics.AnalyticsTracker

val moduleFeatureTrafficInfringement = module {
    // Held once for the whole container under the qualifier "iranText". Within this module only
    // the config ViewModel reads it, so any get<String>() lookup must use the same qualifier to
    // find it.
    single(named("iranText")) { "ایران" }
    // Factory definitions build a fresh use case on every resolution, so no use-case instance is
    // shared between the ViewModels that inject them.
    factory {
        UseCasePlatesAndConfigTrafficInfringement(get<TrafficInfringementRepository>())
    }
    factory {
        GetPlatesUseCase(get<TrafficInfringementRepository>())
    }
    factory {
        GetInfringementTicketUseCase(get<TrafficInfringementRepository>())
    }
    factory {
        UpdatePlateUseCase(get<TrafficInfringementRepository>())
    }
    factory {
        // Unlike its sibling use cases, this one is built on TollApiService. Both the add-plate
        // and edit-plate ViewModels resolve it.
        AddPlateUseCase(get<TollApiService>())
    }
    factory {
        CheckPlateAuthUseCase(get<TrafficInfringementRepository>())
    }
    factory {
        VerifyOtpUseCase(get<TrafficInfringementRepository>())
    }
    factory {
        GetTrafficInfringementDetailsUseCase(get<TrafficInfringementRepository>())
    }
    factory {
        InquiryUseCase(get<TrafficInfringementRepository>())
    }
    factory {
        GetTrafficFinesUseCase(get<TrafficInfringementRepository>())
    }
    factory {
        GetInfringementImageUseCase(get<TrafficInfringementRepository>())
    }
    factory {
        GetProfileUseCase(get<ProfileRemoteRepository>())
    }
    // A new keyboard adapter is created per request, so each screen gets its own instance rather
    // than sharing one across views.
    factory { AdapterTrafficPlateCharKeyboard() }
    factory {
        DeletePlateUseCase(get<TrafficInfringementRepository>())
    }
    // viewModel definitions go through Koin's Android ViewModel support, which keeps one instance
    // per owner across configuration changes instead of building a new one per lookup.
    viewModel {
        // The "firebase" qualifier selects one AnalyticsTracker binding. Without it, Koin would
        // look for an unqualified tracker instead.
        ViewModelMainTrafficInfringement(get<UseCasePlatesAndConfigTrafficInfringement>(), get<AnalyticsTracker>(named("firebase")))
    }
    viewModel {
        ViewModelAddPlate(get<AddPlateArgs>(), get<AddPlateUseCase>(), get<AnalyticsTracker>(named("firebase")), get<SessionStore>())
    }
    viewModel { CancelInquiryPaymentViewModel() }
    viewModel {
        ViewModelEditPlate(get<DeleteRecommendationArgs>(), get<AddPlateUseCase>())
    }
    viewModel {
        InquiryPaymentViewModel(get<InquiryPaymentRepository>())
    }
    viewModel {
        ViewModelAuthInformation(get<TrafficInfringementArgs>(), get<CheckPlateAuthUseCase>(), get<GetProfileUseCase>())
    }
    viewModel {
        ViewModelAuthOtp(get<AuthOtpArgs>(), get<VerifyOtpUseCase>(), get<CheckPlateAuthUseCase>())
    }
    viewModel {
        // The three trackers share one type and are told apart only by their qualifiers. Each name
        // must match a registered definition, or resolution fails when this screen opens.
        ViewModelInquiryConfirm(get<InquiryUseCase>(), get<InquiryConfirmRepository>(), get<SessionStore>(), get<AnalyticsTracker>(named("firebase")), get<AnalyticsTracker>(named("insider")), get<AnalyticsTracker>(named("adtrace")))
    }
    viewModel {
        ViewModelTrafficInfringementDetails(get<GetTrafficInfringementDetailsUseCase>(), get<DetailsRepository>(), get<AnalyticsTracker>(named("firebase")))
    }
    // The destructured lambda parameter means the caller must pass a
    // NavModelConfigTrafficInfringement through parametersOf. Requesting this ViewModel without it
    // fails at resolution.
    viewModel { (config: NavModelConfigTrafficInfringement) ->
        TrafficInfringementConfigViewModel(get<DispatcherProvider>(), config, get<String>(named("iranText")), get<AnalyticsTracker>(named("firebase")))
    }
    viewModel {
        ViewModelConfirmTrafficInfringement(get<GetInfringementTicketUseCase>(), get<AnalyticsTracker>(named("firebase")), get<AnalyticsTracker>(named("insider")), get<AnalyticsTracker>(named("adtrace")), get<SessionStore>())
    }
    // Like the config ViewModel, this one needs the bottom-sheet navigation model passed as a
    // call-time parameter. Only the tracker comes from the graph.
    viewModel { (sheet: NavModeltrafficInfringementSortTypeBottomSheet) ->
        SortTypeViewModel(sheet, get<AnalyticsTracker>(named("firebase")))
    }
    viewModel {
        ViewModelTrafficFines(get<TrafficFinesArgs>(), get<GetTrafficFinesUseCase>(), get<AnalyticsTracker>(named("firebase")))
    }
    // TrafficInfringementGuide takes no dependencies, yet it is still registered as a ViewModel,
    // so it follows the same owner-scoped lifetime.
    viewModel { TrafficInfringementGuide() }
    viewModel {
        ViewModelInfringementImage(get<GetInfringementImageUseCase>())
    }
    viewModel {
        // The delete flow pairs its arguments with the factory-built DeletePlateUseCase declared
        // above, so each delete screen gets its own use case.
        ViewModelDeletePlate(get<DeletePlateArgs>(), get<DeletePlateUseCase>())
    }
}
