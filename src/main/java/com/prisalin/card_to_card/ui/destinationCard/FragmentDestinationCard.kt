/*
 * Lets the user choose a saved destination card or type a card number for a card-to-card transfer.
 * A text watcher sends the typed digits to the view model's bank and card lookups. The view model
 * answers through selectedBank, cardProfile, cardsList, cardItems and loading, and the observers
 * here turn those answers into icons, helper text, errors and the find button's enabled state. The
 * watcher and the observers share the bankResolved flag: a successful bank lookup sets it, and a
 * short input or a card-profile result clears it. Results from the edit and delete screens trigger
 * a reload of the saved-card list.
 */
package com.prisalin.card_to_card.ui.destinationCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.FragmentDestinationCardBinding
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.isSuccess
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.navigation.model.card2card.removeCardStyle
import extensions.bindTextWatcher
import com.prisalin.card_to_card.ui.main.UserCardAdapter
import core.common.ui.util.showKeyboard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentDestinationCard : FragmentBase(R.layout.fragment_destination_card) {

    /**
     * The adapter's two click callbacks read the clicked view's tag as a card item.
     */
    private var cardAdapter by autoCleared<UserCardAdapter>()
    /**
     * Belongs to the fragment instance rather than the view, so the field gets focus and the
     * keyboard only on the first successful cardItems emission, even if the view is recreated.
     */
    private var shouldFocusPin: Boolean = true
    private val binding by viewBinding(FragmentDestinationCardBinding::bind)
    val navArgs: FragmentDestinationCardArgs by navArgs()
    /**
     * Koin hands navArgs to the view model's definition as an injection parameter, so navArgs must
     * be readable whenever the view model is first created.
     */
    private val viewModel: ViewModelDestinationCard by viewModel {
        parametersOf(navArgs)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cardAdapter = UserCardAdapter(
            this::onEditCardClicked,
            this::onCardSelected
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Resizing the window keeps the input and button visible above the soft keyboard.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onResume() {
        // When returning to the screen with a number already typed, focus goes back to the field
        // so editing can continue.
        binding.editTextFindCardPin.apply {
            val text = this.text
            if (!text.isNullOrEmpty() && !hasFocus())
                requestFocus()
        }
        super.onResume()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reloads the saved cards, filtered by the current field text with its card styling
        // removed, when the result's status flag is true.
        setFragmentResultListener("status-update-cards-destination") { _, bundle ->
            val result = bundle.getBoolean("status")
            if (result) {
                viewModel.getUserDestinationCardList(binding.editTextFindCardPin.text.toString().removeCardStyle())
            }
        }

        // The edit and delete keys handled here must match the strings passed to
        // navigateToEditCard in onEditCardClicked. Either result first pops back to this screen
        // and then refreshes the list.
        setFragmentResultListener("status-edit-destination-card-to-card") { _, bundle ->
            val result = bundle.getString("status")
            if (!result.isNullOrEmpty()) {
                findNavController().popBackStack(R.id.fragmentDestinationCard, false)
                viewModel.getUserDestinationCardList(binding.editTextFindCardPin.text.toString().removeCardStyle())
            }
        }

        setFragmentResultListener("status-main-card-to-card-delete-destination-card") { _, bundle ->
            val result = bundle.getString("status")

            if (result != null) {
                viewModel.getUserDestinationCardList(binding.editTextFindCardPin.text.toString().removeCardStyle())
                findNavController().popBackStack(R.id.fragmentDestinationCard, false)
            }
        }
        // An empty field starts with the button off. Only a successful card profile with at least
        // 16 characters turns it on.
        if (binding.editTextFindCardPin.text.toString().isEmpty()) {
            binding.button.isEnabled = false
        }
        // This first toolbar has no start-icon action. It is rebuilt with one once cardItems
        // succeeds.
        setupToolbar(
            binding.toolbar.findViewById<Toolbar>(R.id.main_toolbar),
            R.drawable.ic_toolbar_action,
            true,
            getString(R.string.destination_card_title),
            endIcon = R.drawable.ic_back,
            onEndIconClick = {
                viewModel.navigateBack()
            },
            lightStatusBar = true
        )

        binding.button.setOnClickListener(this::onFindCardClicked)

        binding.userCardList.apply {
            adapter = cardAdapter
            layoutManager = LinearLayoutManager(this.context)
            isNestedScrollingEnabled = false
        }

        binding.manageCard.setOnClickListener(this::onRetryClicked)
        resetCardIcon()
        // If the field already holds a full number, for example after the view is recreated, the
        // bank lookup runs again to restore the icon and helper text.
        if (binding.editTextFindCardPin.text.toString().removeCardStyle().length >= 16)
            viewModel.findInBanks(binding.editTextFindCardPin.text.toString().removeCardStyle())

        binding.editTextFindCardPin.bindTextWatcher { s ->
            if (view == null) return@bindTextWatcher

            // Every edit disables the button until a new card profile succeeds.
            binding.button.isEnabled = false

            // a full card number is only looked up when the bank lookup has not failed
            if (!(s?.length == 6) && ((s?.length ?: 0) <= 6 || isBankResolved || s?.length == 16)) {
                // This branch is reached for lengths under 6, for any length other than 6 once the
                // bank is resolved, and for exactly 16. Only 16 starts a card search, and only
                // while the bank result is missing or not an error. For example, 3 characters, or
                // 10 with a resolved bank, do nothing here.
                if (s?.length == 16 && (viewModel.selectedBank.value?.status != Resource.Status.ERROR || viewModel.selectedBank.value == null)) {
                    viewModel.requestInProgress = s?.length == 16
                    viewModel.findInCards(s ?: "")
                }
            } else {
                // This branch is taken for exactly 6 characters, and for 7 to 15 or more than 16
                // while no bank is resolved. requestInProgress is therefore always false here, so
                // a bank success from this input will not fetch a card profile.
                viewModel.requestInProgress = s?.length == 16
                viewModel.findInCards(s ?: "")
            }


            // Below 6 characters no bank can be known, so the icon, helper text, error and
            // resolved flag all reset.
            if ((s?.length ?: 0) < 6) {
                clearHelperText()
                resetCardIcon()
                bankResolved = false
                clearError()
            }
            setManageCardVisible(s?.length == 0)
            // For partial numbers, a stale error is dropped unless the bank lookup itself failed.
            if ((s?.length ?: 0) in 7..15) {
                val selectedBank = viewModel.selectedBank.value
                if (selectedBank == null || selectedBank.isSuccess()) {
                    clearError()
                }
            }
            // Looked up last: a bank's answer ready at once lands here, and must find the flag set above.
            viewModel.findInBanks(s ?: "")
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.cardItems.collect { result ->
                    if (result.status == Resource.Status.SUCCESS) {
                        result.data?.let { items ->
                            shouldFocusPin.takeIf { it }?.apply {
                                binding.editTextFindCardPin.requestFocus()
                                binding.editTextFindCardPin.showKeyboard()
                                shouldFocusPin = false
                            }
                            // Shows the manage-card and referral views when the list has items.
                            // The text watcher shows them instead when the field is emptied.
                            setManageCardVisible(items.isNotEmpty())
                            setupToolbar(
                                binding.toolbar.findViewById<Toolbar>(R.id.main_toolbar),
                                R.drawable.ic_toolbar_action,
                                true,
                                getString(R.string.destination_card_title),
                                onStartIconClick = {
                                    viewModel.clearAndNavigateToCardList()
                                },
                                endIcon = R.drawable.ic_back,
                                onEndIconClick = {
                                    viewModel.navigateBack()
                                },
                                lightStatusBar = true
                            )
                        }
                    }
                }
            }
        }

        // A success with a null card list leaves the adapter's current items in place.
        viewModel.cardsList.observe(viewLifecycleOwner) { result ->
            if (result.status == Resource.Status.SUCCESS) {
                result.data?.let {
                    it.responseCardC2CS?.let { it1 ->
                        cardAdapter.setItems(it1)
                    }
                }
            }
        }

        // The progress bar and the card list swap visibility, so the list is hidden while loading.
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            binding.userCardList.visibility = if (it) View.GONE else View.VISIBLE
        }

        viewModel.selectedBank.observe(viewLifecycleOwner) {
            // A bank success is applied only while bankSearchEnabled is set. Setting bankResolved
            // then makes later lengths of 7 to 15 skip the card search in the watcher.
            if (it != null && it.status == Resource.Status.SUCCESS) {
                it.data?.let { bankC2CDomain ->
                    if (viewModel.bankSearchEnabled) {
                        showBankIcon(bankC2CDomain)
                        showHelperText(getString(R.string.destination_card_bank_name, bankC2CDomain.name))
                        clearError()
                        bankResolved = true
                        // Only a 16-character edit sets requestInProgress to true, so the card
                        // profile is fetched only once the number is complete and its bank is
                        // known.
                        if (viewModel.requestInProgress) {
                            val cardNumber = binding.editTextFindCardPin.text.toString().removeCardStyle()
                            viewModel.getCardProfileByPan(cardNumber, viewModel.selectedBank.value?.data)
                        }
                    }
                }

            }

            // showError keeps any error already shown, so the first message stays until clearError
            // runs.
            if (it != null && it.status == Resource.Status.ERROR && it.error != null) {
                resetCardIcon()
                it.error?.message?.let { message ->
                    showError(message)
                }
            }
        }

        viewModel.cardProfile.observe(viewLifecycleOwner) {
            // A null value means there is no profile, so both icons return to their defaults.
            if (it == null) {
                binding.editTextFindCardPin.setStartIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_card_default, null), null)
                binding.editTextFindCardPin.setEndIcon(R.drawable.ic_end_default)
            } else {
                // While loading, input is blocked so the number cannot change under the request.
                // Every other status restores input.
                if (it.status == Resource.Status.LOADING) {
                    binding.editTextFindCardPin.setEndIcon(R.drawable.ic_end_loading)
                    binding.progressBar2.visibility = View.VISIBLE
                    binding.editTextFindCardPin.disableInput()

                } else {
                    binding.editTextFindCardPin.setEndIcon(R.drawable.ic_end_default)
                    binding.editTextFindCardPin.enableInput()
                    binding.progressBar2.visibility = View.INVISIBLE
                }

                // Every non-null emission disables the button. Only the success path below turns
                // it back on.
                binding.button.isEnabled = false

                if (it.status == Resource.Status.SUCCESS) {
                    it.data?.let { bankProfileC2CDomain ->

                        lifecycleScope.launch(Dispatchers.Default) {
                            withContext(Dispatchers.Main) {
                                // The length check uses the displayed text. If the field is
                                // shorter than 16 by the time this runs, the profile is ignored
                                // and the button stays off.
                                if (binding.editTextFindCardPin.text?.length!! >= 16) {
                                    binding.button.isEnabled = true
                                    showHelperText(bankProfileC2CDomain.bankName + " - " + bankProfileC2CDomain.cardHolder)
                                    clearError()
                                    // Clearing the flag makes the next edit of 7 to 15 characters
                                    // run the card search again.
                                    isBankResolved = false
                                }
                            }
                        }
                    }
                }

                val error = it.error
                if (it.status == Resource.Status.ERROR && error != null) {
                    binding.button.isEnabled = false
                    // Only these two error types reach the user, and only for a full-length
                    // number. Every error still refocuses the field and clears the resolved flag.
                    if (error.type == ErrorTypeDomain.INTERNAL_SERVER_422 || error.type == ErrorTypeDomain.C2C_PROFILE) {
                        if (binding.editTextFindCardPin.text?.length!! >= 16)
                            showError(error.message)
                    }
                    binding.editTextFindCardPin.requestFocus()
                    bankResolved = false
                }
            }
        }

    }

    /**
     * Passes the two result keys that the listeners in onViewCreated wait on. A view tag that is
     * not a card item makes the cast throw.
     */
    private fun onEditCardClicked(view: View) {
        viewModel.navigateToEditCard(
            view.tag as ResponseCardItemsC2CDomain,
            "status-edit-destination-card-to-card",
            "status-main-card-to-card-delete-destination-card"
        )
    }

    private fun onCardSelected(view: View) {
        viewModel.cardItemClicked(view.tag as ResponseCardItemsC2CDomain)
    }

    /**
     * Selects a card by the typed number with its styling removed. The button is clickable only
     * after a successful card profile.
     */
    private fun onFindCardClicked(v: View) {
        viewModel.selectCardByPan(binding.editTextFindCardPin.text.toString().removeCardStyle())
    }

    /**
     * Bound to manageCard. It opens the new-card screen through the view model.
     */
    private fun onRetryClicked(v: View) {
        viewModel.navigateToNewCard()
    }


    override fun provideViewModel(): ViewModelBase = viewModel

    // the view tag records which start icon is currently shown
    private fun resetCardIcon() {
        // The tag check avoids reloading the default drawable on every keystroke below 6
        // characters.
        if (binding.editTextFindCardPin.tag != "default_icon") {
            binding.editTextFindCardPin.setStartIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_card_default, null), null)
            binding.editTextFindCardPin.tag = "default_icon"
        }
    }

    private fun showBankIcon(bankC2CDomain: ResponseActiveBanksC2CDomain) {
        // The bank image is sized to the default card icon's height so the start icon keeps the
        // same size.
        val drawableHeight = ResourcesCompat.getDrawable(resources, R.drawable.ic_card_default, null)?.intrinsicHeight
        LoadWithGlide.loadDrawable(requireContext(), bankC2CDomain.imageId.orEmpty(), drawableHeight) {
            // Here view is the fragment's view, so an image that arrives after the view is
            // destroyed is dropped.
            if (view == null) return@loadDrawable
            binding.editTextFindCardPin.setStartIcon(it, null)
        }
        // The tag is set at once, before the image arrives, so resetCardIcon will replace it even
        // if the image is still loading.
        binding.editTextFindCardPin.tag = "bank_icon"
    }

    private fun showError(container: String?) {
        if (binding.textInputLayout.error == null)
            binding.textInputLayout.error = container
    }

    private fun setManageCardVisible(boolean: Boolean) {
        binding.manageCard.visibility = if (boolean) View.VISIBLE else View.GONE
        binding.referralCards.visibility = if (boolean) View.VISIBLE else View.GONE
    }

    private fun showHelperText(container: String?) {
        container?.let {
            // Skips null values and text that is already shown.
            if (binding.textInputLayout.helperText != it)
                binding.textInputLayout.helperText = it
        }
    }

    private fun clearHelperText() {
        binding.textInputLayout.helperText = null
    }

    private fun clearError() {
        if (binding.textInputLayout.error != null)
            binding.textInputLayout.error = null
    }

    /**
     * The text watcher and the cardProfile observer read and write the flag through this public
     * property, which stores the value in bankResolved.
     */
    var isBankResolved: Boolean
        get() = bankResolved
        set(isBankResolved) {
            bankResolved = isBankResolved
        }

    private var bankResolved: Boolean = false

}
