/*
 * Shows a non-cancelable stop-process dialog whose title, texts, button label and optional Lottie
 * animation all come from the dialogInfo navigation argument. Its view model is the
 * ViewModelOtpCreditScoring held by the credit scoring navigation graph's back stack entry, which
 * Koin fetches on first use. onCreateView inflates the data binding and hands it the view model
 * and dialogInfo; onViewCreated then writes the same dialogInfo values straight into the views by
 * id.
 */
package com.prisalin.creditscroing.ui.otp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.prisalin.common.base.ViewModelBase

import com.prisalin.creditscroing.ui.otp.DialogCreditScoringStopProcessArgs
import databinding.DialogCreditScoringStopProcessBinding
import extensions.setHtmlDescription
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import resources.R

import com.prisalin.common.base.BaseDialogFragment

class DialogCreditScoringStopProcess : BaseDialogFragment() {
    private val navArgs: DialogCreditScoringStopProcessArgs by navArgs()
    lateinit var binding: DialogCreditScoringStopProcessBinding
    override fun provideViewModel(): ViewModelBase = viewModel
    /**
     * Resolved lazily on the first use of viewModel; getBackStackEntry throws
     * IllegalArgumentException if the credit scoring graph is not on the back stack.
     */
    private val navGraphEntry: NavBackStackEntry by lazy {
        findNavController().getBackStackEntry(R.id.nav_graph_credit_scoring)
    }

    // shared with the other screens of the navigation graph through its back stack entry
    private val viewModel: ViewModelOtpCreditScoring by lazy(LazyThreadSafetyMode.NONE) {
        // NONE skips the lock that lazy otherwise takes; the first access comes from onCreateView
        // through binding.viewModel, or earlier if provideViewModel is called first.
        getViewModel<ViewModelOtpCreditScoring>(owner = { ViewModelOwner.from(navGraphEntry) })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogCreditScoringStopProcessBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.dialogInfo = navArgs.dialogInfo
        // Set to false so that a back press or a tap outside the dialog does not dismiss it.
        isCancelable = false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.text_view_internal_error_title).text = navArgs.dialogInfo.title
        requireView().findViewById<TextView>(R.id.text_view_internal_error_description)
            .setHtmlDescription(navArgs.dialogInfo.firstDesc)
        requireView().findViewById<TextView>(R.id.text_view_internal_error_guide)
            .setHtmlDescription(navArgs.dialogInfo.secondDesc)
        requireView().findViewById<MaterialButton>(R.id.button_internal_error).text = navArgs.dialogInfo.buttonText

        // When pictorial is true the animation is shown; when it is false the view is GONE, so it
        // also gives up its space in the layout.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_internal_error).visibility =
            if (navArgs.dialogInfo.pictorial) {
                VISIBLE
            } else {
                GONE
            }

        // The animation file is set even when the view is GONE.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_internal_error)
            .setAnimation(getString(R.string.internal_error_animation_file))
    }
}
