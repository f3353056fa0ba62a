/*
 * Collects the amount for a card-to-card transfer between two cards passed in as arguments, and
 * shows both cards while the user types. User actions reach the presenter through RxJava subjects:
 * text changes, focus changes, submit clicks, retries and SDK results. The presenter is attached
 * to the lifecycle, and it drives this view back through methods such as setAmountRange,
 * setAmountError, setButtonEnabled and setLoading2. When a START_C2C_SDK event arrives on the
 * shared event bus, the fragment builds the SDK transfer parameters from the stored cards and
 * amount and emits them on resultSubject.
 */
package com.prisalin.app.android.ui.card.amount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.DigipayC2CDomain
import com.prisalin.app.android.domain.usecase.card.profile.Encryptor
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.util.format.formatAmount
import com.prisalin.app.android.view.BankCardSmall
import com.prisalin.design_system.ButtonProgress
import com.prisalin.app.extension.onTextChanged
import com.prisalin.common.base.EventBus
import com.prisalin.common.base.onEachEvent
import com.prisalin.common.bindingAdapters.bindCardBackground
import com.prisalin.navigation.model.bill.BankItemOs
import com.prisalin.navigation.model.bill.CardProfile
import com.prisalin.navigation.model.card2card.C2CPaymentRequirements
import com.prisalin.navigation.model.card2card.NavModelNationalCodeRequirements
import com.prisalin.sdk.c2c.DigipayC2cParams
import com.prisalin.sdk.c2c.CardProfile as SdkCardProfile
import com.squareup.picasso.Picasso
import app.common.util.extension.tint
import com.prisalin.common.extension.hideKeyboard
import core.design.util.view.showMessage
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import java.text.NumberFormat

class FragmentCardAmount : FragmentBase(), CardAmountView {

    /**
     * Set only from arguments in Bg, so a fragment created without arguments leaves these
     * uninitialised, and the first read in ah throws.
     */
    private lateinit var cardProfileSource: CardProfile
    private lateinit var cardProfileDestination: CardProfile
    private lateinit var bankItemOs: BankItemOs
    /**
     * Stays null only when arguments are missing; Bundle.getLong returns 0 for an absent "timeout"
     * key, so that case yields 0.
     */
    private var timeoutMillis: Long? = null
    /**
     * Holds the value last pushed through setAmount, not the text in the field, so a submit before
     * any setAmount sends 0.
     */
    private var amount: Long = 0
    private var minAmount: Long = 0
    private var maxAmount: Long = 0

    override fun setAmountRange(minAmount: Long, maxAmount: Long) {
        this.minAmount = minAmount
        this.maxAmount = maxAmount
        requireView().findViewById<TextInputEditText>(R.id.editText_card_amount).hint =
            getString(
                R.string.hint_card_amount_format, formatAmount(minAmount, formatter).replace(
                    "\u066C", "\u066B"
                ), formatAmount(maxAmount, formatter).replace("\u066C", "\u066B")
            )
        // Replaces the generic error that ah sets, so setAmountError shows this range message from
        // here on.
        amountErrorMessage = getString(
            R.string.error_card_amount_format,
            formatAmount(minAmount, formatter).replace(
                "\u066C", "\u066B"
            ),
            formatAmount(maxAmount, formatter).replace("\u066C", "\u066B")
        )
    }

    override fun setAmount(amount: Long) {
        this.amount = amount
    }

    /**
     * Reads the three profiles with !!, so an arguments bundle that is missing any of them throws
     * at once.
     */
    override fun Bg(savedInstanceState: Bundle?) {
        super.Bg(savedInstanceState)
        val b = arguments
        if (b != null) {
            cardProfileSource = b.getParcelable("param1")!!
            cardProfileDestination = b.getParcelable("param2")!!
            bankItemOs = b.getParcelable("param3")!!
            timeoutMillis = b.getLong("timeout")
            // Bundle.getBoolean defaults to false, so when arguments exist without this key the
            // field's default of true is overwritten with false.
            addToFavorites = b.getBoolean("addDestinationCardToFavorites")
        }
        // Matched by removeObserver in Gg, so the presenter follows this fragment's lifecycle only
        // between those two calls.
        lifecycle.addObserver(presenter)
        setBackPressedAction {
            findNavController().y()
        }
    }

