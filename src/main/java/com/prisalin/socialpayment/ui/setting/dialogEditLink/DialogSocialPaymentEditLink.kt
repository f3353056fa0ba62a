/*
 * Shows a dialog for editing a link, reading baseUrl, pathUrl and message from navigation args or
 * from the bundle built by newInstance. A Koin view model gets baseUrl, pathUrl and two theme
 * colours. Typing, focus changes and the save button are forwarded to that view model. Formatted
 * text from the view model is written back into the field. A true dialog event notifies the parent
 * listener and closes the dialog. The arguments must be set before the view model is first used,
 * because its factory reads them then.
 */
package com.prisalin.socialpayment.ui.setting.dialogEditLink

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs

import com.prisalin.common.base.BaseDialogFragment

import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.socialpayment.ui.setting.FragmentSettingSocailPayment

import databinding.DialogSocialPaymentEditLinkBinding

import com.prisalin.socialpayment.ui.setting.dialogEditLink.DialogSocialPaymentEditLinkArgs
import listener.EditLinkListener

import com.prisalin.common.utils.Event

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import com.prisalin.app.android.R

class DialogSocialPaymentEditLink : BaseDialogFragment() {

    companion object Factory {
        /**
         * The bundle keys must match the ones the getters below read, or those getters return
         * null.
         */
        fun newInstance(baseUrl: String, pathUrl: String, message: String) =
            DialogSocialPaymentEditLink().apply {
                arguments = Bundle().apply {
                    putString("baseUrl", baseUrl)
                    putString("pathUrl", pathUrl)
                    putString("message", message)
                }
            }
    }

    private lateinit var binding: DialogSocialPaymentEditLinkBinding
    private val navArgs: DialogSocialPaymentEditLinkArgs? by navArgs<DialogSocialPaymentEditLinkArgs>()

    // Nav args first, then the plain arguments bundle
    private val baseUrl: String?
        get() {
            return navArgs?.baseUrl
                ?: requireArguments().getString("baseUrl")
        }

    private val message: String?
        get() {
            return navArgs?.message
                ?: requireArguments().getString("message")
        }

    private val pathUrl: String?
        get() {
            return navArgs?.pathUrl
                ?: requireArguments().getString("pathUrl")
        }

    /**
     * Koin passes these parameters by position, so their order must match the view model's
     * definition. The colours are resolved on first access, which needs an attached context.
     */
    private val viewModel: ViewModelSocialPaymentEditLink by viewModel {
        parametersOf(
            baseUrl,
            pathUrl,
            ContextCompat.getColor(requireContext(), R.color.primary),
            ContextCompat.getColor(requireContext(), R.color.secondary)
        )
    }

    private var parentListener: EditLinkListener? = null

    /**
     * Hands the Koin-created view model to BaseDialogFragment.
     */
    override fun getBaseViewModel(): ViewModelBase {
        return viewModel
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is set only when the target (the screen that showed it) is FragmentSettingSocailPayment. Otherwise it
        // stays null, and a submit just dismisses the dialog.
        parentListener = targetFragment as? FragmentSettingSocailPayment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The false flag leaves attaching the inflated view to the dialog.
        binding = DialogSocialPaymentEditLinkBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.message = message
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.getLinkInput().observe(this) {
            onUrlObserved(it)
        }

        viewModel.getEdited().observe(this) {
            onFlagObserved(it)
        }

        // Gaining focus sends true to setEdited and losing it sends false.
        binding.textInputEditSocialPaymentEditLink.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                onFocusChanged(view, hasFocus)
            }

        binding.textInputEditSocialPaymentEditLink.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is skipped, so onLinkEdited only gets real text.
                s?.let {
                    viewModel.onLinkEdited(it)
                }
            }
        })

        // Saving does not close the dialog by itself. It closes only when the view model emits a
        // true dialog event.
        binding.saveButton.setOnClickListener {
            onSaveClicked(it)
        }

        viewModel.getLinkText().observe(this) {
            showEditText(it)
        }

        viewModel.getUpdateResult().observe(this) {
            onResourceObserved(it)
        }

        // Cancel closes the dialog without calling the parent listener.
        binding.cancelButton.setOnClickListener {
            onCancelClicked(it)
        }

        viewModel.getDialogEvent().observe(this) {
            onSubmitResult(it)
        }

    }

    private fun onResourceObserved(it: Resource<*>?) {

    }

    private fun onFlagObserved(it: Boolean) {

    }

    private fun onCancelClicked(it: View?) {
        dismiss()
    }

    private fun showEditText(it: SpannableStringBuilder) {
        // setText fires the TextWatcher above, so the view model also gets the text it just
        // produced.
        binding.textInputEditSocialPaymentEditLink.setText(it)
        // Moves the cursor to the end. For a 12-character link, the cursor lands after the twelfth
        // character.
        binding.textInputEditSocialPaymentEditLink.setSelection(it.length)
    }

    private fun onSubmitResult(it: Event<Boolean>) {
        // Comparing with true skips both false and a null result, so only a true event notifies
        // the parent and dismisses.
        if (it.getContentIfNotHandled() == true) {
            parentListener?.onLinkEdited()
            dismiss()
        }
    }

    private fun onUrlObserved(url: String?) {

    }

    private fun onSaveClicked(button: View?) {
        viewModel.onSubmit()
    }

    private fun onFocusChanged(view: View?, hasFocus: Boolean) {
        viewModel.setEdited(hasFocus)
    }
}
