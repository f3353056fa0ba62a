/*
 * Shows a bottom sheet that confirms repeating a card-to-card transfer and sends the text typed
 * into its field to the view model on submit. The amount, card number, holder name and bank logo
 * come from the navigation arguments. Koin builds the view model from those same arguments. Two
 * coroutines tied to the STARTED state collect the view model's card-info and loading flows. Each
 * card-info emission redraws the views, and each loading value switches the submit button between
 * busy and ready.
 */
package com.prisalin.card_to_card.ui.confirmationRepeatTransAction

import android.os.Bundle
import android.view.View
import android.view.View.OnFocusChangeListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.BaseBottomSheetFragment
import theme.CardThemeValues
import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.BottomSheetConfirmationRepeatTransActionCardToCardBinding
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.onKeyboardStateChanged
import com.prisalin.imageloader.LoadWithGlide
import formatting.formatAmount
import java.util.Locale
import kotlinx.coroutines.launch
import com.prisalin.card_to_card.ui.confirmationRepeatTransAction.BottomSheetConfirmationRepeatTransactionCardToCardArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import utils.ViewUtils
import com.prisalin.common.utils.viewBinding

class BottomSheetConfirmationRepeatTransactionCardToCard :
    BaseBottomSheetFragment(R.layout.bottom_sheet_confirmation_repeat_trans_action_card_to_card) {

    private val cardThemeValues = CardThemeValues()
    private val binding by viewBinding(BottomSheetConfirmationRepeatTransActionCardToCardBinding::bind)
    private val navArgs by navArgs<BottomSheetConfirmationRepeatTransactionCardToCardArgs>()
    /**
     * The navigation arguments are the Koin parameter, so the view model works on the same data
     * the sheet displays.
     */
    private val viewModel: ViewModelConfirmationRepeatTransActionCardToCard by viewModel {
        parametersOf(navArgs)
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.editText.onFocusChangeListener =
            OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (hasFocus) binding.textInputLayout.hint = ""
            }


        lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so the
            // views are filled again after each restart.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The emitted value is ignored; every emission rebuilds the views from navArgs.
                viewModel.getCardInfoFlow().collect { _ ->
                    binding.imageViewBankLogoActivationCardToCard.apply {
                        ViewUtils.setBackground(
                            this,
                            R.drawable.ic_bank_placeholder,
                            null,
                            0,
                            16
                        )

                        LoadWithGlide.loadImage(
                            this,
                            navArgs.profile?.imageId ?: "",
                        )
                    }
                    // When the fragment is detached, context is null and the text views keep their
                    // previous content.
                    context?.let {
                        binding.textViewAmount.text =
                            navArgs.info.amount?.formatAmount(it)
                        // The locale is set before the card number text is assigned.
                        binding.textViewCardNumber.setTextLocale(Locale("fa"))
                        binding.textViewCardNumber.text = navArgs.profile?.cardNumberC2C?.format(true)
                        binding.textViewCardHolder.text = navArgs.profile?.cardHolder
                    }
                }
            }
        }


        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.isLoading().collect {
                    applyLoading(it)
                }
            }
        }
        // Puts the button in its ready state before the loading flow delivers its first value.
        applyLoading(false)
        binding.apply {
            buttonSubmit.setOnClickListener {
                // The raw field text is sent as typed, even when it is empty.
                viewModel.loadConfigPayment(binding.editText.text.toString())
            }
            buttonRefresh.setOnClickListener {
                viewModel.onSaveCardChanged(true)
            }
        }
        // Scroll to the bottom of the content when the keyboard opens
        binding.root.onKeyboardStateChanged {
            if (it) {
                // If the root has no child, the keyboard opening causes no scroll.
                binding.root.getChildAt(0)?.let { it1 ->
                    val height = it1.height
                    binding.root.smoothScrollTo(0, height)
                }
            }
        }
    }

    /**
     * Both the loading flow and onViewCreated call this, and it sets the spinner and the enabled
     * state together, so the button never shows loading while still clickable.
     */
    private fun applyLoading(loading: Boolean) {
        binding.apply {
            buttonSubmit.setLoading(loading)
            buttonSubmit.isEnabled = !loading
        }
    }
}