    override fun Fg(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_card_amount, container, false)
    }

    override fun Gg() {
        lifecycle.removeObserver(presenter)
        super.Gg()
    }

    /**
     * Detaches the focus and click listeners set in ah so they no longer fire into the subjects.
     */
    override fun Ig() {
        super.Ig()
        requireView().findViewById<TextInputEditText>(R.id.editText_card_amount)
            .setOnFocusChangeListener(null)
        requireView().findViewById<ButtonProgress>(R.id.button_card_amount_continue)
            .setOnClickListener(null)
    }


    override fun showError(error: String) {
        showMessage(error, 0)
    }

    /**
     * PublishSubject delivers only to current subscribers, so a value emitted before the presenter
     * subscribes is lost. The same holds for the other subjects below.
     */
    private val resultSubject: PublishSubject<DigipayC2CDomain> = PublishSubject.create()

    override fun getResultSubject(): PublishSubject<DigipayC2CDomain> {
        return resultSubject
    }

    private val sharedEvents: EventBus by inject()

    private val nationalCodeUseCase: Encryptor by inject()

    private val retrySubject: PublishSubject<Unit> = PublishSubject.create()
    override fun getRetrySubject(): PublishSubject<Unit> {
        return retrySubject
    }

    private val amountChangeSubject: PublishSubject<String> = PublishSubject.create()
    override fun getAmountChanges(): Observable<String> = amountChangeSubject

    /**
     * Rebuilds the range hint from the stored bounds instead of restoring a saved string. Before
     * setAmountRange runs, both bounds are 0.
     */
    override fun setHintVisible(isHintVisible: Boolean) {
        requireView().findViewById<TextInputEditText>(R.id.editText_card_amount).hint =
            if (isHintVisible) getString(
                R.string.hint_card_amount_format, formatAmount(minAmount, formatter).replace(
                    "\u066C", "\u066B"
                ), formatAmount(maxAmount, formatter).replace("\u066C", "\u066B")
            ) else null
    }

    private val focusSubject: PublishSubject<Boolean> = PublishSubject.create()
    override fun getFocusSubject(): PublishSubject<Boolean> = focusSubject

    override fun setLoading2(isLoading: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.button_card_amount_continue)
            .setLoading(isLoading)
    }

    /**
     * Null until ah assigns the generic message; setAmountError with false passes whatever value
     * is current to the layout.
     */
    private var amountErrorMessage: String? = null
    override fun setAmountError(isValid: Boolean) {
        requireView().findViewById<TextInputLayout>(R.id.text_input_card_amount).setError(
            if (isValid) null else amountErrorMessage
        )
    }

    private val presenter: PresenterCardAmount by inject()
    private val submitSubject: PublishSubject<AmountSubmitEvent> = PublishSubject.create()
    override fun getSubmitSubject(): PublishSubject<AmountSubmitEvent> = submitSubject

    /**
     * Clears the loading state before toggling enabled, so enabling or disabling the button always
     * stops its progress.
     */
    override fun setButtonEnabled(isEnable: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.button_card_amount_continue)
            .setLoading(false)
        requireView().findViewById<ButtonProgress>(R.id.button_card_amount_continue).isEnabled =
            isEnable
    }

    /**
     * Uses the default locale's number format for every min/max string in the hints and errors.
     */
    private val formatter: NumberFormat = NumberFormat.getInstance()
    override fun ah(view: View, savedInstanceState: Bundle?) {
        super.ah(view, savedInstanceState)
        setScreenName("FragmentCardAmount")
        setupToolbar(
            toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.toolbar_title_card_amount),
            iconId = R.drawable.arrow_back,
            iconClick = {
                toolbarBackSubject().onNext(Unit)
                findNavController().y()
            }
        )
        // Generic fallback until setAmountRange supplies the bounded message.
        amountErrorMessage = getString(R.string.error_card_amount)
        // Both card views are filled the same way; only the profile and the from/to description
        // string differ.
        requireView().findViewById<BankCardSmall>(R.id.bankcard_amount_source).apply {
            setBankName(cardProfileSource.bankName)
            cardNumber = cardProfileSource.cardNumber.cardNumberMask
            cardHolder = cardProfileSource.cardHolder
            cardDesc = getString(R.string.card_add_payment_from_desc)
            bindCardBackground(
                findViewById<View>(R.id.container_card_bank),
                cardProfileSource.colorRange,
                cardProfileSource.imageIdPattern,
                16,
                null
            )
            picasso.load(cardProfileSource.imageId).into(logoImageView)
        }
        requireView().findViewById<BankCardSmall>(R.id.bankcard_amount_destination).apply {
            setBankName(cardProfileDestination.bankName)
            cardNumber = cardProfileDestination.cardNumber.cardNumberMask
            cardHolder = cardProfileDestination.cardHolder
            cardDesc = getString(R.string.card_add_payment_to_desc)
            bindCardBackground(
                findViewById<View>(R.id.container_card_bank),
                cardProfileDestination.colorRange,
                cardProfileDestination.imageIdPattern,
                16,
                null
            )
            picasso.load(cardProfileDestination.imageId).into(logoImageView)
        }

        // The button starts idle and disabled, and only setButtonEnabled from the presenter can
        // enable it.
        requireView().findViewById<ButtonProgress>(R.id.button_card_amount_continue)
            .setLoading(false)
        requireView().findViewById<ButtonProgress>(R.id.button_card_amount_continue).isEnabled =
            false

        val drawpable =
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_rial_gray)!!
        // Tints the rial icon black and places it as the start (left) compound drawable of the
        // amount field.
        val drawableResult = drawpable.tint(R.color.black, requireContext())

        requireView().findViewById<TextInputEditText>(R.id.editText_card_amount)
            .setCompoundDrawablesWithIntrinsicBounds(
                drawableResult,
                null,
                null,
                null
            )

        requireView().findViewById<TextInputEditText>(R.id.editText_card_amount)
            .setOnFocusChangeListener { _, hasFocus -> focusSubject.onNext(hasFocus) }

        // Hides the keyboard, then packs the current amount, bounds, both cards, the favourites
        // flag and the xfer cert into one submit event.
        requireView().findViewById<ButtonProgress>(R.id.button_card_amount_continue)
            .setOnClickListener {
                it.hideKeyboard()
                submitSubject.onNext(
                    AmountSubmitEvent(
                        amount,
                        minAmount,
                        maxAmount,
                        cardProfileSource,
                        cardProfileDestination,
                        addToFavorites,
                        bankItemOs.xferCert
                    )
                )
            }
        // Seeds the stream with an empty string before the text listener is attached, so a
        // subscriber already present sees an empty amount before any typing.
        amountChangeSubject.onNext("")
        requireView().findViewById<ButtonProgress>(R.id.button_card_amount_continue)
            .apply {
                setBackgroundTint(
                    ContextCompat.getColorStateList(
                        requireContext(),
                        R.color.progress_button_color_states
                    )!!
                )
            }
        // Null text is skipped and only non-null strings are forwarded.
        requireView().findViewById<TextInputEditText>(R.id.editText_card_amount)
            .onTextChanged { t -> t?.let { amountChangeSubject.onNext(it) } }
        // Only events named START_C2C_SDK are handled. A payload that is not
        // C2CPaymentRequirements is ignored without error.
        sharedEvents.events().flow().onEachEvent { event ->
            if (event.name == "START_C2C_SDK") {
                (event.payload as? C2CPaymentRequirements)?.let {
                    startC2cSdk(
                        it.cert,
                        it.token,
                        it.refreshToken,
                        it.userId,
                        it.authorizationToken
                    )
                }
            }
        }
        // The observation is bound to viewLifecycleOwner, so it ends when the view is destroyed.
        presenter.verifyResultData.observe(viewLifecycleOwner, VerifyResultObserver)
    }

    /**
     * Builds the SDK request from the stored amount, bank item and both card profiles plus the
     * given cert. It then emits the request with the tokens on resultSubject instead of starting
     * anything directly.
     */
    override fun startC2cSdk(
        cert: String,
        token: String,
        refreshToken: String,
        userId: String,
        authorizationToken: String
    ) {
        // For each card, a profile type of 1 sends the raw card number encrypted with cert as
        // cardIndex. Any other type sends the stored index. For example, a type 1 source with a
        // type 0 destination sends encrypted and plain values respectively.
        val sdkRequest = DigipayC2cParams.builder()
            .amount(amount.toInt())
            .cert(cert)
            .xferCert(bankItemOs.xferCert)
            .bankCode(bankItemOs.code)
            .destinationCardHolder(cardProfileDestination.cardHolder)
            .providerImages(bankItemOs.providerImages)
            .sourceCard(
                SdkCardProfile.builder()
                    .bankName(cardProfileSource.bankName)
                    .cardHolder(cardProfileSource.cardHolder)
                    .cardNumber(cardProfileSource.cardNumber.cardNumberMask)
                    .colorRange(cardProfileSource.colorRange)
                    .cardIndex(
                        if (cardProfileSource.type == 1) nationalCodeUseCase.encrypt(
                            cert,
                            cardProfileSource.cardNumber.raw()
                        ) else cardProfileSource.cardNumber.index
                    )
                    .expireDate(cardProfileSource.expireDate)
                    .imageIdPattern(cardProfileSource.imageIdPattern)
                    .imageId(cardProfileSource.imageId)
                    .type(cardProfileSource.type)
                    .prefix(cardProfileSource.cardNumber.prefix)
                    .postfix(cardProfileSource.cardNumber.postfix)
                    .build()
            )
            .destinationCard(
                SdkCardProfile.builder()
                    .bankName(cardProfileDestination.bankName)
                    .cardHolder(cardProfileDestination.cardHolder)
                    .cardNumber(cardProfileDestination.cardNumber.cardNumberMask)
                    .colorRange(cardProfileDestination.colorRange)
                    .cardIndex(
                        if (cardProfileDestination.type == 1) nationalCodeUseCase.encrypt(
                            cert,
                            cardProfileDestination.cardNumber.raw()
                        ) else cardProfileDestination.cardNumber.index
                    )
                    .expireDate(cardProfileDestination.expireDate)
                    .imageIdPattern(cardProfileDestination.imageIdPattern)
                    .imageId(cardProfileDestination.imageId)
                    .type(cardProfileDestination.type)
                    .prefix(cardProfileDestination.cardNumber.prefix)
                    .postfix(cardProfileDestination.cardNumber.postfix)
                    .build()
            )
            .description(null)
            .addToFavorites(addToFavorites)
            .callerType(4)
            .build()

        // The unmasked card numbers and the timeout read in Bg travel alongside the request, while
        // the request itself carries only masked numbers.
        resultSubject.onNext(
            DigipayC2CDomain(
                param = sdkRequest,
                token = token,
                refreshToken = refreshToken,
                userToken = userId,
                authToken = authorizationToken,
                sourceCart = cardProfileSource.cardNumber.raw(),
                destinationCart = cardProfileDestination.cardNumber.raw(),
                timeoutMilis = timeoutMillis
            )
        )
    }


    private val picasso: Picasso by inject()

    /**
     * Passes both profiles unchanged and wraps the cert, description, optional requirements and
     * amount into one navigation model for the national-code screen.
     */
    override fun navigateToNationalCode(
        cert: String,
        nationalDescription: String,
        requirements: C2CPaymentRequirements?,
        amount: Long
    ) {
        navigateTo(
            FragmentCardAmountDirections.actionToNationalCode(
                cardProfileSource,
                cardProfileDestination,
                NavModelNationalCodeRequirements(
                    cert,
                    nationalDescription,
                    requirements,
                    amount
                )
            )
        )
    }

    /**
     * Applies only when arguments are null. Otherwise Bg replaces it with the bundle value or
     * false.
     */
    private var addToFavorites = true
}
