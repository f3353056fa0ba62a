/*
 * Asks the user to set up a device screen lock before using digital signing. The settings button
 * opens the system security settings. Each time the fragment resumes, including on return from
 * settings, it checks KeyguardManager.isDeviceSecure. If the device is secure, it posts
 * isSecure=true under the "FRAGMENT_MAIN_DIGITAL_SIGN" result key and closes through the view
 * model. Cancel instead asks the view model to switch to the main digital sign tab.
 */
package com.prisalin.digitalsign.ui.main.dialogSecurity

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.prisalin.common.base.BaseDialogFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.digitalsign.databinding.DialogErrorSecurityDigitalSignBinding
import com.prisalin.common.utils.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.LayoutIds
import resources.TabIds
import security.DialogErrorSecurityViewModel

class DialogErrorSecurityDigitalSign :
    BaseDialogFragment(LayoutIds.dialogSecurity) {
    private val binding: DialogErrorSecurityDigitalSignBinding by viewBinding(
        DialogErrorSecurityDigitalSignBinding::bind
    )
    private val viewModel: DialogErrorSecurityViewModel by viewModel()

    private fun onCancelClicked(view: View) {
        // Cancel sets no fragment result, so the listener on "FRAGMENT_MAIN_DIGITAL_SIGN" gets
        // nothing in this case.
        viewModel.selectTab(TabIds.mainDigitalSign, true)
    }

    /**
     * KeyguardManager.isDeviceSecure exists only from API 23, so callers must check the SDK level
     * first, as onResume does.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun isDeviceSecure(): Boolean {
        // requireActivity throws if the fragment is not attached to an activity.
        val keyguardManager: KeyguardManager =
            requireActivity().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.isDeviceSecure
    }

    /**
     * Nothing is returned from the settings screen; when the user comes back, onResume runs the
     * lock check again.
     */
    private fun onSettingsClicked(view: View) {
        startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
    }

    // Once the user has set up a screen lock, report it back and close this dialog
    override fun onResume() {
        super.onResume()
        // Below API 23 the check always yields false, so on those devices this dialog never closes
        // itself here.
        if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isDeviceSecure()
            } else {
                false
            }
        ) {
            // The key must match the one the receiving fragment listens on.
            setFragmentResult(
                "FRAGMENT_MAIN_DIGITAL_SIGN",
                bundleOf("isSecure" to true)
            )
            viewModel.close()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonSettings.setOnClickListener { onSettingsClicked(it) }
        binding.buttonCancel.setOnClickListener { onCancelClicked(it) }
    }

    override fun getViewModelBase(): ViewModelBase = viewModel
}
