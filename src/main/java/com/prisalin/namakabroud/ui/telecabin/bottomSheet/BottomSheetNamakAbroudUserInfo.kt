/*
 * A bottom sheet inflates a data-bound layout and hands it the view model shared across the
 * navigation graph, plus the user info from its navigation arguments. The fragment is set as the
 * binding's lifecycle owner, so LiveData used by the layout updates the views. Once the view
 * exists, it observes the view model's update result and adds clear buttons to the name and
 * last-name inputs.
 */
package com.prisalin.namakabroud.ui.telecabin.bottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import databinding.BottomSheetNamakAbroudUserInfoBinding
import resources.R
import com.prisalin.namakabroud.ui.telecabin.bottomSheet.BottomSheetNamakAbroudUserInfoArgs
import com.prisalin.app.android.ui.topUp.amount.setupClearButton
import com.prisalin.common.navigation.sharedGraphViewModel

class BottomSheetNamakAbroudUserInfo : BaseBottomSheetFragment() {

    private val navArgs by navArgs<BottomSheetNamakAbroudUserInfoArgs>()

    // View model shared with the other destinations of the navigation graph
    private val viewModel by sharedGraphViewModel<ViewModelBottomSheetTelecabinUserInfo>(R.id.navigationNamakAbroud)
    private lateinit var binding: BottomSheetNamakAbroudUserInfoBinding

    /**
     * The base class reaches the shared view model only through this override.
     */
    override fun getBaseViewModel(): ViewModelBase {
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is not attached here, because Android adds the returned root to the
        // container itself.
        binding = BottomSheetNamakAbroudUserInfoBinding.inflate(
            inflater, container, false
        ).apply {
            viewModel = this@BottomSheetNamakAbroudUserInfo.viewModel
            // The fragment arguments must carry BottomSheetNamakAbroudUserInfoArgs, or navArgs throws on this first
            // access.
            userInfo = navArgs.userInfo
            lifecycleOwner = this@BottomSheetNamakAbroudUserInfo
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every Resource emitted while the fragment is active goes to printResource.
        viewModel.updateResult.observe(this) { printResource(it) }
        binding.textInputEditNamakAbroudName.setupClearButton()
        binding.textInputEditNamakAbroudLastName.setupClearButton()
    }

    private fun printResource(resource: Resource<*>) {
        // Kotlin's print writes the resource's toString form to standard output, with no trailing
        // newline.
        print(resource)
    }
}
