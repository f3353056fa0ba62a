/*
 * Hosts a card-entry screen for cash-out, with a view model built through Koin from this
 * fragment's navigation arguments and bound into a data-binding layout. After the view is created
 * it configures the action bar and a toolbar whose right action opens terms and conditions, then
 * observes the view model's LiveData and sets up the saved-cards list. When the view model's
 * navigate event yields content, a date picker opens prefilled with the current expiry. The picked
 * year and month come back through onDateSelected into setExpiry. A loading event hides the
 * keyboard.
 */
package com.prisalin.cash_out_card.ui.cardnumber

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import app.module.cashout.R
import app.module.cashout.databinding.FragmentCashOutInsertCardBinding
import com.prisalin.common.utils.KeyboardUtils
import com.prisalin.datepicker.BirthdayPickerDialog
import com.prisalin.cash_out_card.ui.cardnumber.adapter.SavedCardsAdapter
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashOut.ResponseActiveBanksDomain
import com.prisalin.mini_domain.model.cashOut.ResponsePostCardSourceDomain
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.cash_out_card.ui.cardnumber.FragmentCashOutInsertCardArgs

class FragmentCashOutInsertCard : FragmentBase(), BirthdayPickerDialog.OnDateSelectedListener {
    private val navArgs: FragmentCashOutInsertCardArgs by navArgs()

    /**
     * Lazy, so navArgs are first read when the binding is given the view model in onCreateView, by
     * which time the fragment's arguments are attached; Koin receives the result of
     * navArgs.toParameters() as its parameter.
     */
    private val viewModel: ViewModelCashOutInsertCard by lazy {
        getViewModel<ViewModelCashOutInsertCard> {
            parametersOf(navArgs.toParameters())
        }
    }
    private lateinit var binding: FragmentCashOutInsertCardBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCashOutInsertCardBinding.inflate(inflater, container, false)
        // The view lifecycle owner lets LiveData expressions in the layout update, and stop once
        // the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only an AppCompatActivity exposes supportActionBar; any other host skips this block.
        activity?.run {
            if (this is AppCompatActivity) {
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setHomeButtonEnabled(true)
            }
        }
        setupToolbar(
            binding.toolbarCashOutInsertCard.findViewById<Toolbar>(R.id.toolbar_2),
            R.drawable.ic_info_grey_6,
            getString(R.string.fragment_cash_out_insert_card_title),
            titleColor = -1,
            onRightActionClick = {
                viewModel.openTermsAndConditions(getString(R.string.terms_title))
            },
            navigationIcon = R.drawable.arrow_back
        )
        observeViewModel()
        setupRecyclerView()
    }

    /**
     * Only year and month are used as the expiry; day and resId are ignored.
     */
    override fun onDateSelected(year: String, month: String, day: String, resId: Int) {
        viewModel.setExpiry(year, month)
    }

    private fun observeViewModel() {
        viewModel.getActiveBanksResult().observe(viewLifecycleOwner, ActiveBanksObserver)
        viewModel.getPostCardSourceResult().observe(viewLifecycleOwner, PostCardSourceObserver)
        // The dialog opens only when getContentIfNotHandled yields non-null content.
        viewModel.getNavigateEvent().observe(viewLifecycleOwner, Observer {
            it.getContentIfNotHandled()?.let {
                showPaymentDialog()
            }
        })
        viewModel.getCardValid().observe(viewLifecycleOwner, BooleanObserver)
        // Any loading event with content hides the soft keyboard, using the binding root as the
        // view.
        viewModel.getLoadingEvent().observe(viewLifecycleOwner, Observer {
            it.getContentIfNotHandled()?.let {
                KeyboardUtils.hideKeyboard(binding.root)
            }
        })
    }

    private fun showPaymentDialog() {
        // The picker gets month first, then year, read from the current expiry value; with no
        // value, both are passed as "".
        BirthdayPickerDialog.factory.create(
            viewModel.getExpiryDate().value?.month ?: "",
            viewModel.getExpiryDate().value?.year ?: ""
        ).apply {
            // request code under which the picked date comes back to this fragment
            setTargetFragment(this@FragmentCashOutInsertCard, 256)
            show(this@FragmentCashOutInsertCard.parentFragmentManager, FragmentCashOutInsertCard::class.java.name)
        }
    }

    private fun setupRecyclerView() {
        // The adapter receives the view model itself, and nested scrolling is turned off so the
        // list defers scrolling to its parent.
        binding.recyclerViewCashoutCardInquiryCardList.adapter = SavedCardsAdapter(viewModel)
        binding.recyclerViewCashoutCardInquiryCardList.isNestedScrollingEnabled = false
    }

    /**
     * As an object, one instance is shared by every fragment instance, and each observe call ties
     * it to that fragment's view lifecycle.
     */
    private object ActiveBanksObserver : Observer<Resource<ResponseActiveBanksDomain>> {
        override fun onChanged(it: Resource<ResponseActiveBanksDomain>) {
        }
    }

    private object PostCardSourceObserver : Observer<Resource<ResponsePostCardSourceDomain>> {
        override fun onChanged(it: Resource<ResponsePostCardSourceDomain>) {
        }
    }

    private object BooleanObserver : Observer<Boolean> {
        override fun onChanged(boolean: Boolean) {
        }
    }

    /**
     * Hands FragmentBase the same lazily created view model that the binding uses.
     */
    override fun provideViewModel(): ViewModelBase? = viewModel

}
