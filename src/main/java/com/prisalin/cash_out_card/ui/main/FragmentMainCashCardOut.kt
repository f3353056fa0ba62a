/*
 * Shows the cash-out-to-card form and binds its layout to ViewModelMainCashOutCard. It also sets
 * up the action bar and toolbar. When the view model fires a birthday-picker event, it opens a
 * date dialog whose choice goes back through updateBirthDate. onCreateView must run before
 * onViewCreated, because the toolbar is read from the binding. All observers use
 * viewLifecycleOwner, so they stop when the view is destroyed.
 */
package com.prisalin.cash_out_card.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.prisalin.cash_out_card.R
import com.prisalin.cash_out_card.databinding.FragmentMainCashOutBinding
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.datepicker.BirthdayPickerDialog
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashOut.ResponseGetCashOutInfoDomain
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentMainCashCardOut : FragmentBase() {

    /**
     * Resolved lazily by Koin and scoped to this fragment; getViewModel hands FragmentBase this
     * same instance.
     */
    private val cashOutViewModel: ViewModelMainCashOutCard by viewModel()
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentMainCashOutBinding

    // Observed only so that the cash-out info source stays active.
    private object CashOutInfoObserver : Observer<Resource<ResponseGetCashOutInfoDomain>> {
        override fun onChanged(it: Resource<ResponseGetCashOutInfoDomain>) {
        }
    }

    private fun observeViewModel() {
        cashOutViewModel.getCashOutInfoLiveData().observe(viewLifecycleOwner, CashOutInfoObserver)
        cashOutViewModel.birthdayPickerLive.observe(viewLifecycleOwner, Observer {
            // The picker opens only when getContentIfNotHandled returns non-null; the Boolean
            // inside the event is never read.
            it.getContentIfNotHandled()?.apply {
                openBirthdayPicker()
            }
        })
    }

    private fun openBirthdayPicker() {
        // Pre-fills the dialog with the current form birth date, which is null until a date has
        // been chosen once.
        val birthdayPicker = BirthdayPickerDialog.newInstance(
            cashOutViewModel.getFormLive().value?.toBirthDateModel(),
            minYear = 1297,
            maxYear = 1382,
            initialYear = 29
        ).apply {
            setOnDateSelectedListener(object : BirthdayPickerDialog.OnDateSelectedListener {
                override fun onDateSelected(
                    year: String,
                    month: String,
                    day: String,
                    requestCode: Int
                ) {
                    // The dialog's year, month and day strings replace the view model's birth
                    // date, which then feeds its form state; requestCode is ignored.
                    cashOutViewModel.updateBirthDate(year, month, day)
                }
            })
            setTargetFragment(this@FragmentMainCashCardOut, 101010)
        }
        // fragmentManager!! throws if the fragment is not attached, so this must only run while it
        // is added.
        birthdayPicker.show(fragmentManager!!, "BIRTHDAY_PICKER")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        // attachToParent is false because the fragment returns the root itself; the lifecycle
        // owner lets the layout observe the view model's LiveData.
        binding = FragmentMainCashOutBinding.inflate(inflater, container, false).apply {
            setViewModel(cashOutViewModel)
            setLifecycleOwner(viewLifecycleOwner)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        // Action bar icons are set only when the host is an AppCompatActivity; other hosts skip
        // this step.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).supportActionBar?.apply {
                setHomeAsUpIndicator(R.drawable.ic_close_white)
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }
        }
        // The toolbar is looked up by id inside the bound toolbar layout; the right action calls
        // openTerms, which does nothing until cash-out info has data.
        setupToolbar(
            binding.toolbarMainCashOut.findViewById<Toolbar>(R.id.toolbar_2),
            getString(R.string.cashout_to_card_national_code_title),
            rightActionImageRes = R.drawable.ic_info_grey_6,
            titleColor = -1,
            onRightActionClick = {
                cashOutViewModel.openTerms(getString(R.string.terms_title))
            },
            navigationIcon = R.drawable.arrow_back
        )
        observeViewModel()
    }

    override fun getViewModel(): ViewModelBase {
        return cashOutViewModel
    }
}
