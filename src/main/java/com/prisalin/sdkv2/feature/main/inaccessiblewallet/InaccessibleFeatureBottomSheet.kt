/*
 * Shows a bottom sheet that takes its title from the navigation arguments and closes only through
 * its close button. A presenter from the SDK component is handed to the base class through
 * createPresenter.
 */
package com.prisalin.sdkv2.feature.main.inaccessiblewallet

import android.view.View
import androidx.navigation.fragment.navArgs
import base.BaseBottomSheet
import base.BasePresenter
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.Sdkv2BottomSheetInAccessibleFeatureDigipayBinding
import di.SdkComponent
import inaccessiblefeature.InaccessibleFeatureArgs
import inaccessiblefeature.InaccessibleFeaturePresenter
import com.prisalin.common.utils.viewBinding

internal class InaccessibleFeatureBottomSheet :
    BaseBottomSheet(R.layout.sdkv2_bottom_sheet_in_accessible_feature_digipay) {
    private val binding by viewBinding(Sdkv2BottomSheetInAccessibleFeatureDigipayBinding::bind)
    private val args by navArgs<InaccessibleFeatureArgs>()
    private val presenter: InaccessibleFeaturePresenter =
        SdkComponent.inaccessibleFeaturePresenterFactory().create()

    override fun createPresenter(): BasePresenter = presenter

    override fun initViews() {
        // Back presses and outside taps are ignored, so onCloseClick is the only way to dismiss
        // the sheet.
        isCancelable = false
        binding?.titleText?.text = args.title
        binding?.closeButton?.setOnClickListener(::onCloseClick)
    }

    fun onCloseClick(view: View) {
        dismiss()
    }
}
