/*
 * Bottom sheet that asks the user to confirm a scheduled toll payment for the plate passed in its
 * navigation args. Confirm calls ViewModelAutoPay.addScheduleTollPayment, and each Resource posted
 * to scheduleResult sets the confirm button's loading and enabled state. On success, and also when
 * the close button is pressed, it sets the "refreshPlates" fragment result to true before calling
 * navigateBack. A listener for that key on the caller therefore sees it.
 */
package com.prisalin.toll.ui.autopay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toll.ResponseAddTollScheduleDomain
import databinding.BottomSheetAutoPayBinding
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.toll.ui.autopay.BottomSheetAutoPayArgs
import org.koin.androidx.viewmodel.ext.android.viewModel

class BottomSheetAutoPay : BaseBottomSheetFragment() {
    private lateinit var binding: BottomSheetAutoPayBinding
    private val viewModel: ViewModelAutoPay by viewModel()
    private val args: BottomSheetAutoPayArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetAutoPayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonClose.setOnClickListener(::onRefreshClick)
        binding.buttonConfirm.setOnClickListener(::onAddScheduleClick)

        // Observed with viewLifecycleOwner, so updates stop once the view is destroyed and a
        // recreated view registers a fresh observer.
        viewModel.scheduleResult.observe(viewLifecycleOwner, ::onAddScheduleResult)
    }

    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    private fun onRefreshClick(view: View) {
        setFragmentResult(
            "refreshPlates",
            bundleOf("refreshPlates" to true)
        )
        viewModel.navigateBack()
    }

    private fun onAddScheduleClick(view: View) {
        viewModel.addScheduleTollPayment(args.plateNo)
    }

    /**
     * SUCCESS closes the sheet only when data is non-null. A SUCCESS without data leaves the sheet
     * open and only re-enables the button.
     */
    private fun onAddScheduleResult(result: Resource<ResponseAddTollScheduleDomain>) {
        if (result.status == Resource.Status.SUCCESS && result.data != null) {
            setFragmentResult(
                "refreshPlates",
                bundleOf("refreshPlates" to true)
            )
            viewModel.navigateBack()
        }

        if (result.status == Resource.Status.ERROR && result.error != null) {
            val error = result.error
            val data = result.data
            binding.buttonConfirm.setLoading(false)
            binding.buttonConfirm.setEnabled(true)
        }

        // Runs for every status. For example, LOADING gives loading true and enabled false, while
        // SUCCESS or ERROR gives loading false and enabled true.
        if (result.status == Resource.Status.LOADING) {
            binding.buttonConfirm.setLoading(true)
        } else binding.buttonConfirm.setLoading(false)
        binding.buttonConfirm.setEnabled(result.status != Resource.Status.LOADING)
    }
}
