/*
 * Shows a bottom sheet of actions for one card passed in through navigation arguments: the pin
 * button, activation, delete and share as plain text. Clicks call into ViewModelEditCard, which is
 * built from the same arguments. The sheet collects the view model's update, delete and
 * delete-loading flows while at least STARTED. A successful update or delete posts the card index
 * under the caller's request key, stored under the key "status", and then dismisses the sheet.
 * Sharing opens a system chooser and dismisses the sheet half a second later.
 */
package com.prisalin.card_to_card.ui.editCard

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.card_to_card.ui.editCard.BottomSheetEditCardArgs
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.BottomSheetEditCardListBinding
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.common.utils.viewBinding

class BottomSheetEditCard : BaseBottomSheetFragment(R.layout.bottom_sheet_edit_card_list) {

    /**
     * Koin builds the view model with the navigation arguments; both delegates are lazy, so
     * navArgs being declared below works because it is only read when viewModel is first accessed.
     */
    private val viewModel: ViewModelEditCard by viewModel {
        parametersOf(navArgs)
    }

    private val binding by viewBinding(BottomSheetEditCardListBinding::bind)

    private val navArgs: BottomSheetEditCardArgs by navArgs()

    /**
     * Stops a second tap from opening another chooser; it is set on the first share tap and
     * cleared by the completion handler in startShareCard.
     */
    private var shareRequested = false

    //region shareIntent
    private fun createShareIntent(): Intent {
        // The text is the shareCardText template filled with the pan, holder name and bank name,
        // in that order.
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT,
                getString(
                    R.string.shareCardText,
                    navArgs.pan,
                    navArgs.cardHolderName,
                    navArgs.bankName
                )
            )
            type = "text/plain"
        }

        // Wrapping the intent in a chooser with a null title makes the system show its app picker
        // every time instead of a remembered default.
        return Intent.createChooser(shareIntent, null)
    }
    //endregion

    override fun getViewModelBase(): ViewModelBase = viewModel

    //region clickHandlers
    private fun onConfirmClick(view: View) {
        // The delete button is wired here and starts deletion directly; progress comes back
        // through deleteLoading and the result through deleteCardResult.
        viewModel.deleteCard()
    }

    private fun onDeleteClick(view: View) {
        // Wired to the pin button, whose spinner is driven only by the updateCard flow collected
        // in onViewCreated.
        viewModel.changePinState()
    }

    private fun onToggleClick(view: View) {
        viewModel.updateCard()
    }

    private fun onShareClick(view: View) {
        if (!shareRequested) {
            shareRequested = true
            startShareCard()
        }
    }
    //endregion

    //region visibility
    private fun showUpdateLoading(boolean: Boolean) {
        // INVISIBLE rather than GONE keeps the button's space, so the spinner takes its place
        // without the layout shifting.
        if (boolean) {
            binding.pinProgress.visibility = View.VISIBLE
            binding.pinButton.visibility = View.INVISIBLE
        } else {
            binding.pinProgress.visibility = View.INVISIBLE
            binding.pinButton.visibility = View.VISIBLE
        }
    }

    private fun showDeleteLoading(boolean: Boolean) {
        if (boolean) {
            binding.deleteProgress.visibility = View.VISIBLE
            binding.deleteButton.visibility = View.INVISIBLE
        } else {
            binding.deleteProgress.visibility = View.INVISIBLE
            binding.deleteButton.visibility = View.VISIBLE
        }
    }
    //endregion

    //region Ui
    private fun updateActionButton(pinActive: Boolean) {
        // The label offers the opposite action: an unpinned card shows activateCard with
        // ic_active, and a pinned one shows deactivateCard with ic_inactive.
        if (!pinActive) {
            binding.pinButton.setActionText(getString(R.string.activateCard))
            binding.pinButton.setActionIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_active))
        } else {
            binding.pinButton.setActionText(getString(R.string.deactivateCard))
            binding.pinButton.setActionIcon(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_inactive))
        }
    }
    //endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Labels are set once from the arguments; a successful update dismisses the sheet rather
        // than refreshing them.
        updateActionButton(navArgs.isPinned)

        if (navArgs.isEnabled) {
            binding.activationButton.setActionText(getString(R.string.disableCard))
        } else {
            binding.activationButton.setActionText(getString(R.string.enableCard))
        }

        binding.deleteButton.setOnClickListener {
            onConfirmClick(it)
        }

        binding.pinButton.setOnClickListener {
            onDeleteClick(it)
        }

        val updateState = viewModel.updateCard
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                updateState.collect {
                    // Only a SUCCESS with non-null data posts a result and dismisses; a SUCCESS
                    // with null data leaves the sheet open.
                    if (it.status == Resource.Status.SUCCESS) {
                        it.data?.let { data ->
                            setFragmentResult(
                                navArgs.updateRequestKey,
                                bundleOf("status" to data.responseCardInfoC2C.cardIndex)
                            )
                            dismiss()
                        }
                    }

                    // Every non-LOADING status, errors included, hides the spinner and shows the
                    // pin button again.
                    if (it.status == Resource.Status.LOADING) {
                        showUpdateLoading(true)
                    } else {
                        showUpdateLoading(false)
                    }
                }
            }
        }

        val deleteState = viewModel.deleteCardResult
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                deleteState.collect {
                    // Delete results post data.cardIndex, while updates post
                    // responseCardInfoC2C.cardIndex, both under the key "status".
                    if (it.status == Resource.Status.SUCCESS) {
                        it.data?.let { data ->
                            setFragmentResult(
                                navArgs.deleteRequestKey,
                                bundleOf("status" to data.cardIndex)
                            )
                            dismiss()
                        }
                    }
                }
            }
        }

        val deleteLoading = viewModel.deleteLoading
        // Delete progress comes from its own Boolean flow, not from a LOADING status of
        // deleteCardResult.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                deleteLoading.collect {
                    showDeleteLoading(it)
                }
            }
        }

        binding.activationButton.setOnClickListener {
            onToggleClick(it)
        }

        binding.shareButton.setOnClickListener {
            onShareClick(it)
        }
    }

    private fun startShareCard() {
        startActivity(createShareIntent())
        // After a short delay, reset the share guard and dismiss the bottom sheet
        lifecycleScope.launch { delay(500) }
            .invokeOnCompletion {
                shareRequested = false
                dismiss()
            }
    }
}
