/*
 * Shows the confirmation step of a card-to-card transfer: amount, destination card number and
 * holder, bank logo, and two toggles for saving the card and repeating the transaction. The view
 * model is built from the navigation arguments, and three coroutines collect its flows while the
 * fragment is at least STARTED. navArgsFlow fills the static details, resultFlow drives the
 * confirm button's loading state and reports success to other screens, and uiStateFlow recolors
 * the toggles. Clicks only forward to view-model methods, so all toggle and submit state lives in
 * the view model.
 */
package com.prisalin.card_to_card.ui.confirmation

import formatting.formatAmount
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.common.utils.viewBinding
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.card_to_card.ui.confirmation.BottomSheetConfirmationCardToCardArgs
import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.BottomSheetConfirmationCardToCardBinding
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.onKeyboardStateChanged
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.register.ResponseRegisterCardDomain
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import theme.CardThemeValues
import viewutils.setIconSpacing

class BottomSheetConfirmationCardToCard : BaseBottomSheetFragment(
    R.layout.bottom_sheet_confirmation_card_to_card,
) {

    /**
     * Binds lazily to the layout passed to the base constructor, so it is usable only while the
     * view exists.
     */
    private val binding by viewBinding(BottomSheetConfirmationCardToCardBinding::bind)
    private val themeValues = CardThemeValues()
    private val navArgs: BottomSheetConfirmationCardToCardArgs by navArgs()
    /**
     * These getters read themeValues on every access; their values are passed to
     * ContextCompat.getColor below, so they are used as color resource ids.
     */
    val inactiveColor: Int get() = themeValues.inactiveColor
    val inactiveIconSpacing: Int get() = themeValues.inactiveIconSpacing
    val activeColor: Int get() = themeValues.activeColor
    val activeIconSpacing: Int get() = themeValues.activeIconSpacing
    /**
     * Koin creates the view model on first access and hands it the parsed navigation arguments as
     * its constructor parameter.
     */
    private val viewModel: ViewModelConfirmationCardToCard by viewModel {
        parametersOf(navArgs)
    }
    /**
     * Exposes the same view model to the base class.
     */
    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the hint once the field gains focus; nothing here restores it when focus is lost.
        binding.editTextActivationCardToCard.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.textInputLayoutActivationCardToCard.hint = ""
            }
        }

        // repeatOnLifecycle cancels collection when the fragment drops below STARTED and starts a
        // fresh collect on each return, so every restart redraws the details.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED){
                viewModel.navArgsFlow.collect {
                    binding.imageViewBankLogoActivationCardToCard.setIconSpacing(
                        R.color.bank_logo_background,
                        null,
                        0,
                        16
                    )
                    // The emitted value is ignored and the fields are read from navArgs directly;
                    // a null profile or image id still calls the loader, with an empty id.
                    LoadWithGlide.loadImage(
                        binding.imageViewBankLogoActivationCardToCard,
                        navArgs.cardProfile?.imageId.orEmpty()
                    )
                    // Skipped entirely when the fragment has no context; inside, this is the
                    // Context that formatAmount receives.
                    context?.apply {
                        binding.textViewAmountActivationCardToCard.text =
                            navArgs.cardToCardInfo.amount?.formatAmount(this)
                        binding.textViewCardNumberActivationCardToCard.apply {
                            // Uses a Persian locale when rendering the formatted card number.
                            setTextLocale(Locale("fa"))
                            text = navArgs.cardProfile?.cardNumberC2C?.format(true)
                        }
                        binding.textViewCardHolderActivationCardToCard.apply {
                            text = navArgs.cardProfile?.cardHolder
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED){
                // Each emission updates the button; a null result is skipped for both branches.
                viewModel.resultFlow.collect { result: Resource<ResponseRegisterCardDomain>? ->
                    if (result?.status == Resource.Status.SUCCESS) {
                        // A SUCCESS with null data posts nothing. Otherwise a listener registered
                        // under this key receives status = true.
                        result.data?.let {
                            setFragmentResult(
                                "status-update-cards-destination",
                                bundleOf("status" to true)
                            )
                        }
                    }
                    // Loading is shown only for LOADING, so SUCCESS and any other status both
                    // clear it.
                    if (result != null) {
                        binding.buttonConfirmActivationCardToCard.apply {
                            setLoading(result.status == Resource.Status.LOADING)
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect {
                    // Each toggle is styled the same way: text color, icon tint and icon spacing
                    // all switch on one boolean from the UI state.
                    binding.textViewSaveCardActivationCardToCard.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            if (it.saveCardSelected) activeColor else inactiveColor
                        )
                    )
                    // SRC_IN keeps the icon's shape and replaces its color with the resolved one.
                    binding.imageViewSaveCardActivationCardToCard.colorFilter =
                        PorterDuffColorFilter(
                            ContextCompat.getColor(
                                requireContext(),
                                if (it.saveCardSelected) activeColor else inactiveColor
                            ), PorterDuff.Mode.SRC_IN
                        )
                    // Selected passes (activeIconSpacing, null, null); unselected passes (null,
                    // inactiveIconSpacing, 2); the last argument is Int.MAX_VALUE in both cases.
                    binding.imageViewSaveCardActivationCardToCard.setIconSpacing(
                        if (it.saveCardSelected) activeIconSpacing else null,
                        if (it.saveCardSelected) null else inactiveIconSpacing,
                        if (it.saveCardSelected) null else 2,
                        Int.MAX_VALUE
                    )
                    binding.textViewRepeatTransactionActivationCardToCard.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            if (it.repeatSelected) activeColor else inactiveColor
                        )
                    )
                    binding.imageViewRepeatTransactionActivationCardToCard.colorFilter =
                        PorterDuffColorFilter(
                            ContextCompat.getColor(
                                requireContext(),
                                if (it.repeatSelected) activeColor else inactiveColor
                            ), PorterDuff.Mode.SRC_IN
                        )
                    binding.imageViewRepeatTransactionActivationCardToCard.setIconSpacing(
                        if (it.repeatSelected) activeIconSpacing else null,
                        if (it.repeatSelected) null else inactiveIconSpacing,
                        if (it.repeatSelected) null else 2,
                        Int.MAX_VALUE
                    )
                }
            }
        }

        binding.apply {
            // Enabled unconditionally whenever the view is created.
            buttonConfirmActivationCardToCard.isEnabled = true
            imageViewRepeatTransactionActivationCardToCard.setOnClickListener { onRepeatTransactionClicked(it) }
            textViewRepeatTransactionActivationCardToCard.setOnClickListener { onRepeatTextClicked(it) }
            imageViewSaveCardActivationCardToCard.setOnClickListener { onSaveCardClicked(it) }
            // The save-card label goes through onCancelClicked, which calls the same toggleDetails
            // as the save-card icon.
            textViewSaveCardActivationCardToCard.setOnClickListener { onCancelClicked(it) }
            buttonConfirmActivationCardToCard.setOnClickListener { onSubmitClicked(it) }
        }

        // Scroll to the end of the content when the keyboard opens
        binding.root.onKeyboardStateChanged { visible ->
            if (visible) {
                // Scrolls by the first child's height, which targets the bottom of the content;
                // nothing happens if the root has no child.
                binding.root.apply {
                    getChildAt(0)?.apply {
                        val scrollY = height
                        binding.root.smoothScrollTo(0, scrollY)
                    }
                }

            }
        }
    }

    private fun onCancelClicked(view: View) {
        viewModel.toggleDetails()
    }

    private fun onSubmitClicked(view: View) {
        // Sends the field's current text, an empty string when nothing was typed.
        viewModel.navigateToBottomSheetEnterPasswordAndSaveCard(binding.editTextActivationCardToCard.text.toString())
    }

    private fun onRepeatTransactionClicked(view: View) {
        viewModel.repeatTransaction()
    }

    private fun onRepeatTextClicked(view: View) {
        // Same call as the repeat icon, so tapping either the label or the icon has one effect.
        viewModel.repeatTransaction()
    }

    private fun onSaveCardClicked(view: View) {
        viewModel.toggleDetails()
    }

}
