/*
 * Shows a bottom sheet for one plate's car debt details and delete options. It builds its view
 * model from the navigation arguments and binds that view model and the plate details into the
 * data-binding layout. It then draws the plate's parts and character image into the plate view.
 * The binding is created in onCreateView, so onViewCreated can rely on it being set.
 */
package com.prisalin.carDebtInfo.bottomSheetDeletePlate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.imageloader.LoadWithGlide
import databinding.FragmentBottomSheetDeletePlateCarDebtInfoBinding
import com.prisalin.carDebtInfo.bottomSheetDeletePlate.BottomSheetDeletePlateCarDebtInfoArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BottomSheetDeletePlateCarDebtInfo : BaseBottomSheetFragment() {

    /**
     * Read lazily from the fragment's navigation arguments, so it is only usable once the
     * arguments are attached.
     */
    private val args by navArgs<BottomSheetDeletePlateCarDebtInfoArgs>()

    /**
     * Koin receives these four values as positional parameters, so their order must match what the
     * view model's Koin definition expects.
     */
    private val deleteViewModel by viewModel<ViewModelDeletePlateCarDebtInfo> {
        parametersOf(
            args.plateConfig,
            args.barcodeImageId,
            args.thirdPartyEvents,
            args.featureHeader
        )
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentBottomSheetDeletePlateCarDebtInfoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentBottomSheetDeletePlateCarDebtInfoBinding.inflate(
            inflater,
            container,
            false
        )
        binding.viewModel = deleteViewModel
        binding.item = args.plateDetails
        // Lets LiveData-backed bindings update the layout and stop with the view's lifecycle, not
        // the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val plate = args.plateDetails.plateParts
        // The trailing lambda is handed a value that is passed to Glide loading together with the
        // plate's charUrl.
        binding.plateView.setPlateValues(
            plate.first,
            plate.color,
            plate.fontColor,
            plate.third,
            plate.forth
        ) {
            LoadWithGlide.loadImage(
                it,
                plate.charUrl
            )
        }
    }

    /**
     * Returns the same Koin-provided instance so the base fragment works with this sheet's view
     * model.
     */
    override fun getBaseViewModel(): ViewModelBase {
        return deleteViewModel
    }
}
