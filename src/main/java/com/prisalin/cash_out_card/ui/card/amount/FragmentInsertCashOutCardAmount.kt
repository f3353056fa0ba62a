/*
 * Shows the screen for entering a cash-out card amount. It builds its view model from the
 * navigation arguments and inflates a data-bound layout that the view model drives. Once the view
 * exists, it sets up the action bar, the toolbar and the amount field. Loading events from the
 * view model are observed to hide the keyboard, and changes in the card result are routed to a
 * handler.
 */
package com.prisalin.cash_out_card.ui.card.amount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import com.prisalin.cash_out_card.databinding.FragmentInsertCashOutCardAmountBinding
import cashoutcard.R
import com.prisalin.cash_out_card.ui.card.amount.FragmentInsertCashOutCardAmountArgs
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.common.utils.Event
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.common.extension.hideKeyboard
import app.common.util.extension.tint

class FragmentInsertCashOutCardAmount : FragmentBase() {

    /**
     * Koin resolves this lazily on first access, so navArgs is read then and not at construction.
     * The amount and cashOutInfo are passed as injection parameters in that order.
     */
    private val viewModel: ViewModelInsertCashOutCardAmount by viewModel {
        parametersOf(
            navArgs.amount,
            navArgs.cashOutInfo
        )
    }

    /**
     * Holds a value only between onCreateView and onDestroyView.
     */
    private var binding: FragmentInsertCashOutCardAmountBinding? = null

    private val navArgs: FragmentInsertCashOutCardAmountArgs by navArgs()

    private fun observeViewModel() {
        viewModel.registerCardResult.observe(viewLifecycleOwner) { onResourceChanged(it) }

        viewModel.loading.observe(viewLifecycleOwner) {
            hideKeyboardIfRequested(it)
        }
    }

    private fun hideKeyboardIfRequested(event: Event<Boolean>) {
        // Reading the content marks the event as handled, so a redelivered event does not hide the
        // keyboard again. Any unhandled value, true or false, triggers the hide.
        val value = event.getContentIfNotHandled()
        if (value != null) binding?.root?.hideKeyboard()
    }

    private fun onResourceChanged(it: Resource<*>) {

    }

    override fun getViewModel(): ViewModelBase = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentInsertCashOutCardAmountBinding.inflate(inflater, container, false).apply {
            binding = this
            viewModel = this@FragmentInsertCashOutCardAmount.viewModel
            // Binding to the view lifecycle stops data-bound LiveData updates once the view is
            // destroyed, even while the fragment stays alive.
            lifecycleOwner = viewLifecycleOwner
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unbinding and then dropping the reference keeps a destroyed view from being held, for
        // example while the fragment sits on the back stack.
        binding?.unbind()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The action bar setup is skipped when the host is not an AppCompatActivity. If
        // supportActionBar is null, these calls do nothing.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.homeIcon)
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        }

        // onCreateView assigns binding before this method runs. The toolbar is found by id inside
        // the included container, and its right action passes the terms title string to
        // openTacPage.
        binding!!.toolbarContainer.findViewById<Toolbar>(R.id.toolbar).let {
            setupToolbar(
                it,
                getString(R.string.fragment_cash_out_insert_amount),
                navigationIcon = R.drawable.closeIcon,
                titleColor = -1,
                onRightActionClick = {
                    viewModel.openTacPage(
                        getString(
                            R.string.terms_title
                        )
                    )
                },
                rightActionImageRes = R.drawable.menuIcon
            )
        }

        binding!!.amountInput.run {
            // setCompoundDrawablesWithIntrinsicBounds replaces all four slots. The tinted icon
            // therefore goes on the left, and any top, right or bottom drawable is cleared.
            AppCompatResources.getDrawable(requireContext(), R.drawable.backIcon)!!.tint(
                R.color.primary,
                requireContext()
            ).apply {
                setCompoundDrawablesWithIntrinsicBounds(this, null, null, null)
            }
        }

        // Observers are registered last, with viewLifecycleOwner, so they stop with the view and
        // the binding they use already exists.
        observeViewModel()
    }
}
