/*
 * Shows the screen where a card-to-card transfer amount is entered, for a source and destination
 * card passed in as navigation arguments. The view model is built from those arguments. When a
 * START_C2C_SDK command arrives on the common command bus, the view model is asked to start the
 * SDK with the user token. Its messageEvent then delivers Card2CardSdkArgs, which launchSdk turns
 * into a Card2CardSdk session. The fragment also serves as that session's CardInputFormatter,
 * encrypting each card's raw number. Activity results go to the session, and its success or
 * failure callback navigates through the view model and then clears the session.
 */
package com.prisalin.card2card.ui.amount

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import androidx.navigation.fragment.navArgs
import com.prisalin.card2card.R
import com.prisalin.card2card.databinding.FragmentAmountCard2CardBinding
import com.prisalin.card2card.sdk.Card2CardSdkArgs
import com.prisalin.card2card.sdk.Card2CardSdkConfig
import com.prisalin.card2card.sdk.PaymentDetailMapper
import com.prisalin.common.base.CommonBaseHelper
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.base.collectFlow as collect
import com.prisalin.common.extensions.formatNumber
import app.common.util.extension.tint
import com.prisalin.app.android.domain.usecase.card.profile.Encryptor
import com.prisalin.sdk.c2c.Card2CardSdk
import com.prisalin.sdk.c2c.CardInputFormatter
import com.prisalin.sdk.c2c.android.ResultHandler
import com.prisalin.sdk.c2c.android.domain.error.SdkErrorModel
import com.prisalin.sdk.c2c.android.domain.model.c2c.PaymentCard2CardDomain
import kotlinx.coroutines.Job
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentAmountCard2Card : FragmentBase(), CardInputFormatter {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAmountCard2CardBinding

    private val viewModel: ViewModelAmountCard2Card by viewModel {
        // Koin hands these five values to the view model's definition by position, so their order
        // must match what that definition expects.
        parametersOf(navArguments.sourceCard, navArguments.sourceCardId, navArguments.destinationCard, navArguments.destinationCardId, navArguments.amountLimit)
    }

    /**
     * Set by launchSdk and reset to null by either SDK callback; activity results reach the SDK
     * only while this is non-null.
     */
    private var sdkSession: Card2CardSdk? = null

    private val navArguments: FragmentAmountCard2CardArgs by navArgs()

    private val cardNumberFormatter: Encryptor by inject()

    /**
     * The collection started in onResume, kept so a later resume can tell whether it is still
     * running.
     */
    private var commandsJob: Job? = null

    override fun onResume() {
        super.onResume()
        // The handlers live as long as the view, so a resume adds them only once per view.
        if (commandsJob?.isActive == true) return

        // Only the START_C2C_SDK key does anything: it starts the SDK with the user token, then
        // that command is consumed on the bus. Other keys are ignored and left as they are.
        commandsJob = collect(flow = commandBus.commandStore().asFlow()) {
            if (it.key == "START_C2C_SDK") {
                viewModel.startSdkWithUserToken()
                commandBus.consumeCommand("START_C2C_SDK")
            }
        }

        // The callback is tied to this fragment's view lifecycle, so the dispatcher drops it when
        // the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onReturnClicked()
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar widget is a child of the bound toolbar view, so it is looked up by id.
        val toolbar = binding.toolbar.findViewById<Toolbar>(R.id.toolbar_2)
        setupToolbar(
            toolbar = toolbar,
            title = getString(R.string.transfer_amount),
            titleColor = -1,
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { viewModel.onReturnClicked() }
        )
        binding.cardFrom.setCardDesc(getString(R.string.card_add_payment_from_desc))
        binding.cardTo.setCardDesc(getString(R.string.card_add_payment_to_desc))

        // When the fragment has no context, this is null and the amount field shows no end
        // drawable.
        val rial: Drawable? = context?.let {
            AppCompatResources.getDrawable(it, R.drawable.ic_rial_black)?.tint(
                R.color.black,
                context = it
            )
        }
        binding.editTextCardAmount.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rial, null)
        binding.editTextCardAmount.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rial, null)
        // The hint uses the same min and max bounds from amountLimit that the amount error message
        // in observeViewModel uses.
        binding.editTextCardAmount.hint = getString(
            R.string.hint_card_amount_format,
            navArguments.amountLimit.minAmount.toString().formatNumber(),
            navArguments.amountLimit.maxAmount.toString().formatNumber()
        )

        observeViewModel()
    }

    private fun observeViewModel() {
        // A launch happens only when getContentIfNotHandled yields content for an event.
        viewModel.messageEvent.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let {
                launchSdk(it)
            }
        })

        // True shows the range message built from the limit's bounds; false clears the field's
        // error.
        viewModel.amountError.observe(viewLifecycleOwner, Observer { isInvalid ->
            binding.textInputCardAmount.error = if (isInvalid) getString(
                R.string.error_card_amount_format,
                navArguments.amountLimit.minAmount.toString().formatNumber(),
                navArguments.amountLimit.maxAmount.toString().formatNumber()
            ) else null
        })

        // This observer and the next three do nothing with the value; they only keep those
        // LiveData observed for as long as the view exists.
        viewModel.bankCertResult.observe(viewLifecycleOwner, Observer { })

        viewModel.userTokenResult.observe(viewLifecycleOwner, Observer { })

        viewModel.checkSourceResult.observe(viewLifecycleOwner, Observer { })

        viewModel.verifyCardResult.observe(viewLifecycleOwner, Observer { })
    }

    private val commandBus: CommonBaseHelper by inject()

    override fun formatForDestinationCard(input: String?): String {
        // Returns "" when the input is null or empty, or when the destination card's raw number is
        // empty. Otherwise the raw number encrypted under the text (the certificate the SDK hands).
        return input?.takeIf { it.isNotEmpty() }?.let { text ->
            navArguments.destinationCard.cardNumber.raw().takeIf { it.isNotEmpty() }
                ?.let { cardNumberFormatter.encrypt(text, it) }
        } ?: ""
    }

    /**
     * Same rule as formatForDestinationCard, using the source card's raw number: "" for null or
     * empty input, or for an empty raw number.
     */
    override fun formatForSourceCard(input: String?): String {
        return input?.takeIf { it.isNotEmpty() }?.let { text ->
            navArguments.sourceCard.cardNumber.raw().takeIf { it.isNotEmpty() }
                ?.let { cardNumberFormatter.encrypt(text, it) }
        } ?: ""
    }

    /**
     * Both SDK callbacks call this with null once a session has finished.
     */
    fun setSdkSession(sdkSession: Card2CardSdk?) {
        this.sdkSession = sdkSession
    }

    /**
     * Each call builds a new session and replaces any earlier one. The fragment is passed as both
     * host and card input formatter, and the token comes from the navigation arguments, not from
     * args.
     */
    private fun launchSdk(args: Card2CardSdkArgs) {
        sdkSession = Card2CardSdk.builder()
            .fragment(this)
            .sdkKey(args.sdkKey)
            .onSuccess(object : Card2CardSdk.OnSuccessListener {
                override fun onSuccess(
                    paymentCard2CardDomain: PaymentCard2CardDomain,
                    status: ResultHandler.PAYMENT_STATUS?
                ) {
                    viewModel.navigateToPaymentDetail(PaymentDetailMapper.map(paymentCard2CardDomain))
                    setSdkSession(null)
                }
            })
            .onFailure(object : Card2CardSdk.OnFailureListener {
                override fun onFailure(sdkErrorModel: SdkErrorModel, status: ResultHandler.PAYMENT_STATUS?) {
                    // Error code -5 routes to navigateBackToMain; every other code routes to
                    // navigateToMain. The session is cleared either way.
                    if (sdkErrorModel.code == -5) {
                        viewModel.navigateBackToMain()
                    } else {
                        viewModel.navigateToMain()
                    }
                    setSdkSession(null)
                }
            })
            .config(
                Card2CardSdkConfig(
                    args.paymentId,
                    args.merchantId,
                    args.terminalId,
                    args.amount,
                    args.digiPayParams
                )
            )
            .cardInputFormatter(this)
            .token(navArguments.sdkToken)
            .build()
            .apply {
                start()
            }
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When REQUEST_CODE is null, the comparison is false and no result is forwarded.
        if (requestCode == Card2CardSdk.REQUEST_CODE?.toInt()) {
            sdkSession?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated layout binds to the view model directly, and setting the lifecycle owner
        // lets its LiveData expressions refresh while the view lives.
        binding = FragmentAmountCard2CardBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
}
