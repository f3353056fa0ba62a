/*
 * Drives the digital-sign main screen. At start-up it loads the user profile, or on old devices
 * routes to an unsupported-SDK dialog. On demand it fetches config, documents, eKYC detail and
 * generation results from use cases. Every fetch follows one pattern: each emitted Resource goes
 * to postError, then to checkForUnauthorized with a lambda that relaunches the same call, then is
 * stored. Profile, config, documents and eKYC keep their latest value in StateFlows that
 * signDocument reads synchronously. Profile, config and generate also push each emission through a
 * channel for one-shot consumers, and a successful generate chains a documents refresh and
 * navigation.
 */
package com.prisalin.digitalsign.ui.main

import android.os.Build

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions

import aw.ConfigDigitalSignUseCase
import aw.GenerateUseCase
import aw.GetAllDocumentsUseCase
import aw.GetEkycDetailUseCase

import bt.NavigationIds

import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.digitalSign.RequestConfigDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseAllDocumentsDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseConfigDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseGenerateDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseUserIdentityVerificationEkycRetrieveDomain
import com.prisalin.mini_domain.model.user.ResponseGetUserProfileDomain

import com.prisalin.app.android.NavDigitalSignMainDirections
import dt.toPlateDetailsResult

import dx.UseCaseFetchUserProfileInfo

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ViewModelMainDigitalSign(
    private val useCaseConfigDigitalSign: ConfigDigitalSignUseCase,
    private val useCaseGetAllDocuments: GetAllDocumentsUseCase,
    private val useCaseGetUserProfile: UseCaseFetchUserProfileInfo,
    private val useCaseGenerate: GenerateUseCase,
    private val useCaseGetEkycDetail: GetEkycDetailUseCase,
) : ViewModelBase() {

    /**
     * Only stored here and returned by getSizeLimit; 1024 is also the fallback setSizeLimit uses
     * for null.
     */
    private var sizeLimit = 1024

    private val userProfileState = MutableStateFlow<Resource<ResponseGetUserProfileDomain>>(Resource.loading(null))
    /**
     * A default Channel() has no buffer, so send in fetchUserProfile suspends until a collector of
     * getUserProfileFlow takes the value; receiveAsFlow hands each value to just one collector.
     */
    private val userProfileChannel = Channel<Resource<ResponseGetUserProfileDomain>>()
    private val userProfileFlow = userProfileChannel.receiveAsFlow()
    private val configState = MutableStateFlow<Resource<ResponseConfigDigitalSignDomain>>(Resource.loading(null))
    /**
     * Starts as loading: its first success is the eKYC request's (a success before it read the
     * config and sent a registered user to the onboarding).
     */
    private val ekycState = MutableStateFlow<Resource<ResponseUserIdentityVerificationEkycRetrieveDomain>>(Resource.loading(null))
    /**
     * Same unbuffered one-shot pattern as the profile channel, fed only by getConfig.
     */
    private val configChannel = Channel<Resource<ResponseConfigDigitalSignDomain>>()
    private val configFlow = configChannel.receiveAsFlow()
    private val documentsState = MutableStateFlow<Resource<ResponseAllDocumentsDigitalSignDomain>>(Resource.loading(null))

    private val generateChannel = Channel<Resource<ResponseGenerateDigitalSignDomain>>()
    private val generateFlow = generateChannel.receiveAsFlow()

    /**
     * True while any of the three sources is LOADING. Since all three start as loading it begins
     * true; for example profile SUCCESS, config LOADING and documents SUCCESS still gives true.
     * ekycState takes no part in it.
     */
    private val isLoadingFlow = combine(userProfileState, configState, documentsState) { userProfileState, configState, documentsState ->
        userProfileState.status == Resource.Status.LOADING ||
                configState.status == Resource.Status.LOADING ||
                documentsState.status == Resource.Status.LOADING
    }

    init {
        // Below API 23 the feature is unavailable, so the unsupported-SDK dialog is shown instead
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fetchUserProfile()
        } else {
            // Pops back to popUpDestination inclusively, so the dialog replaces the current back
            // stack entries.
            navigateDirections(
                NavDigitalSignMainDirections.actionGlobalToDialogUnSupportedSdk(),
                NavOptions.Builder().setPopUpTo(NavigationIds.popUpDestination, true).build()
            )
        }
    }

    fun fetchUserProfile(): Job = viewModelScope.launch {
        useCaseGetUserProfile(Unit).collect {
            postError(it)
            // The retry lambda starts the whole fetch again as a new Job rather than resuming this
            // one.
            checkForUnauthorized(it.toPair()) { fetchUserProfile() }
            // State is set before send, so getUserProfileState already shows this value while send
            // waits for a collector.
            userProfileState.value = it
            userProfileChannel.send(it)
        }
    }

    fun generate(deviceId: String, seed: String): Job = viewModelScope.launch {
        useCaseGenerate(GenerateUseCase.Params(deviceId, seed)).collect {
            postError(it)
            checkForUnauthorized(it.toPair()) { generate(deviceId, seed) }
            // Sent before the success handling, so the documents refresh and navigation below run
            // only after a collector has received this value.
            generateChannel.send(it)
            if (it.status == Resource.Status.SUCCESS) {
                // Reuses the same deviceId to refresh documentsState; navigation below happens
                // only when the success carries data.
                getAllDocuments(deviceId)
                it.data?.let { data ->
                    navigateDirections(NavDigitalSignMainDirections.actionGlobalDigitalSignPlateDetails(data.toPlateDetailsResult()))
                }
            }
        }
    }

    /**
     * Does nothing unless documents are loaded and carry a signature URL. A missing config licence
     * or missing profile fields are sent as empty strings. trackingCode is passed as id, and
     * deviceId as terminalId.
     */
    fun signDocument(title: String, deviceId: String, trackingCode: String, configImage: Boolean) {
        documentsState.value.data?.run {
            signature?.url?.let { imageUrl ->
                val miniDigiLicence = configState.value.data?.licence.orEmpty()
                val cellNumber = userProfileState.value.data?.userDetail?.cellNumber.orEmpty()
                val userId = userProfileState.value.data?.userDetail?.userId.orEmpty()
                navigateDirections(NavDigitalSignMainDirections.actionGlobalDigitalSignPdfViewer(
                    userId = userId,
                    title = title,
                    miniDigiLicense = miniDigiLicence,
                    cellNumber = cellNumber,
                    id = trackingCode,
                    terminalId = deviceId,
                    avatarUrl = imageUrl,
                    isShowContent = configImage
                ))
            }
        }
    }

    fun getAllDocuments(deviceId: String): Job = viewModelScope.launch {
        useCaseGetAllDocuments(deviceId).collect {
            postError(it)
            checkForUnauthorized(it.toPair()) { getAllDocuments(deviceId) }
            documentsState.value = it
        }
    }

    /**
     * forceReset goes into the request unchanged; each emission updates configState first and is
     * then sent on the config channel.
     */
    fun getConfig(deviceId: String, forceReset: Boolean): Job = viewModelScope.launch {
        useCaseConfigDigitalSign(RequestConfigDigitalSignDomain(deviceId, forceReset)).collect {
            postError(it)
            checkForUnauthorized(it.toPair()) { getConfig(deviceId, forceReset) }
            configState.value = it
            configChannel.send(it)
        }
    }

    fun setSizeLimit(value: Int?) {
        // For example, setSizeLimit(null) restores 1024, while setSizeLimit(0) stores 0 as given.
        sizeLimit = value ?: 1024
    }

    fun getConfigState(): StateFlow<Resource<ResponseConfigDigitalSignDomain>> = configState
    fun getConfigFlow(): Flow<Resource<ResponseConfigDigitalSignDomain>> = configFlow

    fun getDocumentsState(): StateFlow<Resource<ResponseAllDocumentsDigitalSignDomain>> = documentsState

    /**
     * Unlike the other fetches it only updates ekycState and has no channel, so consumers observe
     * it through getEkycState.
     */
    fun getEkycDetail(): Job = viewModelScope.launch {
        useCaseGetEkycDetail(Unit).collect {
            postError(it)
            checkForUnauthorized(it.toPair()) { getEkycDetail() }
            ekycState.value = it
        }
    }

    fun getGenerateFlow(): Flow<Resource<ResponseGenerateDigitalSignDomain>> = generateFlow
    fun getSizeLimit(): Int = sizeLimit

    fun getUserProfileFlow(): Flow<Resource<ResponseGetUserProfileDomain>> = userProfileFlow
    fun getUserProfileState(): StateFlow<Resource<ResponseGetUserProfileDomain>> = userProfileState

    fun getEkycState(): StateFlow<Resource<ResponseUserIdentityVerificationEkycRetrieveDomain>> =
        ekycState

    fun isLoading(): Flow<Boolean> = isLoadingFlow
}
