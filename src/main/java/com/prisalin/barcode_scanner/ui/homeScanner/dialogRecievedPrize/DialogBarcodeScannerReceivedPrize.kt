/*
 * Shows the received-prize dialog. onCreateView inflates the data-binding layout and gives it
 * three things: the view lifecycle owner, the BarcodeScanTracker view model supplied by Koin, and
 * the prize from the navigation arguments. The base dialog reaches the same view model through
 * getViewModel.
 */
package com.prisalin.barcode_scanner.ui.homeScanner.dialogRecievedPrize

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.ViewModelBase
import com.prisalin.app.android.databinding.DialogBarcodeScannerReceivedPrizeBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.base.BaseDialogFragment
import receivedprize.BarcodeScanTracker
import com.prisalin.barcode_scanner.ui.homeScanner.dialogRecievedPrize.DialogBarcodeScannerReceivedPrizeArgs

class DialogBarcodeScannerReceivedPrize : BaseDialogFragment() {

    private val viewModel by viewModel<BarcodeScanTracker>()
    private lateinit var binding: DialogBarcodeScannerReceivedPrizeBinding
    // views looked up by id, dropped when the view is destroyed
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    private val navArgs by navArgs<DialogBarcodeScannerReceivedPrizeArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBarcodeScannerReceivedPrizeBinding.inflate(inflater, container, false).apply {
            // With the view lifecycle as owner, LiveData bound in the layout updates only while
            // this view exists.
            this.lifecycleOwner = viewLifecycleOwner
            this.viewModel = this@DialogBarcodeScannerReceivedPrize.viewModel
            // navArgs is read here, so the dialog must be opened with a prize argument.
            this.prize = navArgs.prize
        }
        return binding.root
    }

    override fun getViewModel(): ViewModelBase {
        return viewModel
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied after the hierarchy is torn down, so no destroyed views are kept.
        clearFindViewByIdCache()
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }
}
