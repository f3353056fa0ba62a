/*
 * Holds the state of the card-to-card amount screen and runs a chain of network steps when the
 * user continues. The chain fetches the bank certificate, checks the source card for the amount,
 * fetches the user token, and then branches on the check status: it opens the national-code
 * screen, runs a card verification call, or builds the payment SDK parameters. Each step is a
 * coroutine collecting a flow, or a LiveData source, and its SUCCESS result starts the next step.
 * A shared loading flag is set at the start, cleared on errors or final results, and feeds the
 * continue-button state. The bank certificate and user token results are stored in LiveData and
 * read back later by startSdk, so the SDK launch depends on both having been fetched.
 */
package com.prisalin.card2card.ui.amount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.card2card.R
import com.prisalin.card2card.model.PaymentInfo
import com.prisalin.card2card.ui.amount.dialogVerificationError.VerificationErrorMapper
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.Event
import com.prisalin.app.android.domain.usecase.card.profile.Encryptor
import com.prisalin.mini_domain.common.map as mapLiveData
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.card2card.CardVerificationStatus
import com.prisalin.mini_domain.model.card2card.Pan
import com.prisalin.mini_domain.model.card2card.RequestCardToCardVerifyDomain
import com.prisalin.mini_domain.model.card2card.RequestCheckSourceDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardVerifyDomain
import com.prisalin.mini_domain.model.card2card.ResponseCheckSourceDomain
import com.prisalin.mini_domain.model.security.UserTokenDomain
import com.prisalin.mini_domain.usecase.card2card.UseCaseCardToCardGetBankCert
import com.prisalin.mini_domain.usecase.card2card.UseCaseCardToCardLimits
import com.prisalin.mini_domain.usecase.card2card.UseCaseCardToCardOtp
import com.prisalin.mini_domain.usecase.security.UseCaseGetUserToken
import com.prisalin.navigation.model.bill.BankItemOs
import com.prisalin.navigation.model.bill.CardProfile
import com.prisalin.navigation.model.bill.PaymentDetailResponseDomain
import com.prisalin.navigation.model.card2card.C2CPaymentRequirements
import com.prisalin.navigation.model.card2card.NavModelAmountLimits
import com.prisalin.navigation.model.card2card.NavModelNationalCodeRequirements
import com.prisalin.navigation.model.card2card.NavPanType
import com.prisalin.paymentresult.sdk.PaymentResultSdkDirections
import com.prisalin.sdk.c2c.DigipayC2cParams

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * All card, bank, limit and token data arrives through the constructor and is fixed for the life
 * of this instance; only the amount and the step results change.
 */
