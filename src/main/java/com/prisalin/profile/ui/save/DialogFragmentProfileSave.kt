/*
 * Dialog with a save and an ignore button that reports which one was pressed and then calls
 * navigateBack on its presenter. The binding is inflated in onCreateView and only then wired in
 * onViewCreated; that order matters because the binding is lateinit. Save posts true and ignore
 * posts false, each under "back_mode" as both request key and bundle key.
 */
package com.prisalin.profile.ui.save

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.prisalin.common.base.ViewModelBase
import com.prisalin.profile.R
import fy.DialogFragmentProfileSaveBinding
import avatarcrop.ProfileAvatarCropPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.base.BaseDialogFragment

class DialogFragmentProfileSave : BaseDialogFragment(R.layout.dialog_fragment_profile_save) {

    private val viewModel: ProfileAvatarCropPresenter by viewModel()
    override fun provideViewModel(): ViewModelBase = viewModel
    /**
     * Assigned in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogFragmentProfileSaveBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DialogFragmentProfileSaveBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnSave.setOnClickListener { onBackModeTrueClick(it) }
        binding.btnIgnore.setOnClickListener { onBackModeFalseClick(it) }
    }

    private fun onBackModeFalseClick(it: View?) {
        // false marks the ignore button; the listener reads a Boolean under "back_mode".
        setFragmentResult("back_mode", bundleOf("back_mode" to false))
        viewModel.navigateBack()
    }

    private fun onBackModeTrueClick(it: View?) {
        // Result is set before navigateBack is called, the same order as the ignore path.
        setFragmentResult("back_mode", bundleOf("back_mode" to true))
        viewModel.navigateBack()
    }
}
