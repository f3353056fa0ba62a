/*
 * Shows the logout dialog, binds its layout to ViewModelLogout and reacts to the view model's two
 * outputs. When a push-token result arrives, it reads the device's ANDROID_ID and passes both
 * values to setCredentials. When a logout event arrives, it navigates to the logout destination,
 * popping the back stack up to and including the pop-up-to destination, then logs out of Insider
 * and analytics. The observers are attached in onCreateView against viewLifecycleOwner, so they
 * are tied to the view's lifetime rather than the fragment's.
 */
package com.prisalin.settings.ui.logout

import com.prisalin.app.android.analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.prisalin.common.base.ViewModelBase
import com.prisalin.insider.InsiderWrapper
import com.prisalin.mini_domain.model.Resource
import databinding.DialogLogoutBinding
import com.prisalin.common.utils.Event
import navigation.NavigationIds
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.base.BaseDialogFragment

class DialogLogout : BaseDialogFragment() {

    private var binding: DialogLogoutBinding? = null

    private val viewModel: ViewModelLogout by viewModel()

    override fun getBaseViewModel(): ViewModelBase? = viewModel

    private fun observeViewModel() {
        viewModel.logoutEventLiveData.observe(viewLifecycleOwner, this::onLogoutResult)
        viewModel.tokenLiveData.observe(viewLifecycleOwner, this::onFirebaseTokenResult)
    }

    @SuppressLint("HardwareIds")
    private fun onFirebaseTokenResult(resource: Resource<String>) {
        // resource.data may be null. setCredentials then stores null, and a later logoutUser call
        // shows an error instead of sending the logout request.
        val androidId = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID)
        viewModel.setCredentials(androidId, resource.data)
    }

    private fun onLogoutResult(result: Event<Any>?) {
        // Acts only when getContentIfNotHandled returns non-null, so an event that was already
        // handled does not trigger navigation or logout again.
        if (result?.getContentIfNotHandled() != null) {
            activity?.let {
                val navController = Navigation.findNavController(it, NavigationIds.navHostFragment)
                navController?.navigate(
                    NavigationIds.logoutDestination, null, NavOptions.Builder()
                        .setPopUpTo(NavigationIds.popUpToDestination, true)
                        .build()
                )
            }
            InsiderWrapper.logout()
            AnalyticsTracker.onLogout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogLogoutBinding.inflate(inflater, container, false).apply {
            viewModel = this@DialogLogout.viewModel
        }
        binding?.lifecycleOwner = viewLifecycleOwner
        observeViewModel()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the dialog from holding the inflated views after its
        // view is destroyed.
        binding = null
    }
}
