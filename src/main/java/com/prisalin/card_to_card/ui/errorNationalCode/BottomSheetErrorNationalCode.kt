/*
 * Shows an error bottom sheet whose image, title and description come from
 * ViewModelErrorNationalCode, which Koin builds with the navigation argument model. The fragment
 * renders each emitted error and forwards the retry and close buttons to the view model.
 * getViewModel hands that same instance to the base fragment.
 */
package com.prisalin.card_to_card.ui.errorNationalCode

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.BottomSheetErrorNationalCodeBinding
import com.prisalin.common.base.ViewModelBase
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.common.utils.viewBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.common.base.BaseBottomSheetFragment
import zp.BottomSheetErrorNationalCodeArgs
import zp.ViewModelErrorNationalCode

class BottomSheetErrorNationalCode : BaseBottomSheetFragment(R.layout.bottom_sheet_error_national_code) {
    private val navArgs: BottomSheetErrorNationalCodeArgs by navArgs()

    /**
     * Passing navArgs.model through parametersOf makes the argument available when Koin constructs
     * the view model.
     */
    private val errorViewModel: ViewModelErrorNationalCode by viewModel {
        parametersOf(
            navArgs.model,
        )
    }

    private val binding by viewBinding(BottomSheetErrorNationalCodeBinding::bind)
    override fun getViewModel(): ViewModelBase = errorViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            // Collection runs only while the fragment is at least STARTED; it stops below that
            // state and restarts with a fresh collect on return.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                errorViewModel.errors.collect {

                    // Each emission overwrites all three views, so the sheet shows only the latest
                    // error.
                    LoadWithGlide.loadImage(binding.imageViewError, it.imageId)
                    binding.textViewTitle.text = it.title
                    binding.textViewDescription.text = it.description


                }
            }
        }

        binding.buttonRetry.setOnClickListener(::onRetryClicked)
        binding.buttonClose.setOnClickListener(::onCloseClicked)
    }

    private fun onRetryClicked(view: View) {
        errorViewModel.retry()
    }

    private fun onCloseClicked(view: View) {
        errorViewModel.close()
    }
}
