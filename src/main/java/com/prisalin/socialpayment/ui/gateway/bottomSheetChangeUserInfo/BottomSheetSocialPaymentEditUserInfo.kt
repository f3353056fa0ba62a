/*
 * Shows a bottom sheet bound to the gateway's view model and turns that view model's navigation
 * events into navigation calls. The view model is resolved lazily, with the nav args' params, and
 * handed to the data binding in onCreateView. onViewCreated then observes navigationEvents and
 * passes each event to handleNavigationEvent. That method either navigates to a destination, goes
 * up, or hides the keyboard and then follows directions.
 */
package com.prisalin.socialpayment.ui.gateway.bottomSheetChangeUserInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisalin.socialpayment.R
import com.prisalin.app.android.databinding.BottomSheetSocialPaymentEditUserInfoBinding
import com.prisalin.socialpayment.ui.gateway.ViewModelGatewaySocialPayment
import com.prisalin.socialpayment.ui.gateway.bottomSheetChangeUserInfo.BottomSheetSocialPaymentEditUserInfoArgs
import com.prisalin.common.utils.Event
import kotlin.LazyThreadSafetyMode
import navigation.PlateDetailsResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.common.utils.KeyboardUtils

class BottomSheetSocialPaymentEditUserInfo : BottomSheetDialogFragment() {
    private lateinit var binding: BottomSheetSocialPaymentEditUserInfoBinding

    private val navArgs: BottomSheetSocialPaymentEditUserInfoArgs by navArgs()

    // The view model is owned by the gateway graph's back stack entry, so it is shared across that graph
    private val viewModel: ViewModelGatewaySocialPayment by run {
        // The entry lookup is deferred as well, so findNavController runs only when viewModel is
        // first read in onCreateView, once the fragment sits in the nav host.
        val backStackEntry by lazy {
            findNavController().getBackStackEntry(R.id.socialPaymentGateway)
        }
        // NONE drops synchronization, so the first read must come from a single thread, as it does
        // here in the view callbacks.
        lazy(LazyThreadSafetyMode.NONE) {
            viewModel<ViewModelGatewaySocialPayment>(null, { org.koin.androidx.viewmodel.ViewModelOwner.from(backStackEntry, backStackEntry) }) {
                // These params only matter when the view model is first created for that back
                // stack entry; later reads get the existing instance.
                parametersOf(navArgs.params)
            }.value
        }
    }

    private fun handleNavigationEvent(
        view: View,
        event: Event<PlateDetailsResult>?
    ) {
        // A null event, or null content from getContent, leaves navigation untouched.
        event?.getContent()?.let { result ->
            when (result) {
                is PlateDetailsResult.NavigateTo -> findNavController().navigate(
                    result.resId,
                    result.args
                )

                is PlateDetailsResult.Back -> findNavController().navigateUp()
                is PlateDetailsResult.Directions -> {
                    // Only this branch hides the keyboard, using the root view passed in from
                    // onViewCreated, before leaving for the directions.
                    KeyboardUtils.hideKeyboard(view)
                    findNavController().navigate(result.directions, result.navOptions)
                }

                else -> return@let
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetSocialPaymentEditUserInfoBinding.inflate(inflater, container, false).apply {
            viewModel = this@BottomSheetSocialPaymentEditUserInfo.viewModel
            lifecycleOwner = this@BottomSheetSocialPaymentEditUserInfo
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each event is handled together with this fragment's root view, which the Directions
        // branch needs for the keyboard.
        viewModel.navigationEvents.observe(this) {
            handleNavigationEvent(view, it)
        }
    }
}
