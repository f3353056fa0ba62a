/*
 * Shows a bottom sheet of receipt share options and acts on the one tapped. onCreate builds the
 * adapter with onItemClicked as its click callback, and onViewCreated starts collecting the view
 * model's receiptTypes. Each emitted list is shown in the RecyclerView. Tapping the text option
 * opens a share chooser with the receipt message from the navigation arguments. Tapping the image
 * option posts a fragment result and notifies the view model.
 */
package com.prisalin.paymentdetail.ui.type

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs

import com.prisalin.common.base.ViewModelBase
import com.prisalin.paymentdetail.R
import com.prisalin.paymentdetail.databinding.BottomSheetReceiptTypeBinding

import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding

import com.prisalin.common.base.BaseBottomSheetFragment

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

class BottomSheetReceiptType : BaseBottomSheetFragment(R.layout.bottom_sheet_receipt_type) {

    private val viewModel: PaymentDetailTracker by viewModel()
    private val navArgs by navArgs<BottomSheetReceiptTypeArgs>()

    private val binding by viewBinding(BottomSheetReceiptTypeBinding::bind)
    private var adapter by autoCleared<AdapterReceiptType>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeItems()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // observeItems reads adapter, so it must be assigned here, before onViewCreated starts
        // collecting.
        adapter = AdapterReceiptType(::onItemClicked)
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    private fun observeItems() {
        viewModel.receiptTypes.apply {
            lifecycleScope.launch {
                // Collection is cancelled whenever the fragment drops below STARTED and begins
                // again each time it returns to STARTED.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Every emission reattaches the same adapter before submitting, so the list
                    // shows even on the first emission.
                    collect { items ->
                        binding.recyclerViewReceiptType.also { it.adapter = adapter }
                            .also { adapter.submitList(items) }
                    }
                }
            }
        }
    }

    private fun shareMessage() {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_SUBJECT, "")
            type = "text/plain"
            // The receipt message is read from the navigation arguments only when the share is
            // built.
            putExtra(Intent.EXTRA_TEXT, navArgs.receipt.message)

        }

        this@BottomSheetReceiptType.startActivity(Intent.createChooser(shareIntent, ""))
    }

    // 1 shares the receipt as text, 2 reports an image share to the caller
    private fun onItemClicked(it: Int) {

        // Any value other than 1 or 2 does nothing.
        when (it) {
            1 -> {
                shareMessage()
            }
            2 -> {
                // A listener registered for the "shareImageClicked" key receives true under that
                // same bundle key.
                setFragmentResult("shareImageClicked", bundleOf(
                    "shareImageClicked" to true
                ))
                viewModel.onShareImageClicked()
            }
        }
    }
}
