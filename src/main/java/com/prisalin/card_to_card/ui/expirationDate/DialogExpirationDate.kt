/*
 * Shows a dialog where the user can skip or confirm an expiration date step. Each choice reports
 * back through a fragment result and then navigates back through the shared view model. Skip and
 * confirm publish under different request keys, so a screen that needs either outcome must listen
 * on both keys.
 */
package com.prisalin.card_to_card.ui.expirationDate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.prisalin.card_to_card.ui.expirationDate.DialogExpirationDateArgs
import aq.ViewModelCardToCardShared
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.card2card.NavModelUpdateCard
import com.prisalin.app.android.R
import com.prisalin.app.android.databinding.DialogExpirationDateBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.base.BaseDialogFragment

class DialogExpirationDate : BaseDialogFragment(R.layout.dialog_expiration_date) {

    private lateinit var binding: DialogExpirationDateBinding
    private val args by navArgs<DialogExpirationDateArgs>()
    private val viewModel by viewModel<ViewModelCardToCardShared>()
    /**
     * Hands the base dialog the same shared view model instance used for navigation below.
     */
    override fun getViewModelBase(): ViewModelBase = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be set here, before onViewCreated attaches the button listeners.
        binding = DialogExpirationDateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnSkip.setOnClickListener {
            onSkipClicked(it)
        }
        binding.btnConfirm.setOnClickListener {
            onConfirmClicked(it)
        }
    }

    private fun onSkipClicked(view: View) {
        // The request key and the bundle key are the same string, and the value is always false.
        setFragmentResult("isFirstTimeOpenExpirationDateDialog",
            bundleOf("isFirstTimeOpenExpirationDateDialog" to false))
        viewModel.navigateBack()
    }

    private fun onConfirmClicked(view: View) {
        // Copies the card from the navigation args unchanged, with the seventh constructor
        // argument fixed to true.
        setFragmentResult("expiration_date",
            bundleOf("expiration_date" to NavModelUpdateCard(
                args.cardId,
                args.cardNumber,
                args.ownerName,
                args.bankName,
                args.bankImage,
                args.colorRange,
                true,
                args.expireDate
            )))

        // The result is set before navigating back, so it is already stored when this dialog
        // leaves.
        viewModel.navigateBack()
    }
}
