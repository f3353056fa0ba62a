/*
 * Shows the user's saved bank cards as a horizontal pager of cards with a dots indicator, plus a
 * pay view for the transaction. Its data comes from navigation arguments. onCreate builds the view
 * model and the card adapter, so both exist before setupViews configures the pay view, the pager,
 * cancelability and the close button. Picking a card, or choosing a new card, goes to the view
 * model's selectCard with different flags.
 */
package com.prisalin.sdkv2.feature.userbankcard

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.prisalin.common.utils.autoCleared
import base.BaseBottomSheetFragment
import base.BaseViewModel
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.Sdkv2BottomSheetUserBankCardDigipayBinding
import com.prisalin.common.utils.viewBinding
import di.SdkInjector
import com.prisalin.common.extension.hide
import transaction.TransactionTypeTitles

class UserBankCardBottomSheet : BaseBottomSheetFragment(R.layout.sdkv2_bottom_sheet_user_bank_card_digipay) {
    private val args by navArgs<UserBankCardBottomSheetArgs>()
    private val binding by viewBinding(Sdkv2BottomSheetUserBankCardDigipayBinding::bind)
    /**
     * Assigned in onCreate; setupCardPager reads it later, so that order must be kept.
     */
    private var cardAdapter: CardAdapter by autoCleared()
    /**
     * Assigned in onCreate, which has to run before setupViews and provideViewModel read it.
     */
    private lateinit var viewModel: UserBankCardViewModel

    override fun provideViewModel(): BaseViewModel = viewModel

    override fun setupViews() {
        binding?.apply {
            // Set up pay view
            payView.title = TransactionTypeTitles.getTitle(args.cardsNavModel.transactionType)
            payView.addListener(UserBankCardPayViewListener(this, this@UserBankCardBottomSheet))
        }

        // Set up card adapter and view pager
        setupCardPager()

        // Initial UI state
        isCancelable = !args.cardsNavModel.preferred

        // The close button gets the full-screen flag, ticket and nonce (a null nonce becomes
        // empty), and the trailing lambda hides the header.
        setupCloseButton(
            args.cardsNavModel.isFullScreen,
            binding?.layoutHeader?.imageClose,
            viewModel.getTicket(),
            viewModel.getNonce().orEmpty()
        ) {
            binding?.layoutHeader?.root?.hide()
        }
    }

    private fun setupCardPager() {
        binding?.apply {
            buttonNewCard.setOnClickListener(this@UserBankCardBottomSheet::onNewCardClick)

            args.cardsNavModel.additionalInfoDpgNavModel?.amount?.let { amount ->
                payView.amount = amount
            }

            // toList hands the adapter a separate list rather than the navigation model's
            // collection.
            cardAdapter.submitList(args.cardsNavModel.cards.toList())

            recyclerViewUserBank.apply {
                adapter = cardAdapter
                orientation = ViewPager2.ORIENTATION_HORIZONTAL

                // Deferred until the pager is attached and laid out. The target is the card count:
                // with 3 cards the pager smooth-scrolls to position 3, and with 1 or 2 it jumps
                // there without animation.
                post {
                    if (args.cardsNavModel.cards.size > 2) {
                        setCurrentItem(args.cardsNavModel.cards.size, true)
                    } else {
                        currentItem = args.cardsNavModel.cards.size
                    }
                    adapter?.notifyDataSetChanged()
                }

                // Together with the offscreen limit, this lets neighbouring cards stay built and
                // be drawn beside the current one, so CardPageTransformer can show them.
                clipToPadding = false
                clipChildren = false
                offscreenPageLimit = 3

                setPageTransformer(CardPageTransformer())
            }

            dotsIndicator.setViewPager2(recyclerViewUserBank)
        }
    }

    // Pays without a selected card
    fun onNewCardClick(view: View) {
        // A null card with the first flag true marks the payment as using a new card.
        viewModel.selectCard(null, args.cardsNavModel.transactionType, true, false)
    }

    override fun getTheme(): Int {
        // Full screen keeps the base theme; otherwise the bottom sheet dialog theme is used.
        if (args.cardsNavModel.isFullScreen) {
            return super.getTheme()
        }
        return R.style.Sdkv2BottomSheetDialogTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Create the view model with dependencies from the injector
        val factory = SdkInjector.userBankCardComponent(args).viewModelFactory()
        // The view model is built directly from the factory's parts instead of being obtained
        // through a provider.
        viewModel = UserBankCardViewModel(factory.args, factory.useCase, factory.dispatcher)

        // Set up adapter
        cardAdapter = CardAdapter {
            // A tapped card is passed with both flags false, unlike the new-card path.
            viewModel.selectCard(it, args.cardsNavModel.transactionType, false, false)
        }
    }
}
