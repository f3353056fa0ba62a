/*
 * Shows the last step of a cashout to a bank card: the destination card, the remaining cap and an
 * amount field, with a continue button that emits the withdrawal request. Navigation arguments
 * fill the card view, the lazily built card number and each emitted CashoutCardModel. Typed text
 * is parsed into the shared amount value, which the presenter reads through getAmount, along with
 * getWithdraw and getCashoutInfo. The presenter calls back to toggle loading, enable the button,
 * flag the amount and navigate. The withdraw stream exists only after onViewCreated assigns it.
 */
package com.prisalin.app.android.ui.cashout.card.final_step

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.ui.topUp.dpToPx
import app.common.util.extension.hideSoftKeyboard
import app.common.util.extension.setAmountText
import app.common.util.extension.tint
import app.common.util.extension.toColor
import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.MutableValue
import com.prisalin.app.android.domain.model.cashout.CashoutTypeEnum
import com.prisalin.app.android.domain.model.cashout.card.CardInfoModel
import com.prisalin.app.android.domain.model.cashout.card.CashoutCardModel
import com.prisalin.app.android.domain.model.cashout.card.PanType
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.view.input.bankcard.CardNumber
import com.prisalin.app.extension.watchAfterTextChanged
import com.prisalin.navigation.model.cashout.card.CashoutInfoArgs
import com.prisalin.navigation.model.cashout.card.NavPanType
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_cashout_to_card_final_step.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentCashoutToCardFinalStep : FragmentBase(), CashoutToCardFinalStepView {

    /**
     * Assigned at the end of onViewCreated; reading it through getWithdraw before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var withdraw: Observable<CashoutCardModel>
    /**
     * Mirrors the last value passed by the presenter so the button state and this field agree.
     */
    private var isLoading: Boolean = false
    private var isContinueEnabled: Boolean = false

    override fun getWithdraw(): Observable<CashoutCardModel> = withdraw

    /**
     * Resets the amount field to its normal look: verified background, blue description colour and
     * empty description text.
     */
    override fun showVerifiedAmount() {
        editText_cashout_to_card_final_step_amount
            .setBackgroundResource(R.drawable.shape_text_input_edit_text_verified)

        textView_cashout_to_card_final_step_description
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_500))

        textView_cashout_to_card_final_step_description
            .text = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar_2,
            drawableRes = R.drawable.ic_info_grey_6,
            title = getString(R.string.cashout_to_card_final_step_title),
            onClickRight = {
                navigateWithDirections(
                    CashoutToCardFinalStepDirections.actionToWebView(
                        args.cashoutInfo.tacUrl,
                        getString(R.string.terms_title),
                        true
                    )
                )
            },
            drawableLeftRes = R.drawable.arrow_back,
            onClickLeft = {
                findNavController().y()
            }
        )
        // The !! throws if the colour state list resource cannot be resolved.
        button_cashout_to_card_final_step_continue.setBackgroundTint(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.progress_button_color_states
            )!!
        )

        textView_cashout_to_card_remaining_cap_amount.setAmountText(
            args.cashoutInfo.remainingCap.toInt(),
            resources.getDimension(R.dimen.dimen_14sp).toInt(),
            resources.getDimension(R.dimen.dimen_10sp).toInt(),
            true
        )

        // Fills the card with a top-to-bottom gradient built from the argument colours in list
        // order, with corners rounded by 16dp converted to pixels.
        bankCardSmall_cashout_to_card_destination_card.setCardBackground(
            GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                args.cardInfo.colorRange.map {
                    it.toColor()
                }.toIntArray()
            ).apply {
                cornerRadius = requireContext().dpToPx(16)
            }
        )
        // With an empty image id no load is started and the logo view keeps whatever it already
        // shows.
        if (args.cardInfo.imageId.isNotEmpty()) {
            useCase.loadImage(
                args.cardInfo.imageId,
                m.a.a.a.a(),
                imageView = bankCardSmall_cashout_to_card_destination_card.logoImageView
            )
        }
        bankCardSmall_cashout_to_card_destination_card.setCardDesc(getString(R.string.withdraw_to_card_label))
        bankCardSmall_cashout_to_card_destination_card.setBankName(args.cardInfo.bankName)
        bankCardSmall_cashout_to_card_destination_card.setCardHolder(args.cardInfo.name)
        // A full PAN is shown formatted; any other type is shown masked, because only the prefix
        // and postfix are known.
        bankCardSmall_cashout_to_card_destination_card.setCardNumber(
            if (args.cardInfo.type == NavPanType.PAN) {
                cardNumber.formatted()
            } else {
                cardNumber.masked()
            }
        )
        // Starts the screen in the non-error state before any amount is typed.
        showVerifiedAmount()
        editText_cashout_to_card_final_step_amount
            .hint = getString(R.string.cashout_to_card_amount_hint)

        editText_cashout_to_card_final_step_amount
            .watchAfterTextChanged { textInput ->
                textInput?.let {
                    // Unparseable or too-large text falls back to zero, e.g. "1500" gives 1500
                    // while "" or "12a" gives 0. A null input leaves the amount unchanged.
                    amount.set(it.toLongOrNull() ?: 0L)
                }

                // A null input compares as not equal to 0 here, so it clears the hint just like
                // non-empty text.
                if (textInput?.length == 0) {
                    editText_cashout_to_card_final_step_amount.hint =
                        getString(R.string.wallet_transfer_amount_hint)
                } else {
                    editText_cashout_to_card_final_step_amount.hint = ""
                }
            }
        editText_cashout_to_card_final_step_amount
            .setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_rial_gray
                )!!.tint(R.color.black, requireContext()), null, null, null
            )

        // The model is built when the click happens, so it carries the amount typed most recently
        // rather than the amount at setup time.
        val continueButton = RxView.clicks(button_cashout_to_card_final_step_continue)
            .map {
                CashoutCardModel(
                    amount = amount.get(),
                    nationalCode = args.cardInfo.nationalCode,
                    cardInfoModel = CardInfoModel(
                        getCardNumber().digits(),
                        args.cardInfo.expireDate,
                        getCardNumber().prefix(),
                        PanType.fromValue(args.cardInfo.type.panType),
                        if (args.cardInfo.type == NavPanType.PAN)
                            getCardNumber().index()
                        else {
                            args.cardInfo.index
                        }
                    ),
                    certFile = args.cashoutInfo.certFile,
                    cashoutType = CashoutTypeEnum.CARD
                )
            }
            .F {
                button_cashout_to_card_final_step_continue.hideSoftKeyboard()
            }

        // The presenter subscribes to this through getWithdraw.
        withdraw = continueButton
    }

    /**
     * Inclusive pop removes the whole cashout-to-card graph, not just this screen.
     */
    override fun popToCashoutGraph() {
        findNavController().popBackStack(R.id.nav_graph_cashout_to_card, true)
    }

    override fun setLoading2(loading: Boolean) {
        // Stored so the field and the button's loading indicator stay in step.
        isLoading = loading
        button_cashout_to_card_final_step_continue.setLoading(isLoading)
    }

    override fun setContinueEnabled(continueEnabled: Boolean) {
        isContinueEnabled = continueEnabled
        button_cashout_to_card_final_step_continue.isEnabled = isContinueEnabled
    }

    /**
     * Marks the amount field invalid and fills the description with the allowed minimum and
     * maximum from the cashout arguments, shown in the error colour.
     */
    override fun showAmountError() {
        editText_cashout_to_card_final_step_amount
            .setBackgroundResource(R.drawable.shape_text_input_edit_text_not_verified)

        textView_cashout_to_card_final_step_description
            .text = String.format(
            getString(R.string.text_wallet_transfer_min_max_description),
            args.cashoutInfo.minAmount,
            args.cashoutInfo.maxAmount
        )

        textView_cashout_to_card_final_step_description
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.pin_error))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so the presenter gets this fragment's
        // lifecycle events only between those two callbacks.
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cashout_to_card_final_step, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    /**
     * Provided as a view model by Koin, so it is created lazily on first access in onCreate.
     */
    private val presenter: PresenterCashoutToCardFinalStep by viewModel()

    private val useCase: ImageLoader by inject()

    private val args: CashoutToCardFinalStepArgs by navArgs()
    /**
     * Built lazily from the arguments. Non-PAN types join the prefix and postfix around six x
     * characters, giving a number that can be masked for display.
     */
    private val cardNumber: CardNumber by lazy {
        if (args.cardInfo.type == NavPanType.PAN) {
            CardNumber(args.cardInfo.panNumber)
        } else {
            CardNumber(args.cardInfo.preFix + "xxxxxx" + args.cardInfo.postFix)
        }
    }
    /**
     * Lazy, so the arguments are first read when getCashoutInfo is called, not at construction.
     */
    private val cashoutInfo: CashoutInfoArgs by lazy { args.cashoutInfo }
    /**
     * Shared with the presenter through getAmount and written by the text watcher. It starts at
     * zero until text is typed.
     */
    private val amount: MutableValue<Long> = MutableValue(0L)

    override fun getCashoutInfo(): CashoutInfoArgs = cashoutInfo

    override fun getAmount(): MutableValue<Long> = amount

    fun getCardNumber(): CardNumber = cardNumber

    /**
     * Replaces the stream that getWithdraw returns. A subscriber that already holds the old stream
     * keeps it.
     */
    fun setWithdraw(withdraw: Observable<CashoutCardModel>) {
        this.withdraw = withdraw
    }

    /**
     * Pops back to the home fragment, keeping home on the stack, and passes the draft URL under
     * the "BUNDLE_DRAFT_URL" key to the transaction detail screen.
     */
    override fun navigateToTransactionDetail(draftUrl: String) {
        navigateWithAction(
            R.id.action_cashout_card_inquiry_to_transaction_detail,
            bundleOf(
                "BUNDLE_DRAFT_URL" to draftUrl
            ),
            NavOptions.Builder().setPopUpTo(
                R.id.fragment_home,
                false
            ).build()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
