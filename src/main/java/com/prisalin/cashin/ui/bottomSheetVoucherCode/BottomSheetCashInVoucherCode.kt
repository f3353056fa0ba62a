package com.prisalin.cashin.ui.bottomSheetVoucherCode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prisalin.app.android.databinding.BottomSheetCashInVoucherCodeBinding
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Cash-in's voucher code sheet (action_cash_in_to_voucher): the code typed and submitted through its view model, a progress while it is sent, a refusal's message. */
class BottomSheetCashInVoucherCode : BaseBottomSheetFragment() {

    private val viewModel: ViewModelBottomSheetCashInVoucherCode by viewModel()

    override fun getViewModel(): ViewModelBase = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BottomSheetCashInVoucherCodeBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel
            // the code is sent while its result is observed
            viewModel.result.observe(viewLifecycleOwner) { result ->
                it.progressVoucher.visibility = if (result.status == Resource.Status.LOADING) View.VISIBLE else View.GONE
                it.textViewVoucherError.visibility = if (result.status == Resource.Status.ERROR) View.VISIBLE else View.GONE
                it.textViewVoucherError.text = result.error?.message
            }
        }.root
}
