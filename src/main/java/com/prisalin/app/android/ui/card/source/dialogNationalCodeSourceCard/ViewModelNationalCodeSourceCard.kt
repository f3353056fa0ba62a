/*
 * Sends a card-to-card verify request for fixed origin and destination cards, adding the entered
 * national code, and exposes the result and a loading flag. verifyCard sets loading on, builds the
 * request and runs the use case on the io dispatcher, then attaches the returned LiveData to a
 * mediator. Each emission clears loading, publishes the result and offers a retry. A success with
 * payment requirements stores them in trashCan and navigates up, and an error also navigates up.
 */
package com.prisalin.app.android.ui.card.source.dialogNationalCodeSourceCard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.TrashCan
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.card2card.Pan
import com.prisalin.mini_domain.model.card2card.RequestCardToCardVerifyDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardVerifyDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.bill.CardProfile
import com.prisalin.navigation.model.card2card.NavModelNationalCodeRequirements
import com.prisalin.navigation.model.card2card.NavPanType
import core.base.coroutines.DispatchersProvider
import core.base.usecases.cardtocard.verify.UseCaseCardToCardVerifyCard
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewModelNationalCodeSourceCard(
    private val dispatchers: DispatchersProvider,
    private val origin: CardProfile,
    private val destination: CardProfile,
    private val nationalCodeConfig: NavModelNationalCodeRequirements,
    private val useCaseCardToCardVerifyCard: UseCaseCardToCardVerifyCard,
    private val trashCan: TrashCan
) : ViewModelBase() {

    /**
     * Read only once per verifyCard call, when the request is built; if it was never set, null
     * goes out as nationalCode.
     */
    val nationalCode: MutableLiveData<String> = MutableLiveData()

    /**
     * The mediator keeps one stable LiveData for observers while the use-case source behind it is
     * replaced on each call.
     */
    private val verifyResultData = MediatorLiveData<Resource<ResponseCardToCardVerifyDomain>>()
    val verifyResult: LiveData<Resource<ResponseCardToCardVerifyDomain>> = verifyResultData
    /**
     * Starts as an empty placeholder so the first removeSource in verifyCard has something to
     * remove.
     */
    private var verifyResultSource: LiveData<Resource<ResponseCardToCardVerifyDomain>> =
        MutableLiveData()


    /**
     * Taken from the config once, at construction.
     */
    private val nationalDescriptionData = MutableLiveData(nationalCodeConfig.nationalDescription)
    val nationalDescription: LiveData<String> = nationalDescriptionData

    private val loadingData = MutableLiveData(false)
    val loading: LiveData<Boolean> = loadingData

    /**
     * Returns the launched Job so a caller can cancel or join it.
     */
    fun verifyCard(): Job {
        return viewModelScope.launch {
            loadingData.value = true
            // Detaches the previous call's source so its later emissions no longer reach
            // verifyResult or toggle loading.
            verifyResultData.removeSource(verifyResultSource)
            // Only the use-case call moves to io; the LiveData writes around it stay on
            // viewModelScope's dispatcher.
            withContext(dispatchers.io()) {
                verifyResultSource = useCaseCardToCardVerifyCard.execute(
                    RequestCardToCardVerifyDomain(
                        origin = Pan(
                            number = when (NavPanType.panTypeOf(origin.type)) {
                                // PAN sends the raw card number, INDEX sends the index or "" when
                                // it is null, and any other type sends "".
                                NavPanType.PAN -> {
                                    origin.cardNumber.raw()

                                }
                                NavPanType.INDEX -> {
                                    origin.cardNumber.index ?: ""
                                }
                                else -> {
                                    ""
                                }
                            },
                            type = origin.type,
                            prefix = origin.cardNumber.prefix,
                            postfix = origin.cardNumber.postfix,
                        ),
                        destination = Pan(
                            number = when (NavPanType.panTypeOf(destination.type)) {
                                // Same selection as for the origin card.
                                NavPanType.PAN -> {
                                    destination.cardNumber.raw()

                                }
                                NavPanType.INDEX -> {
                                    destination.cardNumber.index ?: ""
                                }
                                else -> {
                                    ""
                                }
                            },
                            type = destination.type,
                            prefix = destination.cardNumber.prefix,
                            postfix = destination.cardNumber.postfix,
                        ),
                        cert = nationalCodeConfig.cert,
                        nationalCode = nationalCode.value,
                        amount = nationalCodeConfig.amount,
                    )
                )
            }
            // The observer runs on every emission of the source, not just the first.
            verifyResultData.addSource(verifyResultSource) {
                loadingData.value = false
                verifyResultData.value = it
                // The retry re-enters verifyCard, which detaches this source before attaching a
                // new one.
                showErrorWithRetry(it.toPair()) { verifyCard() }

                if (it.status == Resource.Status.SUCCESS) {

                    // On success without payment requirements, nothing is stored and the screen
                    // stays open.
                    nationalCodeConfig.c2CPaymentRequirements?.let { next ->
                        // Passes the payment requirements on under the START_C2C_SDK key
                        trashCan.put("START_C2C_SDK", next)
                        navigateUp()
                    }
                }
                handleResource(it)
                if (it.status == Resource.Status.ERROR) {
                    // Runs after handleResource, so the error is handled before leaving.
                    navigateUp()
                }
            }
        }
    }


}
