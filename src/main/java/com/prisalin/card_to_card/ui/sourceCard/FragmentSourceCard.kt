/*
 * Lets the user type a source card number, sends each change to the view model for validation, and
 * mirrors the results on a card preview, the input field and the confirm button. getUiStates
 * starts five collectors that run while the fragment is STARTED: the cards-list flow restores the
 * default card look until bankSelected is set, three flows drive the button's loading state, and
 * the profile flow binds the resolved bank and holder or shows errors. Confirm passes the typed
 * text and the loaded profile to selectSourceCard.
 */
package com.prisalin.card_to_card.ui.sourceCard

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.FragmentSourceCardBinding
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.bindingAdapters.setCardBackgroundGradientColor
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardProfileC2CDomain
import image.setImageDrawableResource
import keyboard.setKeyboardVisible
import kotlinx.coroutines.launch
import com.prisalin.card_to_card.ui.sourceCard.FragmentSourceCardDirections
import com.prisalin.card_to_card.ui.sourceCard.FragmentSourceCardArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import extensions.bindTextWatcher
import extensions.orZero
import com.prisalin.common.utils.viewBinding

class FragmentSourceCard : FragmentBase(R.layout.fragment_source_card) {

	private val binding by viewBinding(FragmentSourceCardBinding::bind)
	private val navArgs by navArgs<FragmentSourceCardArgs>()
	/**
	 * The Koin factory receives navArgs as a parameter, so the arguments are read when the view
	 * model is first accessed.
	 */
	private val viewModel by viewModel<ViewModelSourceCard> { parametersOf(navArgs) }

	// Once a bank is resolved, the default card look is no longer restored from the cards list
	var bankSelected = false

	override fun getViewModelBase(): ViewModelBase =
		viewModel

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? {
		// Resize lets the layout shrink above the keyboard while this screen is shown;
		// onDestroyView switches back to pan.
		activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
		return super.onCreateView(inflater, container, savedInstanceState)
	}

	override fun onDestroyView() {
		requireActivity().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
		super.onDestroyView()
	}

	/**
	 * Drops the holder name, restores the default card look and title, and shows the error under
	 * the field only when it has a message.
	 */
	private fun handleBankError(error: ErrorInfoDomain?, activeBanks: ResponseActiveBanksC2CDomain?) {
		binding.digiUserCardView.userName = null
		resetCardView()
		binding.digiUserCardView.bankName = getCardTitle()
		error?.message?.let {
			showCardNumberError(it)
		}
	}

	private fun getCardTitle(): String {
		// Uses the new card's title when it is non-empty, else the bank_card string; the flow
		// value is read twice, and the elvis keeps a string if the second read has no title.
		return if (viewModel.userSourceCardsFlow.value.data?.newCard?.title.isNullOrEmpty().not()) {
			viewModel.userSourceCardsFlow.value.data?.newCard?.title ?: getString(R.string.bank_card)
		} else getString(R.string.bank_card)
	}

	private fun clearHelperText() {
		binding.textInputLayoutSourceCard.helperText = null
	}

