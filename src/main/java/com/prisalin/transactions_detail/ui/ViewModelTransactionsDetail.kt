/*
 * Drives a transaction detail screen from its navigation arguments: a transaction argument either
 * maps ready-made params straight away or fetches by tracking code, and a draft URL argument
 * fetches a draft detail. Every path writes into one MediatorLiveData that the screen observes.
 * Each fetch detaches the current resource LiveData from the mediator before attaching the new
 * one, so only the latest fetch feeds it. Results also update a voucher-invalid flag and go
 * through the inherited error and unauthorized helpers, whose retry lambda repeats the same load.
 * Back, permission, settings and copy actions reach the view as one-shot Event values.
 */
package com.prisalin.transactions_detail.ui

import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import bx.UseCaseDraftTransActionDetails
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.transactionDetail.ResponseDraftTransActionDetailsActivityDetailDomain
import com.prisalin.mini_domain.model.transactionDetail.Result
import com.prisalin.mini_domain.model.transactionDetail.TransactionDetailDomain
import com.prisalin.mini_domain.model.transactionDetail.VoucherExtraInfoDomain
import com.prisalin.mini_domain.usecase.transactionDetail.UseCaseDonationHistoryDetails
import com.prisalin.mini_domain.usecase.transactionDetail.UseCaseTransactionDetail
import com.prisalin.navigation.model.TransactionDetail
import com.prisalin.navigation.model.TransactionDetailDomainParams
import com.prisalin.navigation.model.TransactionDetailsMode
import com.prisalin.navigation.model.transActionDetails.NavModelTransActionDetailsDraftUrl
import com.prisalin.common.utils.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import activitymapper.ActivityInfoMapper
import com.prisalin.transactions_detail.ui.FragmentTransactionsDetailArgs
import app.base.dispatchers.DispatcherProvider

