/*
 * Shows a confirmation sheet for deleting a plate whose data arrives as navigation arguments.
 * onCreateView inflates the binding and hands it the recommendation, and onViewCreated then wires
 * the delete button and fills in the title and plate view, so the binding must exist before
 * onViewCreated runs. Confirming sends the plate number and barcode on the result bus under a
 * fixed key and closes the sheet.
 */
package com.prisalin.traffic_infringement.ui.main.bottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.navArgs
import base.BaseBottomSheet
import bus.ResultBus
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementVehicleType
import com.prisalin.traffic_infringement.R
import com.prisalin.traffic_infringement.databinding.BottomSheetInfringementDeletePlateBinding
import navargs.BottomSheetInfringementDeletePlateArgs
import org.koin.android.ext.android.inject

class BottomSheetInfringementDeletePlate : BaseBottomSheet() {

    private val args by navArgs<BottomSheetInfringementDeletePlateArgs>()

    private val resultBus by inject<ResultBus>()

    /**
     * Assigned in onCreateView; reading it any earlier throws.
     */
    private lateinit var binding: BottomSheetInfringementDeletePlateBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.deleteButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_delete),
            null,
            null,
            null
        )
        binding.deleteButton.setOnClickListener {
            onDeleteClick(it)
        }
        setUpUi()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            BottomSheetInfringementDeletePlateBinding.inflate(inflater, container, false).apply {
                // Lets the layout's bindings observe LiveData for this sheet's lifecycle.
                lifecycleOwner = this@BottomSheetInfringementDeletePlate
                recommendation = args.recommendation
            }
        return binding.root
    }

    /**
     * The result is a pair of plate number then barcode, so any listener on that key must read it
     * in that order.
     */
    private fun onDeleteClick(view: View) {
        resultBus.send(
            "key_delete_plate",
            Pair(args.recommendation.plateNo, args.recommendation.barcode)
        )
        findNavController().navigateUp()
    }

    private fun setUpUi() {
        with(args.recommendation) {
            when (type) {
                NavModelTrafficInfringementVehicleType.CAR -> {
                    binding.titleText.text = getString(R.string.delete_plate_car_title)
                    binding.carPlateView.visibility = View.VISIBLE
                    binding.motorPlateView.visibility = View.GONE
                    plateDetailDto.let { plateDetailDto ->
                        val plateDetailCode = plateDetailDto?.code
                        // The car plate is split only when its number is exactly seven characters
                        // longer than the detail code, for example a 2-character code needs a
                        // 9-character number; positions 0-2, 4-7 and 7-9 become the first, third
                        // and fourth parts, and characters 2 and 3 are not passed.
                        if (plateDetailDto != null && plateDetailCode != null
                            && this.plateNo.length == (plateDetailCode.length + 7)
                        ) {
                            binding.carPlateView.setPlateParts(
                                this.plateNo.substring(0, 2),
                                plateDetailDto.color!!,
                                plateDetailDto.fontColor!!,
                                this.plateNo.substring(4, 7),
                                this.plateNo.substring(7, 9)
                            ) { iv ->
                                LoadWithGlide.loadInto(iv, args.recommendation.plateDetailDto?.imageId ?: "")
                            }
                        }
                    }

                }
                NavModelTrafficInfringementVehicleType.MOTOR -> {
                    binding.titleText.text = getString(R.string.delete_plate_motor_title)
                    binding.carPlateView.visibility = View.GONE
                    binding.motorPlateView.visibility = View.VISIBLE
                    // A motor plate is drawn only when its number has exactly eight characters,
                    // split as the first three and the last five; for any other length
                    // setPlateParts is not called.
                    if (plateNo.length == 8) {
                        binding.motorPlateView
                            .setPlateParts(this.plateNo.substring(0, 3), this.plateNo.substring(3, 8))
                    }
                }
                else -> Unit
            }
        }
    }
}
