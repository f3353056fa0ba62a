/*
 * Collects and validates the amount for a wallet transfer to one recipient, and forwards the
 * user's actions to a presenter through Rx subjects and observables. onCreate reads the recipient
 * and back-navigation mode from arguments. onViewCreated binds the input, the toolbar and the
 * continue button. The presenter is expected to call showLimits before the typed amount is
 * checked, since the min, max and cap fields start at 0. Until then, any positive amount is above
 * the zero cap and shows the cap error.
 */
package com.prisalin.app.android.ui.wallet.transfer.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.common.extension.displayAmount
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.wallet.transfer.RequestCreateWalletTransferTicketDomain
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress
import extensions.bindTextWatcher
import com.prisalin.common.utils.KeyboardUtils
import com.prisalin.app.android.util.getColorCompat
import viewutils.setAmount
import app.common.util.extension.tint
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import java.text.NumberFormat
import java.util.concurrent.TimeUnit
import transformation.ImageTransformation

class FragmentWalletTransferAmount : FragmentBase(), WalletTransferAmountView {

    /**
     * When true, navigateBack removes the whole transfer graph instead of just this screen. It is
     * set from arguments in onCreate.
     */
    private var popToGraph = false
    /**
     * Added as a lifecycle observer in onCreate and removed in onDestroy, so it follows this
     * fragment's lifecycle.
     */
    private val presenter: PresenterWalletTransferAmount by inject()

    /**
     * Holds the last non-empty amount typed. Clearing the field leaves the previous value in place
     * rather than resetting it to 0.
     */
    override val amount: Variable<Long> = Variable(0)

    override var ticketRequestSubject: PublishSubject<RequestCreateWalletTransferTicketDomain> =
        PublishSubject.create()

    override val navigationSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Replaced in onViewCreated by the stream of button clicks, so anything reading it before then
     * gets the placeholder subject, which never emits here.
     */
    override var clickObservable: Observable<AmountRange> = PublishSubject.create<AmountRange>()

    private var destinationName: String = ""
    private var destinationSurname: String? = null
    private var avatarUrl: String? = null
    private val imageLoader: ImageLoader by inject()

    fun onVisibilityChanged(visible: Boolean) {
    }

    fun getToolbarColor(): Int {
        // Falls back to -1 when the fragment has no context.
        return context?.getColorCompat(android.R.color.white) ?: -1
    }

    /**
     * This setter and the one for enabled call requireView, so they throw if set while no view
     * exists.
     */
    override var loading: Boolean = false
        set(value) {
            field = value
            requireView().findViewById<ButtonProgress>(R.id.button_wallet_transfer_continue)
                .setLoading(value)
        }

    private var enabledState: Boolean = false

    override var enabled: Boolean
        get() = enabledState
        set(value) {
            enabledState = value
            requireView().findViewById<ButtonProgress>(R.id.button_wallet_transfer_continue)
                .isEnabled = value
        }

