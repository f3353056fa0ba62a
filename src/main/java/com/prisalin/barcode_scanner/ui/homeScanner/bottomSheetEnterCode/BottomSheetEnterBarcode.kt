/*
 * Shows a bottom sheet where the user types a barcode number, with the ViewModel bound into the
 * layout and the digits masked. Results come back through LiveData. When the ViewModel emits a
 * one-shot domain Event, the result is stored in SessionStore under a fixed key, the keyboard is
 * hidden and the sheet navigates up. A global layout listener measures the visible window on every
 * layout pass and reports keyboard visibility to the ViewModel, which reacts when the keyboard
 * closes.
 */
package com.prisalin.barcode_scanner.ui.homeScanner.bottomSheetEnterCode

import android.graphics.Rect
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.barcodeScanner.ResponseDetectBarcodeDomain
import com.prisalin.common.base.BaseBottomSheetFragment
import store.SessionStore
import databinding.FragmentEnterBarcodeBinding
import com.prisalin.common.extension.hideKeyboard
import extensions.setupInputLayout
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.Fonts
import com.prisalin.common.utils.Event
import utils.MaskingTransformationMethod

class BottomSheetEnterBarcode : BaseBottomSheetFragment() {

    private val viewModel by viewModel<ViewModelEnterBarcode>()
    private val analytics by inject<SessionStore>()
    private lateinit var binding: FragmentEnterBarcodeBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentEnterBarcodeBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requests the numeric keyboard with the password variation, and the masking
        // transformation set next controls how the digits are displayed.
        binding.editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        binding.editText.transformationMethod = MaskingTransformationMethod()
        binding.editText.typeface = ResourcesCompat.getFont(requireContext(), Fonts.iran_yekan_mobile)
        setupInputLayout(binding.textInputEnterBarcode)
        observeViewModel()

        // Fires on every layout pass, including window resizes when the soft keyboard opens or
        // closes, so the visibility state is re-evaluated each time.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            checkKeyboardVisibility(this)
        }
    }

    override fun provideViewModel() = viewModel

    private fun observeViewModel() {
        viewModel.detectResult.observe(viewLifecycleOwner, ::onResourceChanged)
        viewModel.domainResult.observe(viewLifecycleOwner, ::onDomainReceived)
    }

    private fun onResourceChanged(resource: Resource<ResponseDetectBarcodeDomain>) {
    }

    private fun onDomainReceived(event: Event<ResponseDetectBarcodeDomain>) {
        // The Event is read through getContentIfNotHandled, so content that was already consumed
        // gives null and the store-and-navigate block is skipped.
        event.getContentIfNotHandled()?.let { domain ->
            analytics.put("REQUEST_HOME_BARCODE_SCANNER_BOTTOM_SHEET", domain)
            view?.let { it.hideKeyboard() }
            findNavController().navigateUp()
        }
    }

    /**
     * Treats the keyboard as open when the hidden strip below the visible frame is more than 15%
     * of the root height. With a height of 2000 the threshold is 300: a frame bottom of 1200 gives
     * a difference of 800, so the keyboard counts as visible, while a bottom of 1950 gives 50, so
     * it counts as hidden.
     */
    private fun checkKeyboardVisibility(bottomSheetEnterBarcode: BottomSheetEnterBarcode) {
        val r = Rect()
        bottomSheetEnterBarcode.binding.root.getWindowVisibleDisplayFrame(r)
        val height = bottomSheetEnterBarcode.binding.root.rootView.height
        val heightDiff = height - r.bottom
        val heightThreshold = height * 0.15 // 15% of the root view height
        bottomSheetEnterBarcode.viewModel.setKeyboardVisible(heightDiff > heightThreshold)
    }
}
