/*
 * Lets the user enter a card number and, when a debit card is involved, an expiry date, then
 * confirm and register the card. Each edit, and each expiry result, goes to the view model as a
 * validation request, and its verdict enables or disables the add button. Tapping the button asks
 * the view model to look the card up. The returned profile opens a confirm dialog, and accepting
 * it posts a fragment result to the caller and sends a registration request. View-model flows are
 * collected only while the fragment is started, and they drive the loading state and two bottom
 * sheets.
 */
package com.prisalin.card_management.ui.add

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs

import com.afollestad.materialdialogs.MaterialDialog
import com.prisalin.card_management.ui.actions.BottomSheetCardActions
import com.prisalin.card_management.ui.debitcard.BottomSheetAttachDebitCard
import com.prisalin.card_management.ui.debitcard.BottomSheetDebitError
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.bindingAdapters.setCardBackgroundGradientColor
import com.prisalin.common.extension.show
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.cardManagement.AddCardValidationModel
import com.prisalin.mini_domain.model.cardManagement.CardProfileModel
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import com.prisalin.navigation.model.bill.CardNumber
import com.prisalin.navigation.model.card2card.CardNumberC2C
import com.prisalin.navigation.model.cardManagement.CardsItemView

import com.prisalin.common.utils.viewBinding

import com.prisalin.card_management.R

import com.prisalin.card_management.databinding.FragmentAddCardBinding

import com.prisalin.card_management.ui.add.FragmentAddCardArgs
import com.prisalin.card_management.ui.add.FragmentAddCardDirections

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import extensions.bindTextWatcher

import com.prisalin.common.extension.hideKeyboard

class FragmentAddCard : FragmentBase(R.layout.fragment_add_card) {

    /**
     * Raw date from the expiry screen. The edit text shows the second, Persian string instead, so
     * registerCard reads this field rather than the text. Stays null until a result arrives.
     */
    private var expireDate: String? = null
    private val binding by viewBinding(FragmentAddCardBinding::bind)
    private val viewModel by viewModel<ViewModelAddCard>()
    private val args: FragmentAddCardArgs by navArgs()

    /**
     * Updated on every edit and empty until the user types, so validation and inquiry can run with
     * an empty string.
     */
    private var panNumber = ""

    /** The profile whose confirm dialog was already shown, so a replay on restart is skipped. */
    private var shownProfile: CardProfileModel? = null

    private fun hideKeyboard() {
        view?.hideKeyboard()
    }

    /**
     * A null date is ignored entirely: neither the field nor the text changes and no validation
     * runs. Otherwise the raw date is stored, the display string is shown, and validation reruns
     * with the current pan.
     */
    private fun onExpireDateResult(date: String?, datePersian: String?) {
        date?.let {
            expireDate = it
            binding.editTextExpireDate.setText(datePersian)
            validateCard(panNumber, it, args.hasDebitCard)
        }
    }

    private fun validateCard(
        cardPan: String,
        expireDate: String,
        hasDebitCard: Boolean
    ) {
        viewModel.validateCard(AddCardValidationModel(cardPan, expireDate, hasDebitCard))
    }

    private fun setButtonEnabled(enabled: Boolean) {
        binding.buttonAddCard.isEnabled = enabled
    }

    /**
     * Clearing the loading state re-enables the button whatever cardValid last emitted, until
     * cardValid emits again.
     */
    private fun setLoading(isLoading: Boolean) {
        binding.buttonAddCard.setLoading(isLoading)
        binding.buttonAddCard.isEnabled = !isLoading
    }

