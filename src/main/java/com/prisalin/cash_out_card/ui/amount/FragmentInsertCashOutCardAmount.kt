/*
 * A screen where the user types the amount to cash out to a card chosen earlier. The navigation
 * arguments (the card and the cash-out info) are handed to the Koin-built view model, which is
 * then bound into the layout as vm. The fragment also sets up the action bar and toolbar, shows a
 * tinted currency icon in the amount field and keeps the caret at the end of the input. It hides
 * the keyboard whenever the view model sends a loading event.
 */
package com.prisalin.cash_out_card.ui.amount

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs

import com.prisalin.cash_out_card.R
import com.prisalin.cash_out_card.databinding.FragmentInsertCashOutAmountBinding
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.extension.hideKeyboard
import app.common.util.extension.tint

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentInsertCashOutCardAmount : FragmentBase() {
    /**
     * The viewModel delegate is lazy, so navArgs is only read when viewModel is first used in
     * onCreateView, and the fragment's arguments must be in place by then.
     */
    private val viewModel: ViewModelInsertCashOutCardAmount by viewModel {
        parametersOf(
            navArgs.insertedCard,
            navArgs.cashOutInfo
        )
    }
    private val navArgs: FragmentInsertCashOutCardAmountArgs by navArgs()
    override fun provideViewModel() = viewModel
    /**
     * Set in onCreateView; because it is lateinit, reading it before that throws.
     */
    lateinit var binding: FragmentInsertCashOutAmountBinding

    private fun observeLiveData() {
        // This empty observer keeps registerResult active. A MediatorLiveData only listens to its
        // sources while it has an active observer, so without this line register results would
        // never reach the view model's navigation logic.
        viewModel.registerResult.observe(viewLifecycleOwner, Observer { })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            // Each loading event is unwrapped here, and its content is what triggers hiding the
            // keyboard.
            it.getContentIfNotHandled()?.also {
                binding.root.hideKeyboard()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentInsertCashOutAmountBinding.inflate(inflater, container, false).apply {
            vm = viewModel
            // Using viewLifecycleOwner stops the bound LiveData from updating once the view is
            // destroyed, even if the fragment object survives.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white)
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        }
        val toolbar = binding.toolbarCashoutFirstStep.findViewById<Toolbar>(R.id.toolbar_2)
        toolbar.setupToolbar(
            navigationIcon = R.drawable.arrow_back,
            title = getString(R.string.fragment_cash_out_insert_amount),
            rightActionImageRes = R.drawable.ic_info_grey_6,
            titleColor = -1,
            onRightActionClick = {
                viewModel.openTermsPage(getString(R.string.terms_title))
            }
        )
        // The !! throws if the drawable cannot be loaded; the icon is tinted black and placed at
        // the start of the field.
        binding.editTextCashOutInsertAmount.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_rial_black)!!
                .tint(R.color.black, requireContext()), null, null, null
        )
        binding.editTextCashOutInsertAmount.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // After each change the caret moves to the end, so for the text "1250" the
                // selection is set to 4. An empty field is skipped.
                s?.apply {
                    val length = s.length
                    if (length > 0)
                        binding.editTextCashOutInsertAmount.setSelection(length)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Observers are added last, after the binding and toolbar are set up, and they are tied to
        // the view's lifecycle.
        observeLiveData()
    }

}
