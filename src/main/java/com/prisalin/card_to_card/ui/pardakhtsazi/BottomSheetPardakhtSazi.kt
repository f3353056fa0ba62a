/*
 * Shows a card's details in a bottom sheet and lets the user copy its number, submit, or open a
 * redirect URL in a browser. The view model is built from the navigation arguments, and the
 * buttons call into it. The sheet reacts to three view-model flows, collected while the sheet is
 * at least STARTED: a formatted PAN is copied to the clipboard with a snackbar, a redirect URL
 * opens a browser, and the register result switches the confirm button's loading state. Card info
 * and description text are filled once, after the view is created.
 */
package com.prisalin.card_to_card.ui.pardakhtsazi

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.BottomSheetPardakhtsaziBinding
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.hideKeyboard
import com.prisalin.common.extension.showSnackBar
import com.prisalin.mini_domain.model.Resource
import base.common.extensions.view.loadImage
import imageloader.loadImageResource
import kotlinx.coroutines.launch
import com.prisalin.card_to_card.ui.pardakhtsazi.BottomSheetPardakhtSaziArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import utils.ContextUtils
import com.prisalin.common.utils.viewBinding

class BottomSheetPardakhtSazi :
    BaseBottomSheetFragment(R.layout.bottom_sheet_pardakhtsazi) {

    /**
     * The factory reads navArgs, declared below; both delegates are lazy, so the arguments are
     * read only when the view model is first used.
     */
    private val pardakhtViewModel by viewModel<ViewModelPardakhtSazi> {
        parametersOf(navArgs.cardProfile, navArgs.pardakhtsazi, navArgs.source)
    }

    private val binding by viewBinding(BottomSheetPardakhtsaziBinding::bind)

    private val navArgs: BottomSheetPardakhtSaziArgs by navArgs()

    override fun getViewModel(): ViewModelBase = pardakhtViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.hideKeyboard()
        playAnimation()

        // The confirm button starts enabled; setLoading disables it only while a register result
        // reports LOADING.
        binding.buttonPardakhtsaziConfirm.isEnabled = true
        lifecycleScope.launch {
            // Collection starts each time the lifecycle reaches STARTED and is cancelled when it
            // drops below, so emissions while stopped are not handled here.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                pardakhtViewModel.formattedPan.collect {
                    // Every emitted value is copied. The snackbar is attached to the dialog
                    // window's decor view so that it appears over the sheet.
                    ContextUtils.copyToClipboard(requireContext(), it)
                    showSnackBar(
                        snackBarText = getString(R.string.card_number_copied),
                        duration = -1,
                        view = dialog?.window?.decorView,
                    )
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                pardakhtViewModel.redirectUrl.collect {
                    openBrowser(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                pardakhtViewModel.registerResult.collect { result ->
                    result?.let {
                        // A null result is skipped and leaves the button as it was; any
                        // non-LOADING status re-enables it.
                        setLoading(result.status == Resource.Status.LOADING)
                    }
                }
            }
        }

        pardakhtViewModel.cardProfile?.apply {
            // The expiry date wins over the holder name; if both are null or empty, the title and
            // value keep their layout defaults.
            if (!expireDate.isNullOrEmpty()) {
                binding.textViewPardakhtsaziCardInfoTitle.text = getString(R.string.expire_date)
                binding.textViewPardakhtsaziCardInfoValue.text = expireDate
            } else if (!cardHolder.isNullOrEmpty()) {
                binding.textViewPardakhtsaziCardInfoTitle.text = getString(R.string.card_holder)
                binding.textViewPardakhtsaziCardInfoValue.text = cardHolder
            }

            binding.viewPardakhtsaziCardBackground.loadImageResource(R.drawable.background_pardakhtsazi_card, corner = 12)

            binding.imageViewPardakhtsaziBank.loadImage(imageId = imageId, isRounded = true)

            // A null card number sets the text to null, which leaves the field blank.
            binding.textViewPardakhtsaziCardNumber.text = cardNumberC2C?.formatNotDashed()
        }

        binding.buttonPardakhtsaziCopy.setOnClickListener {
            pardakhtViewModel.emitFormattedPan()
        }

        binding.buttonPardakhtsaziSecondary.setOnClickListener {
            pardakhtViewModel.onSubmit()
        }

        binding.buttonPardakhtsaziConfirm.setOnClickListener {
            pardakhtViewModel.checkRedirectUrl()
        }

        pardakhtViewModel.navModelPardakhtSazi.apply {
            binding.textViewPardakhtsaziDescription.text = externalRegisterDescription
            binding.buttonPardakhtsaziSecondary.text = getString(
                if (isOptional) R.string.pardakhtsazi_optional_button
                else R.string.pardakhtsazi_required_button
            )
        }
    }

    /**
     * Shows the button's loading state and blocks further taps until loading ends.
     */
    private fun setLoading(loading: Boolean) {
        binding.buttonPardakhtsaziConfirm.setLoading(loading)
        binding.buttonPardakhtsaziConfirm.isEnabled = !loading
    }

    private fun openBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            // With no attached activity, the safe call does nothing and no error is shown.
            activity?.startActivity(intent, null)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            showSnackBar(
                snackBarText = getString(R.string.browser_not_found),
                duration = -1,
                view = this.dialog?.window?.decorView)
        }
    }

    private fun playAnimation() {
        binding.animationViewPardakhtsazi.setAnimation(getString(R.string.pardakhtsazi_animation))
    }
}
