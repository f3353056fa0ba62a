/*
 * Shows a debit card handed in as an argument and lets the user confirm detaching it.
 * onViewCreated runs bindCard, which fills the card preview, wires both buttons and starts
 * collecting the view model's loading and success flows. Confirming builds a request from the
 * card's prefix, postfix and index and passes it to the view model. A true success value posts a
 * fragment result carrying a message string, then closes the sheet.
 */
package com.prisalin.card_management.ui.debitcard

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prisalin.card_management.R
import com.prisalin.card_management.databinding.BottomSheetDetachDebitBinding
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.bindingAdapters.setCardBackgroundGradientColor
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.cardManagement.PanDomainModel
import com.prisalin.mini_domain.model.cardManagement.RequestAttachDebitCardDomain
import com.prisalin.navigation.model.card2card.CardNumberC2C
import com.prisalin.navigation.model.cardManagement.CardsItemView
import com.prisalin.common.utils.viewBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.base.BaseBottomSheetFragment

class BottomSheetDetachDebitCard :
    BaseBottomSheetFragment(R.layout.bottom_sheet_detach_debit) {

    private val viewModel by viewModel<ViewModelDetachDebitCard>()
    private val binding by viewBinding(BottomSheetDetachDebitBinding::bind)

    private var cardItem: CardsItemView? = null

    companion object {
        private val TAG = BottomSheetDetachDebitCard::class.java.simpleName
        /**
         * The argument key must match the one bindCard reads, so create the sheet only through
         * this factory.
         */
        fun newInstance(model: CardsItemView): BottomSheetDetachDebitCard {
            val bottomSheet = BottomSheetDetachDebitCard()
            bottomSheet.arguments = Bundle().apply {
                putParcelable("arg_attach_debit_card_model", model)
            }
            return bottomSheet
        }
    }

    private fun bindCard() {
        // The cast is non-nullable, so missing arguments or a missing key make this line throw
        // rather than leave cardItem null.
        cardItem = arguments?.get("arg_attach_debit_card_model") as CardsItemView
        cardItem?.let { item ->
            binding.includeCard.textViewCardName.text = item.alias ?: item.bankName
            binding.includeCard.textViewCardNumber.text = CardNumberC2C(item.pan.toString()).format()
            binding.includeCard.textViewExpireDate.text = item.expireDate
            binding.includeCard.textViewOwnerName.text = item.ownerName
            LoadWithGlide.loadImage(binding.includeCard.imageViewBankLogo, item.imageId.orEmpty())
            binding.includeCard.constraintItemCardBankRoot.setCardBackgroundGradientColor(
                item.colorRange,
                item.imageIdPattern, 16)
            // Card actions, the options button and the badge are hidden; only the pinned icon
            // follows the item.
            binding.includeCard.layoutCardActions.isVisible = false
            binding.includeCard.buttonCardOptions.isVisible = false
            binding.includeCard.imageViewPinned.isVisible = item.pinned
            binding.includeCard.textViewCardBadge.isVisible = false
        }
        binding.buttonDetachCard.setOnClickListener(::onAttachClick)
        binding.buttonCancel.setOnClickListener(::onCancelClick)
        // Each flow gets its own coroutine because collect suspends; repeatOnLifecycle stops
        // collecting below STARTED and restarts it on the next start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loading.collect(::loadUi)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.success.collect(::success)
            }
        }
    }

    /**
     * A false value is ignored, so the sheet stays open.
     */
    private fun success(success: Boolean) {
        when {
            success -> sendResult()
        }
    }

    private fun loadUi(isLoading: Boolean) {
        // The button is disabled while loading so it cannot send a second request at the same
        // time.
        binding.buttonDetachCard.setLoading(isLoading)
        binding.buttonDetachCard.isEnabled = isLoading.not()
    }

    private fun onAttachClick(button: View) {
        // If cardItem is null, all three fields are passed as null.
        val pan = PanDomainModel(
            prefix = cardItem?.prefix,
            postfix = cardItem?.postfix,
            value = cardItem?.cardIndex
        )
        val request = RequestAttachDebitCardDomain(
            pan,
            6
        )
        viewModel.detachDebitCard(request)
    }

    private fun onCancelClick(button: View) {
        dismiss()
    }

    /**
     * Returns the same instance the loading and success flows are collected from.
     */
    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindCard()
    }

    private fun sendResult() {
        // Listeners registered for this request key read the localized success text under
        // "arg_debit_card".
        setFragmentResult(
            "result_detach_debit_card",
            bundleOf(
                Pair(
                    "arg_debit_card",
                    getString(R.string.detach_debit_card_success)
                )
            )
        )
        dismiss()
    }
}
