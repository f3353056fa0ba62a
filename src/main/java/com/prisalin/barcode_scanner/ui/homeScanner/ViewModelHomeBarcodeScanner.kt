/*
 * Turns a scanned or typed barcode string into navigation for the screen. detectBarcode runs the
 * detection use case and feeds its LiveData into a mediator, and handleDetectResult picks a
 * destination from the returned feature type. Gift codes take a second step through
 * checkCampaignStatus, whose result leads to a gift or campaign-text screen. Both flows share
 * errorMessages for one-shot errors. Loading visibility is kept in loadingState, with loadingFlag
 * remembering the last setBusy value so setBusyIndicator can restore it.
 */
package com.prisalin.barcode_scanner.ui.homeScanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.barcodeScanner.RequestDetectBarcodeDomain
import com.prisalin.mini_domain.model.barcodeScanner.RequestDetectBarcodeEnum
import com.prisalin.mini_domain.model.barcodeScanner.ResponseBarcodeCampaignStatusDomain
import com.prisalin.mini_domain.model.barcodeScanner.ResponseDetectBarcodeDomain
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.navigation.model.cashout.CashOutStartDestination
import com.prisalin.common.utils.Event
import usecase.BarcodeScanUseCase
import usecase.ScanResultUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mo.LoadingStatus
import qo.BarcodeScannerContract
import store.SessionStore
import error.ErrorState
import ro.Directions
import ro.GiftArgsMapper
import com.prisalin.app.android.analytics.AnalyticsTracker

