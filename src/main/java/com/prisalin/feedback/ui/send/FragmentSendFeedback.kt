/*
 * Shows a screen where the user writes feedback for one category passed in the navigation
 * arguments, sends it through the view model and confirms success in a dialog. Every edit in the
 * text field is pushed into the view model's mutableInputText. The view model's loading, canSend,
 * tooLong and success flows are collected back to drive the submit button and the field outline.
 * onViewCreated sets up the toolbar, then the views, then the observers, then the click handler.
 * The success dialog's positive button pops this screen off the back stack.
 */
package com.prisalin.feedback.ui.send

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.feedback.ui.send.FragmentSendFeedbackArgs
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.viewBinding
import com.prisalin.feedback.R
import com.prisalin.feedback.databinding.FragmentSendFeedbackBinding
import com.prisalin.mini_domain.model.feedback.RequestSendFeedbackDomain
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentSendFeedback : FragmentBase(R.layout.fragment_send_feedback) {
    private val viewModel by viewModel<ViewModelSendFeedback>()
    override fun getBaseViewModel(): ViewModelBase = viewModel
    private val binding by viewBinding(FragmentSendFeedbackBinding::bind)
    private val navArgs: FragmentSendFeedbackArgs by navArgs()


    /**
     * Only the outline stroke color changes and no error message is set, so the too-long state
     * shows as a color alone.
     */
    private fun setErrorState(isError: Boolean) {
        binding.tilFeedback.setBoxStrokeColor(
            ContextCompat.getColor(
                requireContext(),
                if (isError) R.color.feedback_error else R.color.feedback_normal
            )
        )
    }

    private fun setSubmitEnabled(enabled: Boolean) {
        binding.btnSubmit.isEnabled = enabled
    }

    /**
     * Disabling the button while loading stops a second tap from starting another send. When
     * loading ends, isEnabled is set to true even if canSend is false, so the button's state
     * depends on which flow emitted last.
     */
    private fun setSubmitLoading(isLoading: Boolean) {
        with(binding.btnSubmit) {
            setLoading(isLoading)
            isEnabled = !isLoading
        }
    }

    private fun initObservers() {
        // Each flow needs its own coroutine because collect never returns. repeatOnLifecycle
        // cancels the collectors below STARTED and restarts them on return, so updates never reach
        // a stopped view.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loading.collect { state ->
                    setSubmitLoading(state)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.canSend.collect { state ->
                    setSubmitEnabled(state)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.tooLong.collect { state ->
                    setErrorState(state)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only a true emission opens the dialog; false values are ignored.
                viewModel.success.collect { state ->
                    if (state) {
                        showSuccessDialog()
                    }
                }
            }
        }
    }

    private fun initViews(){
        binding.tvDescription.text=navArgs.feedbackItem.description
        // The LengthFilter stops input at 500 characters while typing. Assigning the array
        // replaces any filters the field already had.
        binding.editTextFeedbackContent.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(500))

        val view = binding.editTextFeedbackContent
        view.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // This runs after every edit and sends the whole current text, not just the
                // change; a null Editable becomes a null input value.
                viewModel.mutableInputText.value = s?.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun setupSubmitClick() {
        binding.btnSubmit.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onSubmitClicked(view: View) {
        // The content is read straight from the field rather than from the view model's copy, and
        // a missing category id is sent as -1.
        viewModel.sendFeedback(
            params = RequestSendFeedbackDomain(
                versionName = "2.5.11",
                versionCode = "151",
                content = binding.editTextFeedbackContent.text.toString(),
                categoryId = navArgs.feedbackItem.id ?:-1
            )
        )
    }

    private fun showSuccessDialog() {
        // The same font is passed as both the medium and the regular typeface of the dialog.
        val typeface = ResourcesCompat.getFont(requireContext(), R.font.feedback_font)
        val view = MaterialDialog.Builder(requireContext()).title(R.string.send_feedback)
            .typeface(typeface, typeface)
            .positiveText(R.string.feedback_success_ok)
            .onPositive { materialDialog, dialogAction -> findNavController().popBackStack() }
            .positiveColor(ContextCompat.getColor(requireContext(), R.color.feedback_primary))
            .customView(R.layout.dialog_feedback_success, false)
            .show()
            .customView
        // customView may be null, so the message and animation are filled in only when the custom
        // layout is present. The category name is formatted into the submitted-request string.
        if (view != null) {
            view.findViewById<TextView>(R.id.tv_success_message).text =
                String.format(getString(R.string.your_request_submitted), navArgs.feedbackItem.name)
            // The string resource gives the asset name that Lottie loads the animation from.
            view.findViewById<LottieAnimationView>(R.id.animation_success)
                .setAnimation(getString(R.string.success_animation))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the category has no name, the title falls back to the generic send-feedback string.
        setupToolbar(
            toolbar = binding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
            title = navArgs.feedbackItem.name ?: getString(R.string.send_feedback),
            navigationIcon = R.drawable.ic_back
        )
        // initViews runs before initObservers, so the length filter and text watcher are in place
        // before view-model state starts arriving.
        initViews()
        initObservers()
        setupSubmitClick()
    }
}