    /**
     * Uses the default locale's number format. It is passed to displayAmount in showLimits.
     */
    private val numberFormat = NumberFormat.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        requireActivity().onBackPressedDispatcher.addCallback(this@FragmentWalletTransferAmount, backCallback)
        // Without arguments there is no recipient, so the fragment pops itself off the back stack
        // instead.
        arguments?.let { args ->
            this.destinationName = args.getString(Args.nameKey()).orEmpty()
            this.avatarUrl = args.getString(Args.avatarKey())
            this.destinationSurname = args.getString(Args.surnameKey())
            this.popToGraph = args.getBoolean(Args.popToGraphKey())
        } ?: run {
            findNavController().popBackStack()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_wallet_transfer_confirm, container, false)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        backCallback.remove()
        super.onDestroy()
    }

    /**
     * Enabled from creation, so the system back press always goes through navigateBack and honours
     * popToGraph.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateBack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("FragmentWalletTransferAmount")
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_2)
        setupToolbar(
            toolbar,
            getString(R.string.fragment_wallet_transfer_title),
            rightActionImageRes = R.drawable.ic_info_black,
            onRightActionClick = { navigationSubject.onNext(Unit) },
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { navigateBack() }
        )
        val text_card_amount = requireView().findViewById<TextInputEditText>(R.id.editText_wallet_transfer)
        // Runs on each text change. Every non-empty string is parsed with toLong, both to update
        // amount and to choose a message below.
        text_card_amount.bindTextWatcher { amount ->
            amount?.let { if (it.isNotEmpty()) this.amount.value = it.toLong() }

            // The hint shows only while the field is empty, so it does not sit behind typed
            // digits.
            text_card_amount.hint = if (amount?.isEmpty() == true) getString(R.string.wallet_transfer_amount_hint) else ""
            amount?.let { str ->
                if (str.isNotEmpty()) {
                    val l_amount: Long = str.toLong()
                    val textView = requireView().findViewById<TextView>(
                        R.id.text_view_wallet_transfer_min_max_description)
                    val editText =
                        requireView().findViewById<TextInputEditText>(R.id.editText_wallet_transfer)
                    textView.run {
                        // The checks run in order: remaining cap first, then max, then min. For
                        // example, with min 1000, max 50000 and cap 20000, typing 30000 shows only
                        // the cap error. Typing 500 shows the lower-amount error. Typing 5000
                        // restores the blue min/max description.
                        if (l_amount > remainingCap) {
                            setText(R.string.exceeded_remaining_cap_error)
                            editText.setBackgroundResource(R.drawable.shape_text_input_edit_text_not_verified)
                            textView.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.pin_error
                                )
                            )
                        }  else if (l_amount > maxAmount) {
                            setText(R.string.exceeded_amount_error)
                            editText.setBackgroundResource(R.drawable.shape_text_input_edit_text_not_verified)
                            textView.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.pin_error
                                )
                            )
                        } else if (l_amount < minAmount) {
                            setText(R.string.lower_amount_error)
                            editText.setBackgroundResource(R.drawable.shape_text_input_edit_text_not_verified)
                            textView.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.pin_error
                                )
                            )
                        }else {
                            editText.setBackgroundResource(R.drawable.shape_text_input_edit_text_verified)
                            textView.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.blue_500
                                )
                            )
                            // Resets the description text, which one of the error branches may
                            // have replaced.
                            textView.text = getString(R.string.text_wallet_transfer_min_max_description, minAmount.toString(), maxAmount.toString())

                        }

                    }
                }
            }
        }
        val button = requireView().findViewById<ButtonProgress>(R.id.button_wallet_transfer_continue)
        // The !! throws if the colour state list resource cannot be resolved.
        val colorState = ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!
        button.setBackgroundTint(colorState)

        // Hides the keyboard on every click, before throttling. It then snapshots the current
        // limits and amount into an AmountRange. throttleFirst passes on only the first click in
        // each one-second window, so a double tap yields a single range.
        clickObservable = RxView.clicks(button).doOnNext {
            KeyboardUtils.hideKeyboard(button)
            } .map{AmountRange(minAmount = minAmount, maxAmount = maxAmount, amount = amount.value)}
            .throttleFirst(1, TimeUnit.SECONDS)


        text_card_amount.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(),
                R.drawable.ic_rial_gray)!!.tint(
                R.color.black, requireContext()), null, null, null
        )
        // Must run after the view exists, since bindRecipient looks up its views with requireView.
        bindRecipient()
        requireView().findViewById<View>(R.id.view_transferable_amount).requestFocus()
        // Starts the field in the verified style with a blue description. The watcher switches
        // these only after input.
        text_card_amount.setBackgroundResource(R.drawable.shape_text_input_edit_text_verified)

        requireView().findViewById<TextView>(R.id.text_view_wallet_transfer_min_max_description).run {
            setTextColor(
                ContextCompat.getColor(requireContext(), R.color.blue_500))
        }
    }

    override fun showDialog(titleRes: Int, messageRes: Int, description: String) {
        // Shows nothing if the fragment has no context. The dialog's positive click does nothing
        // beyond what DialogHelper does.
        context?.let { ctx ->
            DialogHelper.showInfo(context = ctx,
                title = titleRes,
                text = messageRes,
                den1 = description,
                onPositiveClick = {})
        }
    }

    /**
     * Emits a ticket request built from the current amount and the name value read from arguments,
     * with no message.
     */
    override fun submitRequest() {
        ticketRequestSubject.onNext(
            RequestCreateWalletTransferTicketDomain(
                amount = amount.value, destCellNumber = destinationName, message = null
            )

        )
    }

    override var maxAmount: Long = 0
    override var minAmount: Long = 0
    override var remainingCap: Long = 0

    /**
     * Stores the limits that the text watcher and the click mapping read later. It also resets the
     * hint and writes the min/max description.
     */
    override fun showLimits(min: Long, max: Long, remainingcap: Long, limit: Long) {
        minAmount = min
        maxAmount = max
        remainingCap = remainingcap
        requireView().findViewById<TextInputEditText>(R.id.editText_wallet_transfer)
            .hint = getString(R.string.wallet_transfer_amount_hint)

        requireView().findViewById<TextView>(R.id.text_view_wallet_transfer_min_max_description)
            .text =
            getString(R.string.text_wallet_transfer_min_max_description, min.toString(), max.toString())

        val text_view_wallet_transfer_remainingcap =
            requireView().findViewById<TextView>(R.id.text_view_wallet_transfer_remainingcap)
        // Shows the remaining cap as an Int, using the 12sp dimension for both size arguments of
        // setAmount.
        text_view_wallet_transfer_remainingcap.setAmount(
            remainingcap.toInt(),
            resources.getDimension(R.dimen.dimen_12sp).toInt(),
            resources.getDimension(R.dimen.dimen_12sp).toInt()
        )

        // Replaces the character U+066C with U+066B in the min and max strings formatted by
        // displayAmount.
        getString(R.string.error_card_amount_format,
            min.displayAmount(numberFormat).replace(
                "\u066c",
                "\u066b"
            ),
            max.displayAmount(numberFormat).replace(
                "\u066c",
                "\u066b"
            )
        )

    }

    private fun bindRecipient() {
        val surnameView = requireView().findViewById<TextView>(R.id.wallet_transfer_destination_surname)
        val destSurname = destinationSurname
        // A null or empty surname shows the name alone. Otherwise both are combined with the
        // wallet_transfer_name_format string.
        if (destSurname != null && destSurname.isNotEmpty()) {
            surnameView.text = String.format(getString(R.string.wallet_transfer_name_format), destinationName, destSurname)
        } else {
            surnameView.text = destinationName
        }

        val url = avatarUrl
        // With no avatar URL, the placeholder drawable is set directly. With a URL, the same
        // placeholder is passed to the image loader.
        if (url != null) {
            imageLoader.load(
                url = url,
                transformation = ImageTransformation(),
                placeholder = R.drawable.ic_placeholder_contacts,
                imageView = requireView().findViewById(R.id.wallet_transfer_user_avatar)
            )
        } else {
            requireView().findViewById<ImageView>(R.id.wallet_transfer_user_avatar)?.let { iv ->
                iv.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_placeholder_contacts))
            }
        }
    }

    /**
     * Closing from the presenter follows the same back-navigation rule as the toolbar and the
     * system back button.
     */
    override fun close() = navigateBack()

    private fun navigateBack() {
        if (popToGraph) {
            // Pop the entire nav_graph_wallet_transfer from the back stack
            findNavController().popBackStack(R.id.nav_graph_wallet_transfer, true)
        } else {
            // Pops only this destination, leaving the earlier transfer screens on the stack.
            findNavController().popBackStack()
        }
    }
}
