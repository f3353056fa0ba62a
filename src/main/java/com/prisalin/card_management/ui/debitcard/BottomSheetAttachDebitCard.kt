/*
 * Shows a bottom sheet that previews one card and lets the user attach it as a debit card. The
 * card model arrives in the bundle built by newInstance, and setupViews reads it back to fill the
 * shared card layout. The attach button builds a request that the view model sends. Three
 * collectors, each active only while the fragment is at least started, drive the button's loading
 * state, post a fragment result and close on success, or swap to an error sheet when the card is
 * already attached.
 */
package com.prisalin.card_management.ui.debitcard

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.card_management.R
import com.prisalin.card_management.databinding.BottomSheetAttachDebitBinding
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.bindingAdapters.setCardBackgroundGradientColor
import com.prisalin.common.extension.show
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.cardManagement.PanDomainModel
import com.prisalin.mini_domain.model.cardManagement.RequestAttachDebitCardDomain
import com.prisalin.navigation.model.card2card.CardNumberC2C
import com.prisalin.navigation.model.cardManagement.CardsItemView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.utils.viewBinding

class BottomSheetAttachDebitCard :
    BaseBottomSheetFragment(R.layout.bottom_sheet_attach_debit) {

    companion object {
        private val TAG = BottomSheetAttachDebitCard::class.java.simpleName
        /**
         * The bundle key written here must match the key read in setupViews, or the sheet cannot
         * find its card.
         */
        fun newInstance(model: CardsItemView): BottomSheetAttachDebitCard {
            return BottomSheetAttachDebitCard().apply {
                val bundle = Bundle()
                bundle.putParcelable("arg_attach_debit_card_model", model)
                arguments = bundle
            }
        }
    }

    private val binding by viewBinding(BottomSheetAttachDebitBinding::bind)
    private val viewModel: ViewModelAttachDebitCard by viewModel()
    override fun provideViewModel(): ViewModelBase = viewModel

    private var cardItem: CardsItemView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Reads back the model that newInstance put under the same key.
        cardItem = arguments?.get("arg_attach_debit_card_model") as CardsItemView

        cardItem?.let {
            // The alias is shown when present; otherwise the bank name is shown.
            binding.includeCard.textViewItemCardName.text = it.alias ?: it.bankName
            binding.includeCard.textViewItemCardNumber.text = CardNumberC2C(it.pan.toString()).format()
            binding.includeCard.textViewItemCardExpireDate.text = it.expireDate
            binding.includeCard.textViewItemCardOwnerName.text = it.ownerName
            LoadWithGlide.loadImage(binding.includeCard.imageViewItemCardBankLogo, it.imageId.orEmpty())

            binding.includeCard.constraintItemCardBankRoot.setCardBackgroundGradientColor(
                it.colorRange, it.imageIdPattern, 16, null
            )

            // The menu, selection and debit-marker views belong to the shared card item layout.
            // This sheet hides the first two and shows the debit marker with a blank image.
            binding.includeCard.viewItemCardMenu.visibility = View.GONE
            binding.includeCard.viewItemCardSelection.visibility = View.GONE
            binding.includeCard.imageViewItemCardPin.visibility =
                if (it.pinned) View.VISIBLE else View.GONE
            binding.includeCard.imageViewItemDebit.setImageResource(R.drawable.img_card_blank)
            binding.includeCard.imageViewItemDebit.show()
        }

        // Each tap builds a new request from the card's prefix, postfix and card index, plus the
        // fixed value 6. Any null field in cardItem is passed on as null.
        binding.buttonAttachDebitCard.setOnClickListener { view ->
            PanDomainModel(
                prefix = cardItem?.prefix,
                postfix = cardItem?.postfix,
                value = cardItem?.cardIndex
            ).run {
                RequestAttachDebitCardDomain(this, 6)
            }.run {
                viewModel.attachDebitCard(this)
            }
        }
        binding.buttonCancel.setOnClickListener { view ->
            dismiss()
        }

        // repeatOnLifecycle stops collecting when the fragment falls below STARTED and restarts on
        // return, so the binding is not touched while stopped. Each flow gets its own launch
        // because collect suspends, so the three must run side by side.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loading.collect { isLoading ->
                    binding.buttonAttachDebitCard.setLoading(isLoading)
                    // The button is disabled while loading, so repeated taps cannot send a second
                    // request mid-call.
                    binding.buttonAttachDebitCard.isEnabled = !isLoading
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.success.collect {
                    // Only true values act; false emissions are ignored.
                    if (it) {
                        sendResultAndDismiss()
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.alreadyAttached.collect {
                    if (it)
                        showErrorDialog()
                }
            }
        }
    }

    /**
     * The error sheet is shown on the parent's fragment manager before this sheet dismisses
     * itself, so it stays open after this one closes.
     */
    private fun showErrorDialog() {
        BottomSheetDebitError.newInstance(false)
            .show(parentFragmentManager, BottomSheetDebitError.getTag())
        dismiss()
    }

    /**
     * Listeners for "result_attach_debit_card" receive the attached text under "arg_debit_card".
     * The result is set before dismiss runs.
     */
    private fun sendResultAndDismiss() {
        setFragmentResult(
            "result_attach_debit_card",
            bundleOf(
                "arg_debit_card" to getString(R.string.attached)

            )
        )
        dismiss()

    }
}