class ViewModelHomeBarcodeScanner(
    private val useCaseDetectBarcode: BarcodeScanUseCase,
    private val useCaseCampaignQrStatus: ScanResultUseCase,
    private val trashCan: SessionStore,
    private val firebase: AnalyticsTracker
) : ViewModelBase(),
    BarcodeScannerContract {

    /**
     * The mediator is the stable observable behind getDetectBarcodeResult; the source behind it is
     * swapped on each detectBarcode call.
     */
    private val detectBarcodeMediator = MediatorLiveData<Resource<ResponseDetectBarcodeDomain>>()
    private val detectBarcodeResult: LiveData<Resource<ResponseDetectBarcodeDomain>> = detectBarcodeMediator
    private var detectBarcodeSource: LiveData<Resource<ResponseDetectBarcodeDomain>> = MutableLiveData()

    /**
     * Busy forces DISABLED; not busy falls back to the last setBusy value, so after setBusy(true)
     * then setBusyIndicator(false) the state is VISIBLE, and HIDDEN if setBusy was never called.
     */
    fun setBusyIndicator(isBusy: Boolean) {
        loadingState.value = if (isBusy) LoadingStatus.DISABLED else toStatusCode(loadingFlag.value == true)
    }

    override fun isFeatureEnabled(): Boolean = isEnabled

    private val campaignStatusMediator = MediatorLiveData<Resource<ResponseBarcodeCampaignStatusDomain>>()
    private val campaignStatusResult: LiveData<Resource<ResponseBarcodeCampaignStatusDomain>> = campaignStatusMediator
    private var campaignStatusSource: LiveData<Resource<ResponseBarcodeCampaignStatusDomain>> = MutableLiveData()
    private val isEnabled: Boolean = false

    override val loadingState = MutableLiveData<Int>(LoadingStatus.HIDDEN)
    private val loadingFlag = MutableLiveData(false)

    /**
     * Each retry call emits a fresh Event, so observers that consume events react once per call.
     */
    private val retryTrigger = MutableLiveData<Event<Unit>>()
    val retryState: LiveData<Event<Unit>> = retryTrigger

    override fun retry() { retryTrigger.value = Event(Unit) }

    private val errorMessages = MutableLiveData<Event<ErrorState>>()

    fun detectBarcode(result: String, type: RequestDetectBarcodeEnum): Job = viewModelScope.launch {
        // Dropping the previous source first means only the latest request feeds the mediator;
        // otherwise late emissions from an earlier scan would also trigger navigation.
        detectBarcodeMediator.removeSource(detectBarcodeSource)
        detectBarcodeSource = useCaseDetectBarcode.execute(RequestDetectBarcodeDomain(result, type))
        detectBarcodeMediator.addSource(detectBarcodeSource) { r: Resource<ResponseDetectBarcodeDomain> ->
            detectBarcodeMediator.value = r
            // Any emission carrying data triggers navigation and the tracking event, whatever its
            // status, and this runs before the error check.
            r.data?.let {
                firebase.trackEvent("TaxiQR_MrchntCdeEntrdOrScnnd_Succssfuly")
                handleDetectResult(it)
            }
            // Only non-PIN errors go to errorMessages; every other emission, including success and
            // loading, is passed to postError.
            if (r.status == Resource.Status.ERROR && r.error?.type != ErrorTypeDomain.FORBIDDEN_PIN) {
                errorMessages.value = Event(ErrorState(message = r.error?.message))
            } else {
                postError(r)
            }
            // The callback reruns detection with the same result and type.
            checkForUnauthorized(r.toPair()) { detectBarcode(result, type) }
        }
    }
    private fun checkCampaignStatus(campaignToken: String): Job = viewModelScope.launch {
        campaignStatusMediator.removeSource(campaignStatusSource)
        campaignStatusSource = useCaseCampaignQrStatus.execute(campaignToken)
        campaignStatusMediator.addSource(campaignStatusSource) { r ->
            campaignStatusMediator.value = r
            // Unlike detection, routing here happens only for SUCCESS emissions that carry data.
            if (r.status == Resource.Status.SUCCESS) r.data?.let { routeCampaignStatus(it) }
            // The retry callback repeats the status check with the same campaign token.
            checkForUnauthorized(r.toPair()) { checkCampaignStatus(campaignToken) }
            if (r.status == Resource.Status.ERROR && r.error?.type != ErrorTypeDomain.FORBIDDEN_PIN) {
                errorMessages.value = Event(ErrorState(r.error?.message))
            } else postError(r)
        }
    }

    fun getErrorMessages(): LiveData<Event<ErrorState>> = errorMessages

    fun getCampaignStatus() = campaignStatusResult
    fun getDetectBarcodeResult() = detectBarcodeResult

    /**
     * Each case reads only the detail fields it needs. A null tracking code, payload or cell
     * number skips navigation silently, while taxi and bill always navigate and replace missing
     * ids with empty strings.
     */
    fun handleDetectResult(res: ResponseDetectBarcodeDomain) {
        when (res.featureName) {
            FeatureActionType.OFFLINE_PAYMENT -> res.detail.trackingCode?.let { navigateToOfflinePayment(it) }
            FeatureActionType.MINIAPP_TAXI_PAYMENT -> navigateToTaxiPayment(
                res.detail.terminalId.orEmpty(),
                res.detail.institutionId.orEmpty()
            )
            FeatureActionType.MINIAPP_BILL -> navigateToBill(res)
            FeatureActionType.MINIAPP_SOCIAL_PAYMENT -> res.detail.payload?.let { navigateToSocialPayment(it) }
            FeatureActionType.WALLET_TRANSFER -> res.detail.cellNumber?.let { navigateToWalletTransfer(it) }
            // For gift codes the payload is used as the campaign token, so this result starts a
            // second request instead of navigating directly.
            FeatureActionType.GIFT -> res.detail.payload?.let { checkCampaignStatus(it) }
            else -> errorMessages.value = Event(ErrorState("\u0628\u0627\u0631\u06a9\u062f \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0646\u0645\u06cc \u0634\u0648\u062f"))
        }
    }

    /**
     * Only an explicit true grants the gift; false or null shows the campaign text, and nothing
     * happens when that text is null.
     */
    private fun routeCampaignStatus(domain: ResponseBarcodeCampaignStatusDomain) {
        if (domain.giftGranted == true) {
            navigateToGift(domain)
        } else {
            domain.text?.let { navigateToCampaignText(it) }
        }
    }

    override fun onBack() = navigateBack()
    /**
     * Writing loadingFlag along with loadingState lets setBusyIndicator later restore the matching
     * state.
     */
    fun setBusy(state: Boolean) {
        loadingFlag.value = state
        loadingState.value = toStatusCode(state)
    }

    private fun toStatusCode(isBusy: Boolean) =
        if (isBusy) LoadingStatus.VISIBLE else LoadingStatus.HIDDEN

    private fun navigateToTaxiPayment(terminal: String, institution: String) =
        navigateDirections(Directions.taxi(terminal, institution))

    private fun navigateToBill(domain: ResponseDetectBarcodeDomain) {
        // The session store gets a true value under "homeBarcodeScanner" before the bill screen
        // opens.
        trashCan.put("homeBarcodeScanner", true)
        navigateDirections(Directions.bill(domain.detail.billId ?: "", domain.detail.payId ?: ""))
    }

    private fun navigateToSocialPayment(payload: String) =
        navigateDirections(Directions.socialPayment(payload))

    private fun navigateToWalletTransfer(cell: String) =
        navigateDirections(Directions.wallet(CashOutStartDestination.WALLET, cell))

    private fun navigateToCampaignText(text: String) =
        navigateDirections(Directions.campaignText(text))

    /**
     * GiftArgsMapper turns the whole campaign status into the gift screen's arguments.
     */
    private fun navigateToGift(domain: ResponseBarcodeCampaignStatusDomain) =
        navigateDirections(Directions.gift(GiftArgsMapper.map(domain)))

    private fun navigateToOfflinePayment(trackingCode: String) =
        navigateDirections(Directions.offlinePayment(trackingCode))

    fun navigateToDefault() = navigateDirections(Directions.home())
}