class ViewModelTransactionsDetail(
    private val configUseCase: UseCaseTransactionDetail,
    private val donationHistoryDetailsUseCase: UseCaseDonationHistoryDetails,
    private val useCaseDraftTransActionDetails: UseCaseDraftTransActionDetails,
    private val dispatchers: DispatcherProvider,
    private val args: FragmentTransactionsDetailArgs
) : ViewModelBase() {

    /**
     * Reassigned by every fetch. It starts as an empty MutableLiveData, so the first removeSource
     * has an unregistered source to remove, which LiveData treats as a no-op.
     */
    var transactionDetailResource: LiveData<Resource<TransactionDetailDomain>> = MutableLiveData()

    private val transactionDetailData = MediatorLiveData<TransactionDetailDomain>()
    val liveTransactionDetail: LiveData<TransactionDetailDomain> = transactionDetailData

    private val backEvent = MutableLiveData<Event<Unit>>()
    val liveBackEvent: LiveData<Event<Unit>> = backEvent

    private val permissionEvent = MutableLiveData<Event<Unit>>()
    val livePermissionEvent: LiveData<Event<Unit>> = permissionEvent

    private val settingsEvent = MutableLiveData<Event<Unit>>()
    val liveSettingsEvent: LiveData<Event<Unit>> = settingsEvent

    /**
     * Not wrapped in Event, so a new observer receives the last value again.
     */
    private val voucherStatusInvalid = MutableLiveData<Boolean>()
    val liveVoucherInvalidEvent: LiveData<Boolean> = voucherStatusInvalid

    private val copyTextEvent = MutableLiveData<Event<String>>()
    val liveCopyText: LiveData<Event<String>> = copyTextEvent

    /**
     * Holds the running tracking-code fetch so that a repeated load cancels the earlier one.
     */
    private var detailJob: Job? = null




    init {
        loadInitialData()
    }

    /**
     * Both arguments may be set. Both loads then run, and the detail shows whichever source emits
     * last.
     */
    private fun loadInitialData() {
        args.transactionDetail?.let {
            handleTransactionDetail(it)
        }
        args.draftUrl?.let{
            loadDraftUrl(it)
        }
    }

    /**
     * A tracking code and info can both be present. The mapped info shows at once and is replaced
     * when the asynchronous fetch emits.
     */
    private fun handleTransactionDetail(transactionDetail: TransactionDetail?) {
        transactionDetail?.run {
            trackingCode?.let { trackingCode -> loadDetail(trackingCode) }
            info?.let(::mapDetailParams)
        }
    }

    private fun loadDetail(trackingCode: String) {
        detailJob?.cancel()
        // Launched on the main dispatcher so the mediator source swap runs on the main thread;
        // only the use case call moves to io.
        detailJob = viewModelScope.launch(dispatchers.main()) {
            val resource = withContext(dispatchers.io()) {
                args.transactionDetail?.let{
                    // Any mode other than these two yields null, which leaves
                    // transactionDetailResource as it was.
                    when(it.mode){
                        TransactionDetailsMode.NAMAK_ABROUD -> {
                        configUseCase.execute(trackingCode)
                    }
                        TransactionDetailsMode.DONATION_HISTORTY -> {
                            donationHistoryDetailsUseCase.execute(trackingCode)
                        }
                        else -> null
                    }
                }
            }

            // This must run before the reassignment, because afterwards the reference to the old
            // source is gone and it would keep feeding the mediator.
            transactionDetailData.removeSource(transactionDetailResource)
            resource?.let { transactionDetailResource = it }

            transactionDetailData.addSource(transactionDetailResource) { resource ->
                updateDetailState(trackingCode, resource)

            }
        }
    }



    /**
     * The unauthorized retry calls loadDetail again with the same tracking code, which cancels the
     * current job.
     */
    private fun updateDetailState(
        trackingCode: String,
        resource: Resource<TransactionDetailDomain>
    ) {
        checkForUnauthorized(resource.toPair()) { loadDetail(trackingCode) }

        postError(resource)
        transactionDetailData.value = resource.data
        // Example: voucherStatus -1 gives true and 0 gives false; null data compares null with -1,
        // which gives false.
        voucherStatusInvalid.value = resource.data?.voucherStatus == -1
    }


    /**
     * The use case returns a LiveData directly, so, unlike loadDetail, there is no job, no
     * cancellation and no dispatcher switch.
     */
    private fun loadDraftUrl(url: NavModelTransActionDetailsDraftUrl?) {
        url?.let { item ->
            transactionDetailData.removeSource(transactionDetailResource)
            transactionDetailResource = useCaseDraftTransActionDetails.execute(item.detailUrl)

            transactionDetailData.addSource(transactionDetailResource) { resource ->
                onDraftLoaded(item, resource)
            }
        }
    }

    private fun onDraftLoaded(
        url: NavModelTransActionDetailsDraftUrl,
        it: Resource<TransactionDetailDomain>
    ) {
        // The value is set before the unauthorized check and postError, and the voucher-invalid
        // flag is not touched on this path.
        transactionDetailData.value = it.data
        checkForUnauthorized(it.toPair()) { loadDraftUrl(url) }

        postError(it)
    }


    /**
     * A denial sends the screen back; a grant emits the permission event.
     */
    fun onPermissionResult(granted: Boolean) {
        if (!granted) {
            backEvent.value = Event(Unit)
            return
        }
        permissionEvent.value = Event(Unit)
    }

    /**
     * Builds the domain model synchronously from navigation params. A null qrCode becomes an empty
     * string, and the four positional nulls leave those fields unset.
     */
    fun mapDetailParams(it: TransactionDetailDomainParams) {
        val resultDomain = Result(
            title = it.result.title,
            message = it.result.message,
            status = it.result.status
        )

        val extraInfoDomain = it.extraInfo?.let { info->
            VoucherExtraInfoDomain(
                qrCode = info.qrCode ?: "",
                type = info.type
            )
        }

        transactionDetailData.value = TransactionDetailDomain(
            result = resultDomain,
            color = it.color,
            imageId = it.imageId,
            title = it.title,
            amount = it.amount,
            message = it.message,
            header = it.header,
            activityInfo = it.activityInfo,
            activityInfoCopyable = it.activityInfoCopyable?.let(ActivityInfoMapper::mapActivityInfoCopyable),
            null,
            null,
            null,
            null,
            extraInfo = extraInfoDomain,
            voucherStatus = it.voucherStatus
        )

        voucherStatusInvalid.value = it.voucherStatus == -1
    }

    /**
     * Navigates up rather than fetching again; reloadDetail performs the actual reload.
     */
    fun retry() {
        navigateUp()
    }

    /**
     * Repeats only the tracking-code fetch; a draft URL load is not repeated here.
     */
    fun reloadDetail() {
        args.transactionDetail?.let{
            it.trackingCode?.let { trackingCode -> loadDetail(trackingCode) }
        }
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        expectedRequestCode: Int
    ) {
        // Every requested permission must be granted. Empty result arrays do not pass.
        if (requestCode == expectedRequestCode && grantResults.isNotEmpty() &&
            grantResults.filter { it == PackageManager.PERMISSION_GRANTED }.size == permissions.size
        ) {
            // Example: two permissions with results [GRANTED, DENIED] count one grant against two,
            // so no event fires, and failure emits nothing at all.
            permissionEvent.value = Event(Unit)
        }
    }


    fun onSettingsRequested() {
        settingsEvent.value = Event(Unit)
    }


    /**
     * Only the second element of the pair is read. Non-copyable items emit nothing.
     */
    fun onCopyClicked(item: Pair<String, ResponseDraftTransActionDetailsActivityDetailDomain>) {
        if (item.second.copyable) {
            copyTextEvent.value = Event(item.second.value)
        }
    }


}
