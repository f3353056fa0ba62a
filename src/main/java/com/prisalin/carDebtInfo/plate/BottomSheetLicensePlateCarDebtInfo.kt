/*
 * A bottom sheet where the user enters a license plate, with a view model built from the
 * navigation arguments and bound to the layout. Setup runs in configLicensePlate once the view
 * exists: it loads the configured plate details, fills the plate view from any passed plate, and
 * attaches the character keyboard. After that, keyboard picks, focus changes and plate edits flow
 * through the plate view's callbacks into the view model.
 */
package com.prisalin.carDebtInfo.plate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.hideKeyboard
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.toll.ui.add.AdapterTollPlateCharKeyboard
import com.prisalin.carDebtInfo.plate.BottomSheetLicensePlateCarDebtInfoArgs
import viewmodel.DeletePlateCarDebtInfoModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.common.base.BaseBottomSheetFragment
import viewextensions.toggleKeyboard
import zo.FragmentLicensePlateBinding

class BottomSheetLicensePlateCarDebtInfo : BaseBottomSheetFragment() {
    /**
     * Both this and navArgs are lazy delegates, so the later declaration of navArgs is fine; the
     * arguments are read on first access in onCreateView.
     */
    private val viewModel: DeletePlateCarDebtInfoModel by viewModel { parametersOf(navArgs.plate, navArgs.barcodeImage, navArgs.thirdPartyEvents, navArgs.featureHeader) }

    private val navArgs: BottomSheetLicensePlateCarDebtInfoArgs by navArgs()
    private lateinit var binding: FragmentLicensePlateBinding
    private val keyboardAdapter by inject<AdapterTollPlateCharKeyboard>()
    /**
     * Set on the first focus so the keyboard is toggled only that once.
     */
    private var focused = false

    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLicensePlateBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Lets observable values bound in the layout follow the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configLicensePlate()
    }

    private fun configLicensePlate() {
        viewModel.loadPlateDetails(navArgs.config.plateDetails)
        binding.keyboard.adapter = keyboardAdapter
        binding.plateView.apply {
            requestFirstPartFocus()
            // With no plate argument the plate view keeps its empty state.
            navArgs.plate?.plateParts?.apply {
                setPlateValues(
                    first,
                    color,
                    fontColor,
                    third,
                    forth
                ) { imageView -> LoadWithGlide.loadImage(imageView, charUrl) }
                // The second part is assigned directly rather than through setPlateValues.
                binding.plateView.second = second
            }
            // A picked key fills the second part with its code and colors, then moves focus to the
            // third part.
            keyboardAdapter.setOnItemClick { item, _ ->
                plateInfo = plateInfo.copy(second = item.code)
                applyColors(item.color, item.fontColor)
                requestThirdPartFocus()
                viewModel.selectPlateDetail(item)
            }
            focusChange = {
                if (it) {
                    viewModel.setPlateEditing(false)
                    // only on the first focus of the plate
                    if (!focused) {
                        view?.toggleKeyboard(false)
                    }
                    focused = true
                }
            }
            forthListener = {
                view?.hideKeyboard()
            }
            // Leaving the second part hides the keyboard, drops focus and turns editing on.
            secondListener = {
                view?.hideKeyboard()
                this.clearFocus()
                viewModel.setPlateEditing(true)
            }
            plateListener = {
                viewModel.selectPlate(it)
            }
        }
    }
}
