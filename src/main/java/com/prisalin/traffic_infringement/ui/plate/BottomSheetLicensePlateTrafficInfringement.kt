/*
 * Bottom sheet for entering a license plate, built from a ViewCarPlate and a character keyboard
 * list, backed by a view model made from the navigation args. onCreateView inflates and binds the
 * layout, then onViewCreated calls configLicensePlate. That method loads the allowed characters
 * and prefills any passed plate. It also forwards keyboard picks and plate edits to the view
 * model, and toggles the soft keyboard and the view model's refresh flag on focus and part events.
 */
package com.prisalin.traffic_infringement.ui.plate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import args.BottomSheetLicensePlateTrafficInfringementArgs
import base.BottomSheetFragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.hideKeyboard
import com.prisalin.imageloader.LoadWithGlide
import databinding.BottomSheetLicensePlateTrafficInfringementBinding
import extensions.updateKeyboard
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BottomSheetLicensePlateTrafficInfringement : BottomSheetFragmentBase() {

    /**
     * navArgs is passed to Koin as a parameter; both are lazy, so the args are read only when the
     * view model is first used.
     */
    private val viewModel by viewModel<ViewModelLicensePlateTrafficInfringement> { parametersOf(navArgs) }
    private lateinit var binding: BottomSheetLicensePlateTrafficInfringementBinding
    private val navArgs by navArgs<BottomSheetLicensePlateTrafficInfringementArgs>()
    private val charKeyboardAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<AdapterTrafficPlateCharKeyboard>()
    }

    /**
     * Set on the first focus of the plate view, so the keyboard update in the focus listener runs
     * only that once.
     */
    private var focusGained = false
    override fun baseViewModel(): ViewModelBase = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetLicensePlateTrafficInfringementBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configLicensePlate()
    }

    private fun configLicensePlate() {
        // The view model gets the character list before the adapter is attached, and reset clears
        // the plate view before any prefill.
        viewModel.setPlateChars(navArgs.plateConfig.plateDetails)
        binding.recyclerViewPlateChars.adapter = charKeyboardAdapter
        binding.viewPlate.reset()
        navArgs.plate?.plateParts?.apply {
            binding.viewPlate.setPlateParts(
                this.first,
                this.color,
                this.fontColor,
                this.third,
                this.forth
            ) {
                LoadWithGlide.loadImage(it, this.charUrl)
            }
            binding.viewPlate.setSecond(this.second)
        }
        charKeyboardAdapter.setItemClickListener { item, _ ->
            binding.viewPlate.plateInfo = binding.viewPlate.plateInfo.copy(second = item.code)
            binding.viewPlate.setColors(item.color, item.fontColor)
            binding.viewPlate.moveToNextPart()
            viewModel.setPlateChar(item)
        }
        binding.viewPlate.setPlateListener {
            viewModel.setPlateInfo(it)
        }
        binding.viewPlate.setFocusChange { focus ->
            if (focus) {
                viewModel.setRefreshFlag(false)
                if (focusGained.not()) {
                    view?.updateKeyboard(false)
                }
                focusGained = true
            }
        }
        binding.viewPlate.setForthListener {
            view?.hideKeyboard()
        }
        // Finishing the second part hides the keyboard, drops focus and sets the refresh flag,
        // which the focus listener clears on the next focus.
        binding.viewPlate.setSecondListener {
            view?.hideKeyboard()
            binding.viewPlate.clearFocus()
            viewModel.setRefreshFlag(true)
        }
    }
}
