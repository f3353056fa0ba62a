/*
 * Runs the amount step of a card-to-card transfer. View intents and the payment config are turned
 * into SlickAction mutations and reduced into StateCardAmount, and render turns that state into
 * view calls. On confirm, the amount is checked against the configured range, then a chain of bank
 * certificate, source card check and token fetch picks an action by the card's verification
 * status. In the VERIFY case it also starts verifyCard, whose result reaches observers through
 * verifyResultData and calls onCardReady, separately from the state stream. bindIntents must run
 * so that setInitialState receives the merged mutations.
 */
package com.prisalin.app.android.ui.card.amount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.app.android.domain.model.UserTokenDomain
import com.prisalin.app.android.domain.model.card.CardVerificationStatus
import com.prisalin.app.android.domain.model.card.RequestCheckSourceCardsDomain
import com.prisalin.app.android.domain.usecase.card.UseCaseCardBankCert
import com.prisalin.app.android.domain.usecase.card.UseCaseCheckSourceCard
import com.prisalin.app.android.domain.usecase.card.payment.UseCasePaymentConfig
import com.prisalin.app.android.domain.usecase.c2c.UseCaseDigipayC2CPublisher
import com.prisalin.app.android.domain.usecase.user.UseCaseSingleGetToken
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.slick.SlickAction
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.card2card.Pan
import com.prisalin.mini_domain.model.card2card.RequestCardToCardVerifyDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardVerifyDomain
import com.prisalin.navigation.model.bill.CardProfile
import com.prisalin.navigation.model.card2card.C2CPaymentRequirements
import com.prisalin.navigation.model.card2card.NavPanType
import feature.domain.usecase.card2card.verify.UseCaseCardToCardVerifyCard
import io.reactivex.Observable
import io.reactivex.Scheduler
import kotlinx.coroutines.launch

/**
 * The two schedulers go to the base presenter. authorizationToken is passed unchanged to every
 * onCardReady call and into C2CPaymentRequirements.
 */
