/*
 * Creates its view model once, at construction, through a factory, and gives that same instance to
 * the base class as its presenter. When the views are set up, clicks on the action button are
 * routed to a handler in the private companion.
 */
package com.prisalin.sdkv2.feature.activecredit

import activecredit.ActiveCreditBottomSheetArgs
import activecredit.ActiveCreditViewModel
import activecredit.ActiveCreditViewModelFactory
import android.view.View
import androidx.navigation.fragment.navArgs
import base.BaseBottomSheet
import base.BasePresenter
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.Sdkv2BottomSheetActiveCreditDigipayBinding
import com.prisalin.common.utils.viewBinding
import di.Injector

internal class ActiveCreditBottomSheet : BaseBottomSheet(R.layout.sdkv2_bottom_sheet_active_credit_digipay) {

    private val args by navArgs<ActiveCreditBottomSheetArgs>()

    private val binding by viewBinding(
        Sdkv2BottomSheetActiveCreditDigipayBinding::bind
    )

    /**
     * Assigned in init, so unlike a lateinit field it already exists whenever createPresenter is
     * called.
     */
    private val viewModel: ActiveCreditViewModel

    init {
        // Only the component's presence is checked here; its result is not used.
        Injector.component().javaClass
        viewModel = ActiveCreditViewModelFactory.create()
    }

    override fun createPresenter(): BasePresenter {
        return viewModel
    }


    override fun initViews() {


        // The binding is nullable, so the listener is attached only while a view is bound.
        binding?.actionButton?.setOnClickListener(::onActionClick)
    }


    private companion object {
        fun onActionClick(it: View) {

        }

    }

}
