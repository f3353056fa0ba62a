/*
 * Shows the screen for adding a vehicle to check traffic fines, titled for a motor or a car from
 * the view model's config. Koin builds the view model from the navigation arguments, and the
 * layout binds to it through data binding. Tapping the report icon asks the view model to fetch
 * fines, whose LiveData result is observed with an observer that ignores each value.
 */
package com.prisalin.traffic_infringement.ui.add

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.navArgs

import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.ViewUtil
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementVehicleType
import com.prisalin.traffic_infringement.R
import com.prisalin.traffic_infringement.databinding.FragmentAddVehicleTrafficInfringementBinding

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentAddVehicleTrafficInfringement : FragmentBase() {
    private val args by navArgs<FragmentAddVehicleTrafficInfringementArgs>()

    /**
     * Koin builds the view model scoped to this fragment, passing the initial plate and the config
     * in this order as its parameters.
     */
    private val viewModel by viewModel<ViewModelAddVehicleTrafficInfringement> {
        parametersOf(
            args.initialPlate,
            args.config
        )
    }

    private lateinit var binding: FragmentAddVehicleTrafficInfringementBinding

    private fun observeResults() {
        // LiveData delivers values, and derived LiveData computes them, only while an active
        // observer is registered, so this subscription is needed even though each value is
        // discarded.
        viewModel.finesResult.observe(viewLifecycleOwner, NoOpResultObserver)
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Setting the lifecycle owner lets LiveData expressions in the layout refresh while the
        // view lives.
        binding =
            FragmentAddVehicleTrafficInfringementBinding.inflate(inflater, container, false).also {
                it.lifecycleOwner = viewLifecycleOwner
                it.viewModel = viewModel
            }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any vehicle type other than MOTOR or CAR leaves the title empty.
        setupToolbar(
            toggleToolbarAction = binding.toolbar.findViewById<Toolbar>(R.id.toolbar_2),
            title = when {
                viewModel.config.config.vehicleType == NavModelTrafficInfringementVehicleType.MOTOR -> getString(
                    R.string.traffic_infringement_add_motor_fragment_title
                )
                viewModel.config.config.vehicleType == NavModelTrafficInfringementVehicleType.CAR -> getString(
                    R.string.traffic_infringement_add_car_fragment_title
                )
                else -> ""
            },
            titleColor = -1,
            startIcon = R.drawable.arrow_back
        )

        binding.textViewBikeMNumber.typeface =
            ResourcesCompat.getFont(requireContext(), R.font.sf_compact_text_regular)

        // Only open the keyboard when no plate was passed in and nothing has been typed yet
        if (args.initialPlate.isNullOrEmpty() && viewModel.plateInput.value.isNullOrEmpty()) {
            // The field is focused first because the input method shows its keyboard for the
            // focused view.
            binding.editTextForMotorPlateHead.requestFocus()
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)!!
                .showSoftInput(
                    binding.editTextForMotorPlateHead,
                    InputMethodManager.SHOW_IMPLICIT
                )
        }

        // Hides the keyboard, then starts the fetch; the outcome arrives through finesResult.
        binding.ivReportFineInfringementMotor.setOnClickListener {
            ViewUtil.hideKeyboard(it)
            viewModel.fetchTrafficFines()
        }

        // Tapping this view reopens the keyboard and moves focus back to the plate field.
        binding.viewForShowNumberKeyboard.setOnClickListener {
            ViewUtil.showKeyboard(it)
            binding.editTextForMotorPlateHead.requestFocus()
        }

        observeResults()
    }
}
