/*
 * Shows the user's saved bank cards in a horizontal card pager for a cash-in transaction and
 * returns the view model's ticket and reference code to the caller. onCreate registers the back
 * handler and creates the view model and card adapter. bindViews, which reads both, wires the
 * header and footer and then bindContent fills the pager. Both card taps and the add-card button
 * go to viewModel.selectCard, and both the back press and the next button finish only once
 * viewModel.referenceCode is non-null.
 */
package com.prisalin.sdkv2.feature.cashinuserbankcard

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.prisalin.common.utils.autoCleared
import base.BaseFragment
import base.BaseViewModel
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.FragmentCashInUserBankCardDigipayBinding
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay
import com.prisalin.sdkv2.feature.userbankcard.CardAdapter
import com.prisalin.sdkv2.feature.userbankcard.CardPageTransformer
import di.ViewModelComponent
import transaction.TransactionTypeTitles
import com.prisalin.common.utils.viewBinding

class CashInUserBankCardFragment :
    BaseFragment(R.layout.fragment_cash_in_user_bank_card_digipay) {

    override fun provideViewModel(): BaseViewModel {
        return viewModel
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        // The callback is enabled from the start and tied to this fragment's lifecycle, so it
        // takes every back press; while referenceCode is null the press is consumed and nothing
        // happens.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val referenceCode = viewModel.referenceCode
                    if (referenceCode != null) {
                        finishWithResult(viewModel.ticket, referenceCode)
                    }
                }
            },
        )
        // This must run before provideViewModel or bindViews read the lateinit viewModel.
        viewModel = ViewModelComponent.cashInUserBankCard(navArgs).viewModel()
        cardAdapter = CardAdapter(onCardSelected = { cardModel ->
            viewModel.selectCard(cardModel, navArgs.navModel.transactionType, false)
        })
    }

    override fun bindViews() {
        binding?.apply {
            footer?.nextButton?.setOnClickListener {
                viewModel.referenceCode?.let { referenceCode ->
                    finishWithResult(viewModel.ticket, referenceCode)
                }
            }
            payView.apply {
                title = TransactionTypeTitles.getTitle(navArgs.navModel.transactionType)
                setPayListener(object : PayViewDigiPay.Listener {
                    override fun onPayViewBack() {
                        // Routing through the dispatcher sends the header back arrow to the
                        // callback registered in onCreate, so it follows the same referenceCode
                        // rule.
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }

                    override fun onPayViewClose() {
                        viewModel.close()
                    }

                })
            }
        }
        bindContent()
    }

    private val binding: FragmentCashInUserBankCardDigipayBinding? by viewBinding(
        FragmentCashInUserBankCardDigipayBinding::bind
    )
    private lateinit var viewModel: CashInUserBankCardViewModel
    private var cardAdapter: CardAdapter by autoCleared()


    private val navArgs: CashInUserBankCardNavArgs by navArgs()
    private fun bindContent() {
        binding?.apply {
            addNewCardButton.setOnClickListener {
                // Passes no card and true for the flag that card taps from the adapter always
                // leave false.
                viewModel.selectCard(null, navArgs.navModel.transactionType, true)
            }
            val amount = navArgs.navModel.additionalInfoDpgNavModel?.amount
            if (amount != null) {
                payView.amount = amount
            }
            // toMutableList gives the adapter its own copy, not the navigation model's list.
            cardAdapter.setItems(navArgs.navModel.cards.toMutableList())
            val viewPager = recyclerViewUserBank
            viewPager.adapter = cardAdapter
            viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // Move to the end of the card list once the pager is laid out
            viewPager.post {
                if (navArgs.navModel.cards.size > 2) {
                    viewPager.setCurrentItem(navArgs.navModel.cards.size, true)
                } else {
                    viewPager.setCurrentItem(navArgs.navModel.cards.size)
                }
                viewPager.adapter?.notifyDataSetChanged()
            }
            // Turning off clipping lets neighbouring cards draw outside the current page's bounds,
            // where the page transformer places them.
            viewPager.clipToPadding = false
            viewPager.clipChildren = false
            viewPager.offscreenPageLimit = 3
            viewPager.setPageTransformer(CardPageTransformer())
            dotsIndicator.setViewPager2(viewPager)
        }
    }
}
