/*
 * Shows a bottom sheet of actions for one card and reports the chosen action back to whoever
 * opened it. newInstance stores the card in the arguments. onViewCreated reads the card, fills the
 * header, then builds the action list into the adapter. Picking an action passes it to the view
 * model, posts a fragment result under "result_card_actions" with the action type and the card,
 * and closes the sheet.
 */
package com.prisalin.card_management.ui.actions

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.card_management.R
import com.prisalin.card_management.databinding.BottomSheetCardActionsBinding
import com.prisalin.common.base.ViewModelBase
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.cardManagement.CardActionModel
import com.prisalin.mini_domain.model.cardManagement.CardActionsType
import com.prisalin.navigation.model.card2card.CardNumberC2C
import com.prisalin.navigation.model.cardManagement.CardsItemView
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class BottomSheetCardActions : BaseBottomSheetFragment(R.layout.bottom_sheet_card_actions) {

    private val binding by viewBinding(BottomSheetCardActionsBinding::bind)
    private val viewModel: CardActionsViewModel by viewModel()

    /**
     * Null until bindCardItem reads the arguments; buildActions and onActionSelected both rely on
     * it.
     */
    private var cardsItem: CardsItemView? = null

    private var adapterCardsActions by autoCleared<AdapterCardsActions>()

    /**
     * Actions come in a fixed order: debit attach or detach, pin or unpin, edit, then remove,
     * which is always last. For example, a source card with availableServiceType [6], no
     * attachedServiceType and pinned false gives ATTACH_DEBIT, PIN, EDIT, REMOVE. A pinned
     * destination card gives UNPIN, REMOVE. Nothing is submitted when cardsItem is null.
     */
    private fun buildActions() {
        cardsItem?.let { item ->
            val actionsList = mutableListOf<CardActionModel>()
            // 6 is the service type the card can be attached/detached for
            if (item.isItSource && item.availableServiceType != null && item.availableServiceType!!.contains(6)) {
                // A null attachedServiceType offers attaching, and a list containing 6 offers
                // detaching. A non-null list without 6, including an empty one, offers neither.
                if (item.attachedServiceType == null) {
                    actionsList.add(
                        CardActionModel(
                            title = requireContext().getString(R.string.debit_attach_card),
                            drawableResId = R.drawable.img_card_action_attach_destination,
                            color = null,
                            type = CardActionsType.ATTACH_DEBIT
                        )
                    )
                } else if (item.attachedServiceType!!.isNotEmpty() && item.attachedServiceType!!.contains(6)) {
                    actionsList.add(
                        CardActionModel(
                            title = requireContext().getString(R.string.debit_detach_card),
                            drawableResId = R.drawable.img_card_action_disattach_destination,
                            color = null,
                            type = CardActionsType.DETACH_DEBIT
                        )
                    )
                }
            }

            if (item.pinned) {
                actionsList.add(
                    CardActionModel(
                        title = requireContext().getString(R.string.remove_from_favorites),
                        drawableResId = R.drawable.img_card_action_pin_unpin,
                        color = R.color.bg_card_pinned,
                        type = CardActionsType.UNPIN
                    )
                )
            } else {
                actionsList.add(
                    CardActionModel(
                        title = requireContext().getString(R.string.add_to_favorites),
                        drawableResId = R.drawable.img_card_action_pin,
                        color = R.color.bg_card_pinned,
                        type = CardActionsType.PIN
                    )
                )
            }

            // Editing the name is offered only for source cards.
            if (item.isItSource) {
                actionsList.add(
                    CardActionModel(
                        title = requireContext().getString(R.string.edit_card_name),
                        drawableResId = R.drawable.img_card_action_edit,
                        color = R.color.bg_card_pinned,
                        type = CardActionsType.EDIT
                    )
                )
            }

            actionsList.add(
                CardActionModel(
                    title = requireContext().getString(R.string.remove_card_from_list),
                    drawableResId = R.drawable.img_card_action_remove,
                    color = R.color.status_failed,
                    type = CardActionsType.REMOVE
                )
            )

            // Submits to the adapter that setupRecyclerView creates just before calling this
            // method.
            adapterCardsActions.submitList(actionsList)
        }
    }

    private fun setupRecyclerView() {
        binding.rvCardsActions.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.setHasFixedSize(true)
            // The adapter is created before buildActions fills it and is attached to the
            // RecyclerView only afterwards.
            adapterCardsActions = AdapterCardsActions { type -> onActionSelected(type) }
            buildActions()
            it.adapter = adapterCardsActions
        }
    }

    private fun bindCardItem() {
        // Reads the card that newInstance stored under the same key.
        cardsItem = arguments?.get("arg_card_action_model") as CardsItemView
        cardsItem?.let { item ->
            binding.tvCardActionsCardTitle.text = item.alias ?: item.bankName

            // Only the stored prefix and postfix are shown, with six × characters filling the
            // middle before CardNumberC2C formats the result.
            val maskedCardNumber = "${item.prefix}××××××${item.postfix}"
            binding.tvCardActionsCardNumber.text =
                CardNumberC2C(maskedCardNumber).format()

            LoadWithGlide.loadImage(binding.ivCardActionsCard, item.imageId.orEmpty())
        }
    }

    private fun onActionSelected(types: CardActionsType) {
        // A missing card is treated as not a source card.
        viewModel.handleAction(types, cardsItem?.isItSource ?: false)

        // Listeners for "result_card_actions" receive the action type under arg_action_type and
        // the card under arg_card_item.
        setFragmentResult(
            "result_card_actions", bundleOf(
                "arg_action_type" to types,
                "arg_card_item" to cardsItem
            )
        )

        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before setupRecyclerView, because buildActions reads the cardsItem set here.
        bindCardItem()
        setupRecyclerView()
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    companion object {
        val TAG: String = BottomSheetCardActions::class.java.simpleName

        /**
         * The card goes in as a Parcelable argument under the key that bindCardItem reads back.
         */
        fun newInstance(model: CardsItemView) = BottomSheetCardActions().apply {
            arguments = Bundle().apply { putParcelable("arg_card_action_model", model) }
        }
    }
}
