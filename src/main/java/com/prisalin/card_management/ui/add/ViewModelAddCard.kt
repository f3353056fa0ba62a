/*
 * Drives an add-card screen by validating typed card details, looking up the card holder,
 * registering the card and optionally attaching it as a debit card, all exposed to the UI as
 * read-only state flows. Each network step launches in viewModelScope and collects a use case's
 * Resource flow. On each emission it hands checkForUnauthorized a lambda that re-runs the same
 * call, and sends results to postError from the base class. registerCard can chain into
 * attachDebitCard, which either closes the screen with a dialog message or, for error code 4053,
 * raises attachDebitCardRequired instead.
 */
package com.prisalin.card_management.ui.add

import androidx.lifecycle.viewModelScope
import usecases.AttachDebitCardUseCase
import usecases.InquiryCardUseCase
import usecases.RegisterCardUseCase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardManagement.AddCardValidationModel
import com.prisalin.mini_domain.model.cardManagement.CardProfileModel
import com.prisalin.mini_domain.model.cardManagement.PanDomainModel
import com.prisalin.mini_domain.model.cardManagement.RequestAttachDebitCardDomain
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.cardManagement.CardsItemView
import com.prisalin.common.utils.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import error.ErrorState

class ViewModelAddCard(
    val useCaseInquiryCard: InquiryCardUseCase,
    val useCaseRegisterCard: RegisterCardUseCase,
    val useCaseAttachDebitCard: AttachDebitCardUseCase,
) : ViewModelBase() {

    /**
     * Each private mutable flow can be changed only inside this class, while observers get the
     * read-only asStateFlow view declared beside it.
     */
    private val mutableLoading = MutableStateFlow(false)
    val loading = mutableLoading.asStateFlow()
    private val mutableCardValid = MutableStateFlow(false)
    val cardValid = mutableCardValid.asStateFlow()
    private val mutableCardProfile = MutableStateFlow<CardProfileModel?>(null)
    val cardProfile = mutableCardProfile.asStateFlow()
    private val mutableCardItem = MutableStateFlow<CardsItemView?>(null)
    val cardItem = mutableCardItem.asStateFlow()
    private val mutableAttachDebitCardRequired = MutableStateFlow(false)
    val attachDebitCardRequired = mutableAttachDebitCardRequired.asStateFlow()

    private fun setCardProfile(cardProfile: CardProfileModel?) {
        mutableCardProfile.value = cardProfile
    }

    private fun setCardValid(cardValid: Boolean) {
        mutableCardValid.value = cardValid
    }

    private fun setLoading(loading: Boolean) {
        mutableLoading.value = loading
    }

    /**
     * Clears the previous profile first so an old holder is not shown while the new lookup runs.
     * Loading is set true on every emission and cleared only on success with data or on an error
     * that carries an error object.
     */
    fun inquiryCard(cardNumber: String): Job = viewModelScope.launch {
        setCardProfile(null)
        useCaseInquiryCard.execute(cardNumber).collect {
            // The lambda re-launches this same inquiry with the same card number; when it is
            // invoked is decided by checkForUnauthorized.
            checkForUnauthorized(it.toPair()) { inquiryCard(cardNumber) }
            postError(it)
            setLoading(true)
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    it.data?.let { response ->
                        setLoading(false)
                        // The profile keeps the card number that was passed in rather than one
                        // from the response, and its last two positional arguments are fixed at 1
                        // and null.
                        setCardProfile(
                            CardProfileModel(
                                cardNumber = cardNumber,
                                cardHolder = response.cardHolder,
                                bankName = response.bankName,
                                imageIdPattern = response.imageIdPattern,
                                imageId = response.imageId,
                                colorRange = response.colorRange,
                                1,
                                null
                            )
                        )
                    }
                }
                else -> {}
            }

            when {
                (it.status == Resource.Status.ERROR && it.error != null) -> {
                    setLoading(false)
                }
            }
        }
    }


    /**
     * attachCardAfterRegisterCard picks what follows a successful registration: true chains into
     * attachDebitCard using the returned card info, false navigates back at once. attachMsg is
     * only forwarded to that later step.
     */
    fun registerCard(
        param: RequestRegisterCardDomain,
        attachCardAfterRegisterCard: Boolean,
        attachMsg: String
    ): Job = viewModelScope.launch {
        useCaseRegisterCard.execute(param).collect {
            checkForUnauthorized(it.toPair()) {
                registerCard(
                    param,
                    attachCardAfterRegisterCard,
                    attachMsg
                )
            }
            postError(it)
            setLoading(true)
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    it.data?.let { response ->
                        if (attachCardAfterRegisterCard)
                            // Prefix, postfix and card index all come from response.cardInfo, so a
                            // null cardInfo yields a PAN model of nulls; the second argument is
                            // fixed at 6.
                            attachDebitCard(
                                RequestAttachDebitCardDomain(
                                    PanDomainModel(
                                        prefix = response.cardInfo?.prefix,
                                        postfix = response.cardInfo?.postfix,
                                        value = response.cardInfo?.cardIndex
                                    ), 6
                                ), attachMsg
                            )
                        else
                            closeScreen()
                    }
                }
                else -> {}
            }

            when {

                (it.status == Resource.Status.ERROR && it.error != null) -> {
                    setLoading(false)
                }
            }
        }
    }

    /**
     * Sets cardValid from length checks only. A source card needs exactly 16 PAN characters and a
     * non-empty expiry date, and any other card needs only the 16 characters. For example, a
     * 15-character PAN is invalid either way, and a 16-character source PAN with an empty expiry
     * is invalid.
     */
    fun validateCard(validationModel: AddCardValidationModel) {
        if (validationModel.isItSourceCard) {
            if (validationModel.panNumber.length == 16 && validationModel.expireDate.isNotEmpty())
                setCardValid(true)
            else
                setCardValid(false)
        } else {
            if (validationModel.panNumber.length == 16)
                setCardValid(true)
            else
                setCardValid(false)
        }
    }

    fun attachDebitCard(
        param: RequestAttachDebitCardDomain,
        attachMsg: String
    ): Job = viewModelScope.launch {
        useCaseAttachDebitCard.execute(param).collect {
            checkForUnauthorized(it.toPair()) {
                attachDebitCard(param, attachMsg)
            }
            when {
                (it.status == Resource.Status.ERROR) -> {
                    // Code 4053 is kept away from postError and only sets attachDebitCardRequired
                    // to true, so the screen stays open for the UI to react.
                    when (it.error?.code) {
                        4053 -> {
                            mutableAttachDebitCardRequired.value = true
                        }
                        else -> {
                            postError(it)
                        }
                    }
                }
                else -> {
                    postError(it)
                }
            }

            // Success with data navigates back and then posts attachMsg as a dialog event, with
            // ErrorState carrying the message text.
            if (it.status == Resource.Status.SUCCESS && it.data != null) {
                closeScreen()
                mutableDialogEvents.value = Event(ErrorState(attachMsg))
            }
            // Any error with a non-null error value also closes the screen, except code 4053.
            if (it.status == Resource.Status.ERROR && it.error != null && it.error?.code != 4053) {
                closeScreen()
            }

        }

    }

    /**
     * Shared exit used by registerCard and attachDebitCard; it delegates to navigateBack from the
     * base class.
     */
    fun closeScreen() {
        navigateBack()
    }


}