class PresenterCardAmount(
    main: Scheduler,
    io: Scheduler,
    private val useCasePaymentConfig: UseCasePaymentConfig,
    private val useCaseCardBankCert: UseCaseCardBankCert,
    private val useCaseCheckSourceCard: UseCaseCheckSourceCard,
    private val useCaseSingleGetToken: UseCaseSingleGetToken,
    private val useCaseCardToCardVerifyCard: UseCaseCardToCardVerifyCard,
    private val firebase: AnalyticsTracker,
    private val authorizationToken: String,
    private val useCaseDigipayC2CPublisher: UseCaseDigipayC2CPublisher
) : SlickPresenterUni<CardAmountView, StateCardAmount>(main, io) {

    companion object {
        private val TAG: String? = javaClass.canonicalName

        /**
         * Both ends are inclusive. With min 1000 and max 50000, a value of 50000 gives true and
         * 50001 gives false. If min is greater than max the range is empty, so every value gives
         * false.
         */
        fun inRange(value: Long, min: Long, max: Long): Boolean = (min..max).contains(value)
    }

    /**
     * Mediator that observers of verifyResultData watch. It relays whichever verify LiveData is
     * stored in verifyResultSource.
     */
    private val mutableVerifyResult = MediatorLiveData<Resource<ResponseCardToCardVerifyDomain>>()
    /**
     * Keeps the current source so it can be detached before a new one is attached. It starts as an
     * empty MutableLiveData, so the first removeSource has something to remove.
     */
    private var verifyResultSource: LiveData<Resource<ResponseCardToCardVerifyDomain>> = MutableLiveData()

    val verifyResultData: LiveData<Resource<ResponseCardToCardVerifyDomain>> get() = mutableVerifyResult

    /**
     * Launched in viewModelScope. It builds source and destination Pan values from the card
     * profiles, calls the verify use case and connects its LiveData to the mediator.
     */
    private fun verifyCard(
        card: CardProfile,
        destinationCard: CardProfile,
        amount: Long,
        cardToken: String,
        bankCertificate: String,
        token: UserTokenDomain,
        saveCard: Boolean
    ) = viewModelScope.launch {
        // Detaches the source from an earlier confirm, so stale results no longer update the
        // mediator or fire onCardReady a second time.
        mutableVerifyResult.removeSource(verifyResultSource)
        // A PAN type sends the raw card number and an INDEX type sends the stored index, or an
        // empty string when the index is null. Any other type sends an empty pan, leaving only
        // prefix and postfix.
        val verifySourcePan = when (NavPanType.panTypeOf(card.type)) {
            NavPanType.PAN -> card.cardNumber.raw()
            NavPanType.INDEX -> card.cardNumber.index ?: ""
            else -> ""
        }
        val sourcePan = Pan(
            pan = verifySourcePan,
            type = card.type,
            prefix = card.cardNumber.prefix,
            postfix = card.cardNumber.postfix
        )
        val verifyDestinationPan = when (NavPanType.panTypeOf(destinationCard.type)) {
            NavPanType.PAN -> destinationCard.cardNumber.raw()
            NavPanType.INDEX -> destinationCard.cardNumber.index ?: ""
            else -> ""
        }
        val destinationPan = Pan(
            pan = verifyDestinationPan,
            type = destinationCard.type,
            prefix = destinationCard.cardNumber.prefix,
            postfix = destinationCard.cardNumber.postfix
        )
        verifyResultSource = useCaseCardToCardVerifyCard.execute(
            RequestCardToCardVerifyDomain(
                sourcePan,
                destinationPan,
                cardToken,
                null,
                amount
            )
        )
        // Every emission is copied into the mediator. SUCCESS hands the bank certificate and token
        // fields to onCardReady, and ERROR shows the error message or an empty string. Other
        // statuses only update the LiveData, and viewOrNull means nothing reaches a detached view.
        mutableVerifyResult.addSource(verifyResultSource) {
            mutableVerifyResult.value = it
            if (it.status == Resource.Status.SUCCESS) viewOrNull?.onCardReady(
                bankCertificate,
                token.accessToken,
                token.refreshToken,
                token.userId,
                authorizationToken
            )
            if (it.status == Resource.Status.ERROR) viewOrNull?.showError(it.error?.message.orEmpty())
        }
    }

    override fun render(
        state: StateCardAmount,
        view: CardAmountView
    ) {
        // Once the amount is checked, the progress flag follows its validity; before that, it is
        // always true.
        if (state.isAmountChecked)
            view.setProgress(state.isAmountValid)
        else
            view.setProgress(true)
        view.setTitle(state.title)
        view.onError(state.error)
        view.setSubtitle(state.subtitle)
        view.setAmountRange(state.minAmount, state.maxAmount)
        // certReady and hasError are read with !!, so StateCardAmount must give them non-null
        // values or render throws.
        val certReady: Boolean = state.certReady.value!!
        // With a valid certificate, onCardReady gets the cert and the token fields, where missing
        // tokens become empty strings. An invalid one calls setProgress(false).
        if (certReady) {
            if (state.isCertValid) {
                state.cert?.let {
                    view.onCardReady(
                        it,
                        state.accessToken.orEmpty(),
                        state.refreshToken.orEmpty(),
                        state.userId.orEmpty(),
                        authorizationToken
                    )
                }
            } else view.setProgress(state.isCertValid)
        }
        view.setSaveCardEnabled(!state.saveCardDisabled)
        val saveCardCheckbox = state.checkboxState.value
        // An explicit checkbox value wins. Otherwise the box is checked only when canSaveCard is
        // true and certReady is false: for example, true and false give !(false || false), which
        // is true.
        if (saveCardCheckbox != null) view.setCheckbox(saveCardCheckbox)
        else view.setCheckbox(!(!state.canSaveCard || certReady))
        // The error is shown only when a cert is also present in the state.
        if (state.hasError.value!!)
            state.cert?.let {
                view.setError(
                    it,
                    state.errorMessage,
                    state.errorDescription,
                    state.title
                )
            }
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindIntents(viewCardAmount: CardAmountView) {
        // Any edit of the amount clears the current error through UpdateAmountError(null).
        val clearErrorStream = command { it.editAmountEvents() }
            .map { UpdateAmountError(null) }
        val amountTextStream = command { it.amountTextChanges() }
            .observeOn(main)
            .subscribeOn(io)
            .map { AmountTextState(it) as SlickAction<StateCardAmount> }
        // Each confirm event carries the amount, its min and max, both cards, the certificate
        // request and the save-destination flag.
        val confirmClickStream = command {
            it.buttonClickConfirm()
        }
            .doOnNext {
                // These events are logged before the range check, so they are recorded even for
                // amounts that are rejected.
                if (!it.saveDestinationCard)
                    firebase.logEvent("c2c_dest_card_dont_save")
                firebase.logEvent("c2c_amount_confirm_btn")
                firebase.logEvent("C2C_TransferAmnt_Edame_btn_Prsd")
            }
            .flatMap {
                // An out-of-range amount skips all network calls and emits LoadingState, then
                // AmountInvalidState(false).
                val inRange = PresenterCardAmount.inRange(it.amount, it.minAmount, it.maxAmount)
                if (inRange)
                    // Certificate, then source card check, then token, each subscribed on io.
                    // Because onErrorReturn sits inside this flatMap, a failure becomes
                    // UpdateAmountError and the confirm stream stays alive for later clicks.
                    // flatMap also lets repeated clicks run their chains concurrently.
                    useCaseCardBankCert.execute(it.certRequest)
                        .subscribeOn(io)
                        .flatMap { cert ->
                            useCaseCheckSourceCard.execute(
                                RequestCheckSourceCardsDomain(
                                    prefix = it.sourceCard.cardNumber.prefix,
                                    postfix = it.sourceCard.cardNumber.postfix,
                                    amount = it.amount
                                )
                            )
                                .subscribeOn(io)
                                .flatMap { sourceCard ->
                                    useCaseSingleGetToken.execute(Unit)
                                        .subscribeOn(io)
                                        .toObservable()
                                        .flatMap { token ->
                                            when (sourceCard.status) {
                                                // The source card's cert is sent as the card token
                                                // and the bank cert is passed through for
                                                // onCardReady. The stream emits CardSourceCheckState
                                                // at once, while the verify result arrives later
                                                // through the LiveData path.
                                                CardVerificationStatus.VERIFY -> {
                                                    verifyCard(
                                                        card = it.sourceCard,
                                                        destinationCard = it.destinationCard,
                                                        amount = it.amount,
                                                        cardToken = sourceCard.cert,
                                                        bankCertificate = cert,
                                                        token = token,
                                                        saveCard = inRange
                                                    )
                                                    Observable.just<SlickAction<StateCardAmount>>(CardSourceCheckState())
                                                }
                                                // No extra verification is needed, so the bank cert
                                                // and token go straight into state. saveSourceCard
                                                // is always true here, because this branch is
                                                // reached only when inRange holds.
                                                CardVerificationStatus.NONE -> {
                                                    Observable.just<SlickAction<StateCardAmount>>(
                                                        CertRequestState(
                                                            cert = cert,
                                                            accessToken = token.accessToken.orEmpty(),
                                                            refreshToken = token.refreshToken.orEmpty(),
                                                            userId = token.userId,
                                                            saveSourceCard = inRange
                                                        )
                                                    )
                                                }
                                                // Uses the source check's cert and national
                                                // description, bundling the bank cert, token fields
                                                // and authorization token for the next step.
                                                CardVerificationStatus.NATIONAL -> {
                                                    Observable.just<SlickAction<StateCardAmount>>(
                                                        NationalCertState(
                                                            cert = sourceCard.cert,
                                                            nationalCode = sourceCard.nationalDescription,
                                                            c2CPaymentRequirements = C2CPaymentRequirements(
                                                                cert,
                                                                token.accessToken.orEmpty(),
                                                                token.refreshToken.orEmpty(),
                                                                token.userId,
                                                                authorizationToken
                                                            )
                                                        )
                                                    )
                                                }
                                                else -> {
                                                    // Any other status emits the same action as VERIFY
                                                    // but starts no verification.
                                                    Observable.just<SlickAction<StateCardAmount>>(CardSourceCheckState())
                                                }
                                            }
                                        }
                                }
                        }
                        .onErrorReturn { UpdateAmountError(it) }
                        .startWith(LoadingState())
                else Observable.just<SlickAction<StateCardAmount>>(AmountInvalidState(inRange))
                    .startWith(LoadingState())
            }
        val cardCheckboxStream = command {
            it.checkboxChanges()
        }
            .map { CardCheckboxState(it) }
        val screenEventStream = command { it.screenEvent() }
            .map { ScreenEventState() }
        // Loaded once at bind time: ConfigLoadingState comes first, then the range from
        // cardXferMin and cardXferMax. Because onErrorReturn follows startWith, a failure replaces
        // only the range with UpdateAmountError.
        val paymentConfigStream = useCasePaymentConfig.execute(Unit)
            .subscribeOn(io)
            .map { AmountRangeState(it.cardXferMin, it.cardXferMax) as SlickAction<StateCardAmount> }
            .startWith(ConfigLoadingState())
            .onErrorReturn { UpdateAmountError(it) }
        // The selected value is published through the use case before the stream emits RetryState.
        val c2cPublisherStream = command { it.digipayC2CSelected() }
            .doOnNext { c2c ->
                useCaseDigipayC2CPublisher.publish(c2c)
            }
            .map { RetryState() }
        // A return click emits RetryState and logs its event after the mapping.
        val retryStream = command { it.returnClick() }
            .map { RetryState() }
            .doOnNext {
                firebase.logEvent("C2C_TransferAmnt_Return_btn_Prsd")
            }

        val initialState = StateCardAmount()
        // Mutations are interleaved in arrival order; the argument order sets no priority between
        // streams.
        val mutations = merge(
            paymentConfigStream,
            amountTextStream,
            clearErrorStream,
            confirmClickStream,
            screenEventStream,
            cardCheckboxStream,
            c2cPublisherStream,
            retryStream
        )

        // Starts reducing the mutations from the default state, and that reduction drives render.
        setInitialState(initialState, mutations)

    }
}
