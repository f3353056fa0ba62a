/*
 * Shows a bottom sheet that asks the user to confirm deleting a plate. It passes its navigation
 * arguments to the view model through Koin. Once the view exists, it watches the view model's
 * loading flag and wires the two buttons: cancel closes the sheet, and delete starts the request
 * in the view model.
 */
package com.prisalin.traffic_infringement.ui.delete

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prisalin.common.base.ViewModelBase
import com.prisalin.traffic_infringement.databinding.BottomSheetDeletePlateBinding
import com.prisalin.common.utils.viewBinding
import com.prisalin.app.android.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.traffic_infringement.ui.delete.BottomSheetDeletePLateArgs
import com.prisalin.common.base.BaseBottomSheetFragment

class BottomSheetDeletePLate : BaseBottomSheetFragment(R.layout.bottom_sheet_delete_plate, true) {

    private val binding by viewBinding(BottomSheetDeletePlateBinding::bind)
    private val args: BottomSheetDeletePLateArgs by navArgs()
    /**
     * Koin receives the navigation args as a construction parameter, so they are read when
     * viewModel is first used, which happens in onViewCreated.
     */
    private val viewModel by viewModel<ViewModelDeletePlate> {
        parametersOf(
            args
        )
    }

    override fun provideViewModel(): ViewModelBase = viewModel


    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    /**
     * Passing theme here applies the style returned by getTheme to the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), theme)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        setListeners()
    }

    /**
     * Disabling the button along with its spinner stops repeated taps from starting a second
     * delete while one is running.
     */
    private fun setLoading(isLoading : Boolean){
        binding.buttonDelete.setLoading(isLoading)
        binding.buttonDelete.isEnabled = !isLoading
    }

    private fun initObservers() {
        lifecycleScope.launch {
            // Collection runs only while the fragment is at least STARTED and restarts when it
            // comes back; loadingState is a StateFlow, so its latest value is delivered again on
            // each restart.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loadingState.collect {
                    setLoading(it)
                }
            }
        }
    }

    private fun setListeners() {
        binding.buttonCancel.setOnClickListener { dismiss() }
        binding.buttonDelete.setOnClickListener { viewModel.deletePlate() }
    }

}