	/**
	 * Requests the bank icon at the placeholder's intrinsic height and sets it as the field's
	 * start icon when loaded; the error is cleared at once, not when the image arrives.
	 */
	private fun loadSuccessBankIconInText(imageId: String?) {
		val phDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_bank_placeholder, null)
		LoadWithGlide.loadDrawable(
			requireContext(),
			imageId.orEmpty(),
			phDrawable?.intrinsicHeight,
		) {
			// The load can finish after the fragment is detached; the callback then returns
			// without touching the views.
			context ?: return@loadDrawable
			binding.editTextSourceCard.setStartIcon(it, null)
		}
		clearCardNumberError()
	}

	/**
	 * A null bank yields an empty logo id and null gradient inputs; the corners use the same 16 dp
	 * radius as resetCardView.
	 */
	private fun bindBankImage(responseActiveBanks: ResponseActiveBanksC2CDomain?) {
		LoadWithGlide.loadImage(
			binding.digiUserCardView.bankImageView,
			responseActiveBanks?.cardBankLogoImageId.orEmpty()
		)

		binding.digiUserCardView.setCardBackgroundGradientColor(
			colors = responseActiveBanks?.colorRange,
			imageUrl = responseActiveBanks?.cardImageId, radiusDp = 16
		)
	}

	private fun onSubmitClicked() {
		binding.buttonConfirm.setOnClickListener {
			// Taps while the button shows loading are ignored, and nothing is sent until the
			// profile flow holds a card profile.
			if (binding.buttonConfirm.isLoading()) return@setOnClickListener
			viewModel.cardProfileFlow.value.data?.let {
				it.responseCardProfileC2CDomain?.let { cardProfile ->
					viewModel.selectSourceCard(
						binding.editTextSourceCard.text.toString(),
						cardProfile
					)
				}

			}
		}
	}

	/**
	 * Default look: the new card's gradient when the cards list has one, the placeholder as field
	 * icon and bank image, tinted by SRC_IN so only its opaque shape takes bank_card_tint, and the
	 * default title.
	 */
	private fun resetCardView() {
		viewModel
			.userSourceCardsFlow
			.value
			.data
			?.newCard
			?.let { newCard ->
				binding.digiUserCardView.setCardBackgroundGradientColor(newCard.colorRange,newCard.imageId, 16)
			}
		binding.editTextSourceCard.setStartIcon(
			ResourcesCompat.getDrawable(
				resources,
				R.drawable.ic_bank_placeholder,
				null
			),
			null
		)
		binding.digiUserCardView.bankImageView.setImageDrawableResource(R.drawable.ic_bank_placeholder, null)
		binding
			.digiUserCardView
			.bankImageView
			.setColorFilter(
				ResourcesCompat.getColor(resources, R.color.bank_card_tint, null),
				PorterDuff.Mode.SRC_IN
			)
		binding.digiUserCardView.bankName = getCardTitle()
	}

	private fun resetBankName() {
		binding.digiUserCardView.userName = null
		binding.digiUserCardView.bankName = getCardTitle()
	}

	/**
	 * Besides showing the holder and image, this is where confirm is enabled again after the text
	 * watcher disabled it.
	 */
	private fun bindCardProfile(cardProfile: ResponseCardProfileC2CDomain?) {
		binding.digiUserCardView.apply {
			userName = cardProfile?.cardHolder
			LoadWithGlide.loadImage(bankImageView, cardProfile?.imageId.orEmpty())
		}

		clearHelperText()
		clearCardNumberError()
		binding.buttonConfirm.isEnabled = true

	}

	private fun clearCardNumberError() {
		if (binding.textInputLayoutSourceCard.error != null) binding.textInputLayoutSourceCard.error = null

	}

	private fun bindActiveBank(activeBank: ResponseActiveBanksC2CDomain?) {
		loadSuccessBankIconInText(activeBank?.imageId)
		binding.digiUserCardView.bankName = activeBank?.name
		bindBankImage(activeBank)
		clearHelperText()
	}

	fun showCardNumberError(errorMsg: String?) {
		// Writes only when no error is shown, so a first message stays until clearCardNumberError
		// removes it.
		if (binding.textInputLayoutSourceCard.error == null) binding.textInputLayoutSourceCard.error = errorMsg
	}

	private fun getUiStates() {
		lifecycleScope.launch {
			// Each collector restarts whenever the lifecycle reaches STARTED and is cancelled when
			// it drops below it.
			repeatOnLifecycle(Lifecycle.State.STARTED) {
				viewModel.userSourceCardsFlow.collect { result ->
					if (result.status == Resource.Status.SUCCESS) {
						result.data?.let {
							// Once the profile flow has resolved a bank, later cards-list
							// emissions leave that bank's look in place.
							if (bankSelected.not()) {
								resetCardView()
							}
						}
					}
				}
			}
		}

		lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.STARTED) {
				// loadingFlow, registerCardFlow and cardConfigFlow all set the button's loading
				// state, so the latest emission from any of them decides it.
				viewModel.loadingFlow.collect {
					binding.buttonConfirm.setLoading(it)
				}
			}
		}

		lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.STARTED) {
				viewModel.registerCardFlow.collect { result ->
					if (result.status == Resource.Status.SUCCESS) {
						result.data?.let {
							// Publishes status true under this key for whichever fragment listens
							// for it.
							setFragmentResult(
								"status-save-new-card-source",
								bundleOf("status" to true)
							)
						}
					}
					if (result.status == Resource.Status.LOADING) binding.buttonConfirm.setLoading(true)
					else binding.buttonConfirm.setLoading(false)
				}
			}
		}

		lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.STARTED) {
				viewModel.cardConfigFlow.collect { result ->
					binding.buttonConfirm.setLoading(if (result.status == Resource.Status.LOADING) true else false)
				}
			}
		}

		lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.STARTED) {
				viewModel.cardProfileFlow.collect { result ->
					if (result.status == Resource.Status.SUCCESS) {
						result.data?.let {
							lifecycleScope.launch {
								it.responseActiveBanksC2CDomain?.let { activeBank ->
									bankSelected = true
									bindActiveBank(activeBank)
								}

								it.responseCardProfileC2CDomain?.let { cardProfile ->
									bindCardProfile(cardProfile)
								}

								// With neither a bank nor a profile, the preview falls back to the
								// default look and title with no holder name.
								if (it.responseCardProfileC2CDomain == null
									&& it.responseActiveBanksC2CDomain == null
								) {
									resetCardView()
									resetBankName()
								}
							}
						}
					}

					binding.editTextSourceCard.onFocusChangeListener = FocusKeyboardListener

					// Loading shows the spinner end icon and blocks typing; any other status,
					// errors included, restores the clear icon and input.
					if (result.status == Resource.Status.LOADING) {
						binding.editTextSourceCard.setEndIcon(R.drawable.ic_loading_end)
						binding.digiUserCardView.showLoading()
						binding.editTextSourceCard.disableInput()
					} else {
						binding.editTextSourceCard.setEndIcon(R.drawable.ic_clear)
						binding.editTextSourceCard.enableInput()
						binding.digiUserCardView.hideLoading()
					}

					val errorInfo = result.error
					if (result.status == Resource.Status.ERROR && errorInfo != null) {
						val data = result.data
						// With a resolved bank, 422, profile and not-found errors appear under the
						// field and others go to postError; focus returns to the field, the holder
						// is cleared and the bank's art and name stay. Without a bank,
						// handleBankError restores the default look.
						if (data?.responseActiveBanksC2CDomain != null) {
							when (errorInfo.type) {
								ErrorTypeDomain.INTERNAL_SERVER_422,
								ErrorTypeDomain.C2C_PROFILE,
								ErrorTypeDomain.NOT_FIND -> {
									showCardNumberError(errorInfo.message)
								}
								else -> {
									viewModel.postError(result)
								}
							}
							binding.editTextSourceCard.requestFocus()
							binding.digiUserCardView.userName = null
							bindBankImage(data.responseActiveBanksC2CDomain)
							binding.digiUserCardView.bankName = data.responseActiveBanksC2CDomain?.name
						} else {
							handleBankError(errorInfo, data?.responseActiveBanksC2CDomain)
						}
					}
				}
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Starts with the button idle and the field focused with the keyboard up; collectors and
		// the click listener are in place before the text watcher.
		binding.buttonConfirm.setLoading(false)
		initToolbar()
		binding.editTextSourceCard.requestFocus()
		binding.editTextSourceCard.setKeyboardVisible(true)
		binding.digiUserCardView.setImageButtonItemCardMoreVisibility(View.INVISIBLE)
		getUiStates()
		onSubmitClicked()

		// Every change goes to validateSourceCard. Under 6 digits the helper and error are
		// cleared; any length but 16 clears the holder and disables confirm. Example: deleting one
		// digit from 16 leaves 15, so confirm stays off until bindCardProfile runs again.
		binding.editTextSourceCard.bindTextWatcher { pan ->
			context ?: return@bindTextWatcher
			viewModel.validateSourceCard(pan.orEmpty())
			if (pan?.length.orZero() < 6) {
				clearHelperText()
				clearCardNumberError()
			}
			if (pan?.length != 16) {
				binding.digiUserCardView.userName = null
				binding.buttonConfirm.isEnabled = false
			}
			binding.digiUserCardView.setFormattedPan(pan.orEmpty(), " ", "- ")
		}
	}

	private fun initToolbar() {
		// Back goes through viewModel.navigateBack, and the logo navigates by the toolbar logo
		// action.
		setupToolbar(
			toolbar = binding.toolbarSourceCard.findViewById<Toolbar>(R.id.toolbar),
			mainTitle = getString(R.string.card_source_title),
			backIcon = R.drawable.ic_back,
			backIconClickListener = {
				viewModel.navigateBack()
			},
			subTitle = getString(R.string.card_source_subtitle),
			toolbarLogoIcon = R.drawable.ic_bank_placeholder,
			toolbarLogoIconTint = R.color.toolbar_text,
			toolbarLogoIconClickListener = {
				viewModel.navigate(FragmentSourceCardDirections.actionToolbarLogo())
			},
			onDarkModeTheme = true
		)
	}
}
