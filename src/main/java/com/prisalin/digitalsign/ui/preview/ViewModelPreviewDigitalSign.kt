/*
 * Drives a screen that previews a document for digital signing and then signs it, for the device
 * id and tracking code given at construction. Loading the detail starts in init. Each detail or
 * sign response goes through postError and checkForUnauthorized, is stored in a StateFlow, and is
 * then pushed to a one-off stream. The loading flows combine each state's LOADING status with a
 * flag the view can set. Token fetch and refresh publish the access token as an Event through
 * LiveData.
 */
package com.prisalin.digitalsign.ui.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import digitalsign.UseCaseDetailDocument
import digitalsign.UseCaseSignDocument

import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.digitalSign.ResponseDetailDocumentDigitalSignDomain
import com.prisalin.mini_domain.model.digitalSign.ResponseSignDocumentDigitalSignDomain
import com.prisalin.mini_domain.model.security.ResponseRefreshTokenDomain
import com.prisalin.mini_domain.usecase.security.UseCaseGetUserAccessToken

import com.prisalin.common.utils.Event

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tw.UseCaseRefreshAndSaveToken

class ViewModelPreviewDigitalSign(
    private val useCaseDetailDocument: UseCaseDetailDocument,
    private val useCaseSignDocument: UseCaseSignDocument,
    private val deviceId: String,
    private val trackingCode: String,
    private val useCaseGetUserAccessToken: UseCaseGetUserAccessToken,
    private val useCaseRefreshAndSaveToken:UseCaseRefreshAndSaveToken
) : ViewModelBase() {

    /**
     * Starts as loading with no data, so loadingState is true before the first response arrives.
     */
    private val _detailDocument = MutableStateFlow<Resource<ResponseDetailDocumentDigitalSignDomain>>(
        Resource.loading(null)
    )
    val detailDocument: StateFlow<Resource<ResponseDetailDocumentDigitalSignDomain>> =
        _detailDocument
    private val _detailDocumentEvents =
        MutableSharedFlow<Resource<ResponseDetailDocumentDigitalSignDomain>>()
    /**
     * Replay is zero, so a collector that subscribes after an emission never sees it.
     */
    val detailDocumentEvents = _detailDocumentEvents.asSharedFlow()

    /**
     * Starts as SUCCESS with null data so the sign button is not shown as loading before any sign
     * attempt.
     */
    private val _signDocumentState = MutableStateFlow<Resource<ResponseSignDocumentDigitalSignDomain>>(
        Resource(Resource.Status.SUCCESS, null, null)
    )
    /**
     * Rendezvous channel: each send waits for a receiver, and receiveAsFlow hands each result to
     * only one collector.
     */
    private val signChannel = Channel<Resource<ResponseSignDocumentDigitalSignDomain>>()
    val signResultFlow = signChannel.receiveAsFlow()
    val signDocumentState: StateFlow<Resource<ResponseSignDocumentDigitalSignDomain>> =
        _signDocumentState

    private val mutableTokenEvent = MutableLiveData<Event<String>>()
    val tokenEvent: LiveData<Event<String>> = mutableTokenEvent
    private val refreshTokenResult:MediatorLiveData<Resource<ResponseRefreshTokenDomain>> = MediatorLiveData<Resource<ResponseRefreshTokenDomain>>()
    val refreshToken: LiveData<Resource<ResponseRefreshTokenDomain>> = refreshTokenResult
    /**
     * Keeps the current refresh source so the next refreshToken call can detach it first. It
     * starts as an empty placeholder so the first removeSource has something to remove.
     */
    private var refreshSource:LiveData<Resource<ResponseRefreshTokenDomain>> = MutableLiveData()

    /**
     * Flags the view can set directly. Each is ORed with the matching resource status below.
     */
    val detailLoading = MutableStateFlow(false)
    val signLoading = MutableStateFlow(false)

    /**
     * True if either input says loading. For example, SUCCESS with detailLoading true still gives
     * true.
     */
    val loadingState: Flow<Boolean> =
        combine(_detailDocument, detailLoading) { result, loading ->
            result.status == Resource.Status.LOADING || loading
        }

    val signButtonLoadingState: Flow<Boolean> =
        combine(_signDocumentState, signLoading) { result, loading ->
            result.status == Resource.Status.LOADING || loading
        }

    init {
        getDetailDocument(deviceId, trackingCode)
    }

    /**
     * Collects every emission of the use-case flow. The retry lambda launches a separate new job
     * with the same arguments.
     */
    fun getDetailDocument(deviceId: String, trackingCode: String): Job = viewModelScope.launch {
        useCaseDetailDocument.invoke(UseCaseDetailDocument.Params(deviceId, trackingCode)).collect { response ->
            postError(response)
            // retries the request once the session has been restored
            checkForUnauthorized(response.toPair()) {
                getDetailDocument(deviceId,trackingCode)
            }

            // State is updated before the event is emitted, so an event collector reading
            // detailDocument sees the same response.
            _detailDocument.value = response

            _detailDocumentEvents.emit(response)
        }
    }

    fun getToken() = viewModelScope.launch(){
        val token = withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher. A null value or null data becomes an empty string.
            useCaseGetUserAccessToken.invoke(Unit).value?.data ?: ""
        }
        mutableTokenEvent.postValue(Event(token))
    }

    fun refreshToken() = viewModelScope.launch(){
        // Detaching the old source stops earlier refresh calls from still feeding
        // refreshTokenResult.
        refreshTokenResult.removeSource(refreshSource)
        refreshSource = useCaseRefreshAndSaveToken.invoke(Unit)
        refreshTokenResult.addSource(refreshSource) {
            checkForUnauthorized(it.toPair()) {
                getToken()
            }
            refreshTokenResult.value = it
            // Only a successful refresh publishes a new token, and a null access token is posted
            // as an empty string.
            if (it.status == Resource.Status.SUCCESS){
                mutableTokenEvent.postValue(Event(it.data?.accessToken?:""))
            }
        }
    }


    /**
     * Uses the constructor's deviceId and trackingCode, so only the file varies per call.
     */
    fun signDocument(
        file: String
    ): Job = viewModelScope.launch() {
        useCaseSignDocument.invoke(UseCaseSignDocument.Params(deviceId,trackingCode,file)).collect { response ->
            postError(response)
            checkForUnauthorized(response.toPair()) {
                signDocument(file)
            }
            _signDocumentState.value = response

            // This suspends until signResultFlow is collected, so the collect loop pauses until
            // the view takes the result.
            signChannel.send(response)
        }
    }
}