class ViewModelAmountCard2Card(
    private val cardSource: CardProfile,
    private val bankItemOs: BankItemOs,
    private val cardDestination: CardProfile,
    private val isSameBank: Boolean,
    private val amountLimits: NavModelAmountLimits,
    private val useCaseCardToCardGetBankCertFile: UseCaseCardToCardGetBankCert,
    private val useCaseGetUserToken: UseCaseGetUserToken,
    private val authorizationToken: String,
    private val encryptor: Encryptor,
    private val useCaseCheckSource: UseCaseCardToCardOtp,
    private val useCaseCardToCardVerifyCard: UseCaseCardToCardLimits,
    private val firebase: AnalyticsTracker
) : ViewModelBase() {

    val sourceCard get() = cardSource
    val destinationCard get() = cardDestination
    /**
     * Zero stands for no amount entered: it is never flagged as an error, but it still keeps the
     * continue button disabled.
     */
    val amount = MutableLiveData(0L)

    /**
     * The range check is inclusive at both ends. For example, with min 1000 and max 5000: 0 gives
     * false, 500 gives true, 1000 gives false, and 5001 gives true.
     */
    val amountError = amount.mapLiveData { it != 0L && (it > amountLimits.maxAmount || it < amountLimits.minAmount) }

    /**
     * A one-shot event that carries the built SDK parameters and tokens, so the observer can start
     * the payment once per emission.
     */
    private val mutableMessageEvent = MutableLiveData<Event<PaymentInfo>>()
    val messageEvent: LiveData<Event<PaymentInfo>> = mutableMessageEvent

    /**
     * Besides feeding observers, startSdk reads its data directly, so the certificate from the
     * latest fetch is the one used for the payment.
     */
    private val mutableBankCert = MutableLiveData<Resource<String>>()
    val bankCertResult: LiveData<Resource<String>> = mutableBankCert

    /**
     * A MediatorLiveData because getUserToken attaches the use case's LiveData as a source instead
     * of collecting a flow.
     */
    private val mutableUserToken = MediatorLiveData<Resource<UserTokenDomain?>>()
    val userTokenResult: LiveData<Resource<UserTokenDomain?>> = mutableUserToken
    /**
     * Remembers the currently attached source so the next getUserToken call can detach it first.
     * It starts as an empty MutableLiveData so the first removeSource has a harmless target.
     */
    private var userTokenSource: LiveData<Resource<UserTokenDomain?>> = MutableLiveData()

    private val mutableCheckSource = MutableLiveData<Resource<ResponseCheckSourceDomain>>()
    val checkSourceResult: LiveData<Resource<ResponseCheckSourceDomain>> = mutableCheckSource
    private val mutableVerifyCard = MutableLiveData<Resource<ResponseCardToCardVerifyDomain>>()
    val verifyCardResult: LiveData<Resource<ResponseCardToCardVerifyDomain>> = mutableVerifyCard

    /**
     * Shared by every step of the chain. It is set true by getBankCert and verifyCard and cleared
     * by whichever step ends in an error or a final result.
     */
    private var mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> get() = mutableLoading

    // Combines the loading flag and the amount validation for the continue button
    private val buttonState = MediatorLiveData<AmountState>().apply {
        // If amountError has no value yet, the initial state counts as an error, so the button
        // starts disabled.
        value = AmountState(loading.value ?: false, amountError.value ?: true)
        addSource(amountError) {
            // Null emissions return early and keep the previous state instead of overwriting it.
            value = value?.copy(amountError = it ?: return@addSource)
        }
        addSource(loading) {
            value = value?.copy(loading = it ?: return@addSource)
        }
    }

    /**
     * amount.value is read at evaluation time rather than observed, so it only matters when
     * buttonState emits. Combined with amountError, it disables the button for a zero amount.
     */
    val buttonEnable = buttonState.mapLiveData { !it.loading && amount.value != 0L && !it.amountError }

    /**
     * Each card is sent as a Pan identified either by its raw number or by its index, chosen from
     * its type, together with its prefix and postfix. The cert passed in is the one returned by
     * the source check, not the bank certificate.
     */
    private fun verifyCard(source: CardProfile, destination: CardProfile, amount: Long, cert: String): Job =
        viewModelScope.launch {
            mutableLoading.value = true
            useCaseCardToCardVerifyCard.execute(
                RequestCardToCardVerifyDomain(
                    Pan(
                        when (NavPanType.panTypeOf(source.type)) {
                            NavPanType.PAN -> source.cardNumber.raw()
                            // A card without an index, or of an unrecognised type, is sent with an
                            // empty string as its identifier.
                            NavPanType.INDEX -> source.cardNumber.index ?: ""
                            else -> ""
                        },
                        source.type, source.cardNumber.getPrefix(), source.cardNumber.getPostfix()
                    ),
                    Pan(
                        when (NavPanType.panTypeOf(destination.type)) {
                            NavPanType.PAN -> destination.cardNumber.raw()
                            NavPanType.INDEX -> destination.cardNumber.index ?: ""
                            else -> ""
                        },
                        destination.type, destination.cardNumber.getPrefix(), destination.cardNumber.getPostfix()
                    ),
                    cert,
                    null,
                    amount
                )
            )
                .collect { resource ->
                    mutableVerifyCard.value = resource
                    // Loading stays on during LOADING emissions and is cleared by the first
                    // success or error.
                    if (resource.status != Resource.Status.LOADING) {
                        mutableLoading.value = false
                    }
                    // On an unauthorized result, the whole verification is rerun with the same
                    // cards, amount and cert.
                    checkForUnauthorized(resource.toPair()) {
                        verifyCard(source = source, destination = destination, amount = amount, cert = cert)
                    }
                    // A verification-status failure whose details map to a navigation model opens
                    // the verification error screen. If the details are missing or cannot be
                    // mapped, the error goes to postError like any other.
                    if (resource.status == Resource.Status.ERROR && resource.error?.type == ErrorTypeDomain.C2C_ACCOUNT_VERIFICATION_STATUS_FAILED) {
                        resource.error?.customErrorModelsModelsDomain?.c2CAccountVerificationStatusFailedDomain?.let {
                            VerificationErrorMapper.toNavModel(it)
                        }?.let {
                            navigate(AmountDirections.toVerificationError(it))
                        } ?: postError(resource)
                    } else {
                        postError(resource)
                    }

                    // After a successful verification, the SDK starts with the token from
                    // getUserToken; if no token is held, nothing happens.
                    if (resource.status == Resource.Status.SUCCESS) {
                        userTokenResult.value?.data?.let {
                            startSdk(it)
                        }
                    }
                }
        }

    /**
     * The branch is taken on the status stored in checkSourceResult, while the cert and
     * description come from the checkSourceDomain argument.
     */
    private fun handleCheckSource(
        it: UserTokenDomain,
        checkSourceDomain: ResponseCheckSourceDomain,
        bankCert: String
    ) {
        when (checkSourceResult.value?.data?.status) {
            // The national-code screen receives everything it needs to continue the payment
            // itself: the check cert and description, the bank certificate, the access and refresh
            // tokens, the user id, the authorization token, and the current amount.
            CardVerificationStatus.NATIONAL ->
                navigate(
                    AmountDirections.toNationalCode(
                        cardSource,
                        cardDestination,
                        NavModelNationalCodeRequirements(
                            checkSourceDomain.cert,
                            checkSourceDomain.nationalDescription,
                            C2CPaymentRequirements(
                                bankCert,
                                it.accessToken,
                                it.refreshToken,
                                it.userId,
                                authorizationToken
                            ),
                            amount.value
                        )
                    )
                )
            // If the amount is null, no verification starts and the chain stops here.
            CardVerificationStatus.VERIFY -> {
                amount.value?.let {
                    verifyCard(cardSource, cardDestination, it, checkSourceDomain.cert)
                }
            }
            // No further check is needed, so the SDK parameters are built right away.
            CardVerificationStatus.NONE -> {
                startSdk(it)
            }
            else -> Unit
        }
    }

    /**
     * First step of the continue chain, started by onNextClicked. It fetches the certificate for
     * the bank's xferCert.
     */
    private fun getBankCert(): Job = viewModelScope.launch {
        mutableLoading.value = true
        useCaseCardToCardGetBankCertFile.execute(bankItemOs.xferCert).collect { resource ->
            mutableBankCert.value = resource
            checkForUnauthorized(resource.toPair()) {
                getBankCert()
            }
            postError(resource)
            when (resource.status) {
                // On success, loading stays on and the certificate moves on to the source-card
                // check.
                Resource.Status.SUCCESS -> resource.data?.let {
                    checkCard(it)
                }
                // Only an error ends the chain here and clears loading; LOADING emissions change
                // nothing.
                Resource.Status.ERROR -> mutableLoading.value = false
                else -> Unit
            }
        }
    }

    /**
     * Each call replaces the previous token source, so a retry after an unauthorized result does
     * not leave two sources delivering into mutableUserToken.
     */
    private fun getUserToken(
        checkSourceDomain: ResponseCheckSourceDomain,
        bankCert: String
    ): Job = viewModelScope.launch {
        // Must run before the reassignment below, since afterwards the old source can no longer be
        // reached for removal.
        mutableUserToken.removeSource(userTokenSource)
        userTokenSource = useCaseGetUserToken.execute(Unit)
        mutableUserToken.addSource(userTokenSource) { resource ->
            mutableUserToken.value = resource
            // The token step clears loading on any final result, including success, before
            // handleCheckSource runs.
            if (resource.status != Resource.Status.LOADING) {
                mutableLoading.value = false
            }
            checkForUnauthorized(resource.toPair()) {
                getUserToken(checkSourceDomain, bankCert)
            }
            postError(resource)
            when (resource.status) {
                // The check-source response and bank certificate are passed through unchanged so
                // handleCheckSource can use them.
                Resource.Status.SUCCESS -> resource.data?.let { handleCheckSource(it, checkSourceDomain, bankCert) }
                else -> Unit
            }
        }
    }

    /**
     * Sends only the source card's prefix and postfix with the amount; the destination card is not
     * part of this request.
     */
    private fun checkCard(bankCert: String): Job = viewModelScope.launch {
        val prefix = cardSource.cardNumber.getPrefix()
        val postfix = cardSource.cardNumber.getPostfix()
        // With a null amount no request is made, so no later step runs.
        amount.value?.let {
            useCaseCheckSource.execute(
                RequestCheckSourceDomain(
                    prefix = prefix,
                    postfix = postfix,
                    amount = it
                )
            )
                .collect { resource ->
                    mutableCheckSource.value = resource
                    checkForUnauthorized(resource.toPair()) {
                        checkCard(bankCert)
                    }
                    postError(resource)
                    when (resource.status) {
                        // A successful check moves on to fetching the user token, carrying the
                        // response and the bank certificate along.
                        Resource.Status.SUCCESS -> resource.data?.let { getUserToken(checkSourceDomain = it, bankCert = bankCert) }
                        // An error ends the chain here and clears loading.
                        Resource.Status.ERROR -> mutableLoading.value = false
                        else -> Unit
                    }
                }
        }
    }

    /**
     * Builds the SDK parameters from both cards, the bank data and the amount, then posts them as
     * a one-shot event together with the tokens and the raw card numbers.
     */
    private fun startSdk(it: UserTokenDomain) {
        // Does nothing unless both a bank certificate and an amount are held, so it relies on
        // getBankCert having succeeded earlier.
        mutableBankCert.value?.data?.let { bankCert ->
            amount.value?.let { amount ->
                DigipayC2cParams.newBuilder()
                    .setAmount(amount.toInt())
                    .setBankCert(bankCert)
                    .setXferCert(bankItemOs.xferCert)
                    .setCode(bankItemOs.code)
                    .setCardHolder(cardDestination.cardHolder)
                    .setProviderImages(bankItemOs.providerImages)
                    .setSourceCard(
                        com.prisalin.sdk.c2c.CardProfile.newBuilder()
                            .setBankName(cardSource.bankName)
                            .setCardHolder(cardSource.cardHolder)
                            .setCardNumberMask(cardSource.cardNumber.cardNumberMask)
                            .setColorRange(cardSource.colorRange)
                            // Type 1 cards send the encrypted raw number, others their index
                            .setCardNumber(
                                if (cardSource.type == 1) encryptor.encrypt(
                                    bankCert,
                                    cardSource.cardNumber.raw()
                                ) else cardSource.cardNumber.index
                            )
                            .setExpireDate(cardSource.expireDate)
                            .setImageIdPattern(cardSource.imageIdPattern)
                            .setImageId(cardSource.imageId)
                            .setType(cardSource.type)
                            .setPrefix(cardSource.cardNumber.getPrefix())
                            .setPostfix(cardSource.cardNumber.getPostfix())
                            .build()
                    )
                    .setDestinationCard(
                        com.prisalin.sdk.c2c.CardProfile.newBuilder()
                            .setBankName(cardDestination.bankName)
                            .setCardHolder(cardDestination.cardHolder)
                            .setCardNumberMask(cardDestination.cardNumber.cardNumberMask)
                            .setColorRange(cardDestination.colorRange)
                            .setCardNumber(
                                if (cardDestination.type == 1)
                                    encryptor.encrypt(
                                        bankCert,
                                        cardDestination.cardNumber.raw()
                                    ) else cardDestination.cardNumber.index
                            )
                            .setExpireDate(cardDestination.expireDate)
                            .setImageIdPattern(cardDestination.imageIdPattern)
                            .setImageId(cardDestination.imageId)
                            .setType(cardDestination.type)
                            .setPrefix(cardDestination.cardNumber.getPrefix())
                            .setPostfix(cardDestination.cardNumber.getPostfix())
                            .build()
                    )
                    .setDescription(null)
                    .setSameBank(isSameBank)
                    .setFlowType(4)
                    .build().let { params ->
                        mutableMessageEvent.postValue(
                            Event(
                                PaymentInfo(
                                    digiPayParams = params,
                                    accessToken = it.accessToken,
                                    refreshToken = it.refreshToken,
                                    userId = it.userId,
                                    authorizationToken = authorizationToken,
                                    sourcePan = cardSource.cardNumber.raw(),
                                    destination = cardDestination.cardNumber.raw()
                                )
                            )
                        )
                    }
            }
        }
    }

    /**
     * Lets the screen build the SDK parameters again from the last fetched token; does nothing if
     * no token is held.
     */
    fun startSdkWithUserToken() {
        userTokenResult.value?.data?.let {
            startSdk(it)
        }
    }


    /**
     * Logs the tap, then starts the chain at its first step; the other steps are only reached
     * through it.
     */
    fun onNextClicked() {
        firebase.logEvent("C2C_TransferAmnt_Edame_btn_Prsd")
        getBankCert()
    }

    /**
     * Logs the tap before leaving the screen.
     */
    fun onReturnClicked() {
        firebase.logEvent("C2C_TransferAmnt_Return_btn_Prsd")
        navigateUp()
    }

    fun navigateToMain() {
        // Back to the main card-to-card screen: a fresh one in place of the one on the back stack.
        navigate(R.id.fragment_main_card_2_card, null, NavOptions.Builder().setPopUpTo(R.id.fragment_main_card_2_card, true).build())
    }

    /**
     * Uses the global action from the payment-result navigation graph to return to the main
     * card-to-card screen.
     */
    fun navigateBackToMain() {
        navigate(PaymentResultSdkDirections.actionGlobalFragmentMainCard2Card())
    }

    /**
     * Opens the payment detail screen for the given response.
     */
    fun navigateToPaymentDetail(paymentResponseDomain: PaymentDetailResponseDomain) {
        navigate(AmountDirections.toPaymentDetail(paymentResponseDomain = paymentResponseDomain))
    }
}
