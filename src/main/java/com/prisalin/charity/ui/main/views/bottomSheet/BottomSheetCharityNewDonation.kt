/*
 * Shows the new-donation bottom sheet for the `info` navigation argument. The view model is built
 * from that same `info`, and both are bound into the inflated layout in `onCreateView`.
 * `onViewCreated` then attaches a list adapter driven by that view model and puts a tinted icon
 * beside the title. `binding` is `lateinit`, so `onCreateView` has to run before anything reads
 * it.
 */
package com.prisalin.charity.ui.main.views.bottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.ViewModelBase
import resources.R
import databinding.BottomSheetCharityNewDonationBinding
import com.prisalin.charity.ui.main.views.bottomSheet.BottomSheetCharityNewDonationArgs
import newdonation.ViewModelCharityNewDonation
import adapter.CharityNewDonationAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.common.base.BaseBottomSheetFragment
import app.common.util.extension.tint

class BottomSheetCharityNewDonation : BaseBottomSheetFragment() {

    private val navArgs: BottomSheetCharityNewDonationArgs by navArgs()
    /**
     * The delegate is lazy, so `navArgs.info` is read on first access (in `onCreateView`) and
     * passed to the view model's constructor via `parametersOf`.
     */
    private val viewModel: ViewModelCharityNewDonation by viewModel { parametersOf(navArgs.info) }

    private lateinit var binding: BottomSheetCharityNewDonationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetCharityNewDonationBinding.inflate(inflater, container, false)
        // A lifecycle owner lets LiveData expressions in the layout update the views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.args = navArgs.info
        return binding.root
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()

        // `context!!` throws if the fragment is detached. The second `!!` throws if the drawable
        // can't be loaded.
        val drawable = AppCompatResources.getDrawable(context!!, R.drawable.ic_charity_new_donation)!!
        // The tinted icon goes in the start slot only, sized to its intrinsic bounds.
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(drawable.tint(R.color.charity_tint, context!!), null, null, null)
    }

    private fun setupAdapter() {
        // The adapter takes the view model, so list items can read from it and report back to it.
        binding.recyclerView.adapter = CharityNewDonationAdapter(viewModel)
    }
}
