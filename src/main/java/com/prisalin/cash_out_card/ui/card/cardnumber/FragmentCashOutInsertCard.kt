/*
 * Screen where the user picks or enters the target card for a card cash-out. Its view model is
 * obtained through Koin, with the navigation arguments passed as parameters. The layout binds that
 * view model, and a RecyclerView adapter also receives it. Once the view exists, the fragment
 * observes view-model streams. A loading event opens a bottom date picker for the card expiry,
 * prefilled from the current expiry input. The picked year and month return through onDateSet to
 * setExpiry. The binding exists only between onCreateView and onDestroyView, so every binding!!
 * access must stay within that window.
 */
package com.prisalin.cash_out_card.ui.card.cardnumber

import adapter.CashOutInsertCardAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import cashoutcard.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.app.android.databinding.FragmentCashOutCardNumberBinding
import datepicker.DatePickerDialog
import com.prisalin.common.utils.Event
import com.prisalin.common.extension.hideKeyboard
import com.prisalin.cash_out_card.ui.card.cardnumber.FragmentCashOutInsertCardArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentCashOutInsertCard : FragmentBase(), DatePickerDialog.DatePickerDialogListener {

    private var binding: FragmentCashOutCardNumberBinding? = null
    private val navArgs by navArgs<FragmentCashOutInsertCardArgs>()
    /**
     * Created lazily on first access, which happens in onCreateView, so the navigation arguments
     * must already be readable at that point.
     */
    private val viewModel by viewModel<ViewModelCashOutInsertCard> {
        parametersOf(
            navArgs.toParameters()
        )
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they are dropped with the view. This is called
     * from onViewCreated, after the binding exists.
     */
    private fun observeViewModel() {
        viewModel.activeBankResult.observe(viewLifecycleOwner, ::onFirstResourceChanged)
        viewModel.postCardSourceResult.observe(viewLifecycleOwner, ::onSecondResourceChanged)
        viewModel.loadingEvent.observe(viewLifecycleOwner, ::onLoadingChanged)
        viewModel.cardValid.observe(viewLifecycleOwner, ::onFlagChanged)
        viewModel.progressEvent.observe(viewLifecycleOwner, ::onKeyboardHideChanged)
    }

    private fun onFirstResourceChanged(resource: Resource<*>) = Unit

    private fun onSecondResourceChanged(resource: Resource<*>) = Unit

    private fun onLoadingChanged(event: Event<Boolean>) {
        // The dialog opens whenever getContentIfNotHandled returns a value, whether that value is
        // true or false.
        val isLoading = event.getContentIfNotHandled()
        isLoading?.let { showDialog() }
    }

    private fun onFlagChanged(flag: Boolean) {
    }

    private fun onKeyboardHideChanged(event: Event<Boolean>) {
        event.getContentIfNotHandled()?.let {
            binding?.root?.hideKeyboard()
        }
    }

    /**
     * A missing expiry, month or year becomes an empty string. Setting this fragment as the target
     * is how the picked date comes back through onDateSet.
     */
    private fun showDialog() {
        val expiry = viewModel.expiryInput.value
        val month = expiry?.month.orEmpty()
        val year = expiry?.year.orEmpty()
        val bottomDialog = DatePickerDialog.newInstance(month, year)
        bottomDialog.setTargetFragment(
            this,
            256
        )
        bottomDialog.show(parentFragmentManager, FragmentCashOutInsertCard::class.java.name)
    }

    /**
     * Relies on the binding from onCreateView and on the view model the adapter reads from.
     */
    private fun setupRecycler() {
        binding!!.recyclerView.adapter = CashOutInsertCardAdapter(viewModel)
        binding!!.recyclerView.isNestedScrollingEnabled = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Setting lifecycleOwner to the view's owner lets LiveData bound in the layout update only
        // while the view is alive. The qualified this is needed because, inside apply, viewModel
        // refers to the binding's own variable.
        binding = FragmentCashOutCardNumberBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@FragmentCashOutInsertCard.viewModel
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is cleared before unbinding, so the RecyclerView drops its reference to an
        // adapter that holds the view model.
        binding?.recyclerView?.adapter = null
        binding?.unbind()
        binding = null
    }

    /**
     * Only year and month are forwarded; day and size are ignored.
     */
    override fun onDateSet(year: String, month: String, day: String, size: Int) {
        viewModel.setExpiry(year, month)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the activity is not an AppCompatActivity, the safe cast yields null and the
        // action-bar setup is skipped.
        activity?.let {
            it as? AppCompatActivity
        }.run {
            this?.run {
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_home_up)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setDisplayShowHomeEnabled(true)
            }
        }
        // The right action opens the terms page, using the localized terms title as the page
        // title.
        setupToolbar(
            binding!!.toolbarLayout.findViewById<Toolbar>(R.id.toolbar),
            getString(R.string.cash_out_insert_card_title),
            navigationIcon = R.drawable.ic_toolbar_back,
            titleColor = -1,
            onRightActionClick = {
                viewModel.openTacUrl(getString(R.string.terms_title))
            },
            rightActionImageRes = R.drawable.ic_info
        )
        observeViewModel()
        setupRecycler()
    }

    override fun getBaseViewModel(): ViewModelBase {
        return viewModel
    }

}
