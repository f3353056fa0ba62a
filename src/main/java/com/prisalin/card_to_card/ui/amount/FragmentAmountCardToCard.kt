/*
 * Shows the amount-entry step of a card-to-card transfer. It resizes the window for the keyboard,
 * focuses the amount field, raises the keyboard and feeds each typed amount into the view model.
 * While the fragment is started, three coroutines collect the view model's loading flag, amount
 * configuration and validation result. From these it switches between the progress bar, the
 * content, and an empty/retry view, and rewrites a hint line. The submit button's enabled state is
 * set in several places, the last being updateHint. Navigation args both build the view model and
 * can prefill the field.
 */
package com.prisalin.card_to_card.ui.amount

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.view.empty.retry.bindImage
import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.FragmentAmountCardToCardBinding
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.hide
import com.prisalin.common.extension.hideKeyboard
import com.prisalin.common.extension.show
import com.prisalin.mini_domain.model.Resource
import extensions.orZero
import extensions.watchAmount
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.common.utils.viewBinding
import views.setTextDrawable

class FragmentAmountCardToCard : FragmentBase(R.layout.fragment_amount_card_to_card) {

    private val binding by viewBinding { FragmentAmountCardToCardBinding.bind(it) }

    private val args by navArgs<FragmentAmountCardToCardArgs>()
    /**
     * The navigation args are passed as the view model's construction parameter, so they must be
     * present when viewModel is first read.
     */
    private val viewModel: ViewModelAmountCardToCard by viewModel { parametersOf(args) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This is applied to the activity's window, not only this fragment, so the resize mode
        // stays in effect after leaving this screen.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // The keyboard is hidden on every start; the delayed focusing in onViewCreated raises it
        // again afterwards.
        view?.hideKeyboard()
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(
            toolbar = binding.appBar.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.amount_title),
            navigationIcon = R.drawable.ic_arrow_back
        )

        // This is a quick first attempt using the 50 ms delay. The coroutine below repeats it
        // after 750 ms with the 200 ms delay in case the first one came too early.
        focusAmountInput(fast = true)

        val currentEditText = binding.editTextAmount

        lifecycleScope.launchWhenCreated {
            delay(750L)
            focusAmountInput()

            // The watcher is attached only after the 750 ms delay. Any text set before then, such
            // as the prefill at the end of this method, never reaches the view model through it.
            currentEditText.watchAmount(true) {
                // A null amount from the watcher is stored as 0, which keeps submit disabled
                // through updateHint.
                viewModel.setAmount(it.orZero())
            }
        }

        binding.buttonSubmit.setLoading(false)

        if (binding.editTextAmount.text.toString().isEmpty())
            binding.buttonSubmit.isEnabled = false

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.isLoading.collect {
                    binding.buttonSubmit.setLoading(it)

                    // With an empty field the button stays as it was. With text it follows loading
                    // alone: loading true disables it, false enables it regardless of the last
                    // validation.
                    if (binding.editTextAmount.text.toString().isNotEmpty())
                        binding.buttonSubmit.isEnabled = !it
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.amountConfig.collect {
                    // Any status other than LOADING shows the content first; the ERROR branch
                    // below then hides the amount group on top of that.
                    if (it.status == Resource.Status.LOADING) {
                        binding.viewEmptyRetry.hide()
                        showLoading()
                    } else {
                        binding.viewEmptyRetry.hide()
                        showContent()
                    }

                    // The retry action asks the view model to load the configuration again. The
                    // hint is reset to the normal prompt, which also enables submit if a non-zero
                    // amount is already stored.
                    if (it.status == Resource.Status.ERROR && it.error != null) {
                        it.error?.let { error ->
                            val data = it.data

                            binding.run {
                                groupAmount.hide()

                                viewEmptyRetry.show()
                                bindImage(
                                    viewEmptyRetry, ContextCompat.getDrawable(
                                        requireContext(),
                                        R.drawable.ic_empty_state
                                    )
                                )
                                viewEmptyRetry.showRetryWithDescription(
                                    error.message ?: "",
                                    getString(R.string.retry),
                                    null
                                ) {
                                    viewModel.loadAmountConfig()
                                }
                                updateHint(
                                    true,
                                    getString(R.string.insertPrice),
                                    R.color.hint_normal,
                                    R.color.ic_hint_normal
                                )
                            }
                        }
                    }

                    // The amount group is shown again only when the success carries data; it was
                    // hidden by an earlier error.
                    if (it.status == Resource.Status.SUCCESS) {
                        it.data?.let { data ->
                            binding.groupAmount.show()
                            showContent()
                            binding.viewEmptyRetry.hide()
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.validation.collect {
                    // The validation value may be null, in which case neither branch runs and the
                    // hint is left unchanged.
                    if (it?.status == Resource.Status.SUCCESS)
                        it.data?.let { data ->
                            updateHint(
                                true,
                                data,
                                R.color.hint_normal,
                                R.color.ic_hint_normal
                            )
                        }

                    if (it?.status == Resource.Status.ERROR && it.error != null)
                        updateHint(
                            false,
                            it.error?.message.toString(),
                            R.color.hint_error,
                            R.color.ic_hint_error
                        )
                }
            }
        }

        binding.buttonSubmit.setOnClickListener {
            viewModel.submitAmount()
        }

        // The amount is set on the view model directly because the text watcher is not attached
        // yet at this point.
        if (args.info != null) {
            viewModel.setAmount(args.info?.amount?.toLong().orZero())
            binding.editTextAmount.setText(args.info?.amount)
        }
    }

    private fun showContent() {
        binding.layoutContent.visibility = View.VISIBLE
        binding.editTextAmount.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE

        // Focus is requested every time the content is shown, including after each configuration
        // reload.
        binding.editTextAmount.requestFocus()
    }

    private fun showLoading() {
        // INVISIBLE rather than GONE keeps the content's space in the layout while the progress
        // bar shows.
        binding.layoutContent.visibility = View.INVISIBLE
        binding.editTextAmount.visibility = View.INVISIBLE
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun focusAmountInput(fast: Boolean = false) {
        val editText = binding.editTextAmount
        editText.requestFocus()
        // The keyboard is requested after a delay, posted on the field's own message queue, rather
        // than right after requestFocus.
        editText.postDelayed({
            showKeyboard(editText)
        }, if (fast) AMOUNT_FOCUSING_DELAY_FAST else AMOUNT_FOCUSING_DELAY)
    }

    private fun showKeyboard(editText: AppCompatEditText) {
        val imm =
            editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 makes this an explicit request for the soft keyboard.
        imm.showSoftInput(editText, 0)
    }

    /**
     * statusValid selects whether submit may be enabled; color and icon are resource ids for the
     * text colour and the drawable. For example, amount 500 with an invalid result leaves submit
     * disabled, while the same amount with a valid result enables it.
     */
    private fun updateHint(statusValid: Boolean, text: String, color: Int, icon: Int) {
        binding.textViewHint.run {
            this.text = text
            setTextColor(ContextCompat.getColor(requireContext(), color))
            setTextDrawable(icon)

            // At amount 0 submit is disabled, so a valid hint cannot enable submit
            // on an empty amount.
            binding.buttonSubmit.isEnabled = statusValid && viewModel.amount.value != 0.toLong()
        }
    }


    /**
     * Both delays are in milliseconds and are used by focusAmountInput.
     */
    companion object {
        private const val AMOUNT_FOCUSING_DELAY = 200L
        private const val AMOUNT_FOCUSING_DELAY_FAST = 50L
    }

}