    /**
     * Each flow needs its own coroutine because collect suspends for as long as the flow runs.
     * repeatOnLifecycle cancels collection when the fragment stops and restarts it on STARTED, so
     * a flow that replays its latest value delivers it again after each restart.
     */
    private fun initObservers() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loading.collect {
                    setLoading(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.cardProfile.collect {
                    // Uses an identity check, so the same profile object replayed after a restart
                    // is skipped. A different but equal instance still opens a new dialog.
                    if (it != null && it !== shownProfile) {
                        shownProfile = it
                        showConfirmDialog(it)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.cardValid.collect {
                    setButtonEnabled(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // No record of shown items is kept here, so every non-null emission, including one
                // replayed on restart, opens a sheet.
                viewModel.cardItem.collect {
                    if (it != null) {
                        showAttachDebitCard(it)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.attachDebitCardRequired.collect { openErrorBottomSheet ->
                    if (openErrorBottomSheet) {
                        openDebitErrorSheet()
                    }
                }
            }
        }
    }

    private fun initViews() {
        binding.editTextFragmentCardAddPanNumber.bindTextWatcher {
            panNumber = it.orEmpty()
            // Passes the text the expiry field currently shows, which is the display string set in
            // onExpireDateResult.
            validateCard(panNumber, binding.editTextExpireDate.text.toString(), args.hasDebitCard)
        }

        // Shows the helper while the field has focus and a single space otherwise.
        binding.editTextFragmentCardAddPanNumber.setOnFocusChangeListener { _, hasFocus ->
            binding.textInputLayoutPanNumber.helperText = if (hasFocus) {
                getString(R.string.pan_number_helper)
            } else {
                " "
            }
        }

        // The debit checkbox appears only when both flags are true. Its isChecked is still read by
        // registerCard and showConfirmDialog, whatever its visibility.
        if (args.hasDebitCard && args.fromC2C) {
            binding.checkBoxAddDebit.show()
        }

        if (args.hasDebitCard) {
            binding.layoutExpireDate.visibility = View.VISIBLE
        }

        ContextCompat.getColorStateList(requireContext(), R.color.button_background_tint)?.let {
            binding.buttonAddCard.setBackgroundTint(it)
        }
    }

    private fun showAttachDebitCard(item: CardsItemView) {
        // Sends a copy with attachedServiceType replaced by a one-element list, so the view
        // model's item is not changed.
        BottomSheetAttachDebitCard.newInstance(item.copy(attachedServiceType = listOf(6)))
            .show(childFragmentManager, BottomSheetCardActions.TAG)
    }

    private fun openDebitErrorSheet() {
        BottomSheetDebitError.newInstance(false).show(childFragmentManager, BottomSheetDebitError.getTag())
    }

    private fun initClickListeners() {
        binding.editTextExpireDate.setOnClickListener {
            hideKeyboard()
            viewModel.navigateDirectionsDefaults(FragmentAddCardDirections.actionToExpireDate())
        }

        binding.buttonAddCard.setOnClickListener {
            hideKeyboard()
            // Only the pan is sent here. The result comes back through the cardProfile flow, which
            // opens the confirm dialog.
            viewModel.inquiryCard(panNumber)
        }
    }

    private fun registerCard(profile: CardProfileModel) {
        val cardNumber = CardNumber(panNumber)

        // targetSide is the inverse of hasDebitCard. expireDate can still be null if the expiry
        // screen never returned a date.
        val requestData = RequestRegisterCardDomain(
            cardOwner = profile.cardHolder,
            targetSide = !args.hasDebitCard,
            prefix = cardNumber.getPrefix(),
            postfix = cardNumber.getPostfix(),
            pan = panNumber,
            expireDate = expireDate
        )

        viewModel.registerCard(
            requestData,
            binding.checkBoxAddDebit.isChecked,
            getString(R.string.debit_attached_successful)
        )
    }

    private fun showConfirmDialog(profile: CardProfileModel) {
        val view = layoutInflater.inflate(R.layout.layout_confirm_add_card, null)
        view.findViewById<TextView>(R.id.textViewCardBankName).text = profile.bankName
        view.findViewById<TextView>(R.id.textViewCardHolderName).text = profile.cardHolder

        view.findViewById<TextView>(R.id.textViewCardNumber).text =
            CardNumberC2C(profile.cardNumber).format()

        // Without a debit card, the expiry label and value are INVISIBLE, so they keep their
        // space. Otherwise the value copies the displayed expiry text.
        if (!args.hasDebitCard) {
            view.findViewById<TextView>(R.id.textViewExpireDate).visibility = View.INVISIBLE
            view.findViewById<TextView>(R.id.textViewExpire).visibility = View.INVISIBLE
        } else {
            view.findViewById<TextView>(R.id.textViewExpireDate).text =
                binding.editTextExpireDate.text.toString()
        }

        // The same view is reused, so branding is hidden and the title is set explicitly for this
        // dialog.
        view.findViewById<Group>(R.id.group_branding).visibility = View.GONE
        view.findViewById<TextView>(R.id.title).text = getString(R.string.confirm_card_header)

        val card = view.findViewById<ConstraintLayout>(R.id.include_card_bank)

        card.setCardBackgroundGradientColor(profile.colorRange, profile.imageIdPattern, 16)

        // The main image is shown only if the attach-debit box is checked when the dialog is
        // built. Checking it later does not update the dialog.
        if (binding.checkBoxAddDebit.isChecked) {
            view.findViewById<ImageView>(R.id.imageMain).visibility = View.VISIBLE
        }

        LoadWithGlide.loadImage(view.findViewById<ImageView>(R.id.imageBank), profile.imageId.orEmpty())

        val iranSansMedium = ResourcesCompat.getFont(requireContext(), R.font.iran_sans_medium)

        MaterialDialog.Builder(requireContext())
            .typeface(iranSansMedium, iranSansMedium)
            .title(getString(R.string.dialog_confirm_title))
            .positiveText(getString(R.string.dialog_confirm_accept))
            .onPositive { _, _ ->
                val eventKey = if (args.hasDebitCard) {
                    "status-save-new-card-source"
                } else {
                    "status-update-cards-destination"
                }
                // The result is posted before registerCard runs, so the caller gets status true
                // before registration finishes or whether it succeeds.
                setFragmentResult(
                    eventKey,
                    bundleOf("status" to true)
                )
                registerCard(profile)
            }
            .negativeText(getString(R.string.dialog_confirm_cancel))
            .positiveColor(ContextCompat.getColor(requireContext(), R.color.dialog_positive_color))
            .negativeColor(ContextCompat.getColor(requireContext(), R.color.dialog_negative_color))
            .customView(view, false)
            .show()
    }

    /**
     * Views and watchers are set up before the observers start, so the first flow values land on
     * configured widgets.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = binding.toolbarFragmentAddCard.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.add_card_title),
            navigationIcon = R.drawable.ic_arrow_back
        )

        initViews()
        initObservers()
        initClickListeners()
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    /**
     * Registered in onCreate so the result is delivered when the user comes back from the expiry
     * screen. Bundles without the date key are ignored, and a missing display string reaches
     * onExpireDateResult as null.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setFragmentResultListener("result_expire_date") { _, bundle ->
            if (bundle.containsKey("arg_expire_date")) {
                onExpireDateResult(
                    bundle.getString("arg_expire_date"),
                    bundle.getString("arg_expire_date_persian")
                )
            }
        }
    }

    companion object
}
