/*
 * Lets the user enter a vehicle plate and a name for it, then passes both to ViewModelAddPlate.
 * The navigation args set up the view model and, when they carry plate parts, prefill the plate
 * view. The plate view's callbacks send edited parts and focus changes to the view model, and a
 * character keyboard adapter fills the second plate part. Name edits reach the view model on every
 * change, and two collectors bound to the lifecycle send back error text and the submit button
 * state.
 */
package com.prisalin.traffic_infringement.ui.add

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.hideKeyboard
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.app.android.databinding.FragmentAddPlateTrafficInfringementBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.prisalin.traffic_infringement.ui.add.FragmentAddPlateArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import trafficinfringement.R
import com.prisalin.common.utils.KeyboardUtils

class FragmentAddPlate : FragmentBase() {

    private val args: FragmentAddPlateArgs by navArgs()
    /**
     * The view model factory receives args, so the first use of viewModel also resolves the
     * navigation arguments.
     */
    private val viewModel by viewModel<ViewModelAddPlate> { parametersOf(args) }
    private lateinit var binding: FragmentAddPlateTrafficInfringementBinding
    private var plateFocused = false
    private val charKeyboardAdapter: AdapterTrafficPlateCharKeyboard by inject()
    private fun setSubmitEnabled(isEnabled: Boolean) {
        binding.buttonAddPlate.isEnabled = isEnabled
    }

    /**
     * Only the name text is passed here; the plate parts have already reached the view model
     * through setPlateInfo and selectPlateChar.
     */
    private fun onSubmitClicked(view: View) {
        viewModel.addNewPlate(binding.editTextPlateName.text.toString())
    }

    /**
     * A null value leaves the previous error text on screen; only a non-null message replaces it.
     */
    private fun setPlateText(errorText: String?) {
        errorText?.let {
            binding.textViewError.setText(it)
        }
    }

    private fun configLicensePlate() = binding.run {
        // The plate characters come from the navigation result and are set before the keyboard
        // adapter is attached.
        this@FragmentAddPlate.viewModel.setPlateChars(args.plateDetailsResult.plateDetails)
        recyclerViewChars.adapter = charKeyboardAdapter
        viewPlate.apply {
            requestFirstPartFocus()
            // When plate parts are supplied, the view is prefilled, and the last lambda loads the
            // character image from charUrl with Glide.
            args.deletePlate?.plateParts?.let { plateParts ->
                setPlateValues(
                    plateParts.first,
                    plateParts.color,
                    plateParts.fontColor,
                    plateParts.third,
                    plateParts.forth
                ) {
                    LoadWithGlide.loadImage(it, plateParts.charUrl)
                }
                // The second part is assigned on its own after setPlateValues.
                second = plateParts.second
            }
            // A picked character becomes the second part: its code is stored, its colours are
            // applied, focus moves to the third part, and the view model is notified.
            charKeyboardAdapter.setOnItemClick { item, _ ->
                plateInfo = plateInfo.copy(second = item.code)
                applyColors(item.color, item.fontColor)
                requestThirdPartFocus()
                this@FragmentAddPlate.viewModel.selectPlateChar(item)
                // Keep the soft keyboard hidden once a character has been picked
                lifecycleScope.launch {
                    // Hides the soft keyboard 200 ms after the focus request, so the hide happens
                    // after focus has moved.
                    delay(200)
                    view?.let { KeyboardUtils.setKeyboardVisible(it, false) }
                }
            }
            this.plateListener = { part -> this@FragmentAddPlate.viewModel.setPlateInfo(part) }
            // On gaining focus, the character keyboard is always hidden, but the system keyboard
            // is hidden only the first time, because plateFocused is never reset.
            this.focusChange = { after -> if (after) {
                this@FragmentAddPlate.viewModel.setKeyboardVisible(false)
                if (!plateFocused) {
                    view?.let { KeyboardUtils.setKeyboardVisible(it, false) }
                }
                plateFocused = true
            } }
            this.forthListener = { view?.hideKeyboard() }
            // Reaching the second part swaps the system keyboard for the character keyboard and
            // drops focus from the plate view.
            this.secondListener = {
                view?.hideKeyboard()
                this.clearFocus()
                this@FragmentAddPlate.viewModel.setKeyboardVisible(true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout gets the view model and the view's lifecycle owner, so its bindings update
        // only while the view exists.
        binding = FragmentAddPlateTrafficInfringementBinding.inflate(inflater, container, false).apply {
            this.viewModel = this@FragmentAddPlate.viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = binding.toolbarAddPlate.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.add_car_plate),
            navigationIcon = R.drawable.ic_back,
            onNavigationClick = viewModel::navigateBack
        )
        // This needs binding, so it must run after onCreateView.
        configLicensePlate()
        binding.editTextPlateName.apply {
            hideClearIcon()
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Every change, including clearing the field to an empty string, is sent to
                // onNameChanged.
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        viewModel.onNameChanged(it.toString())
                    }
                }
            })
        }
        lifecycleScope.launch {
            // Collection starts each time the fragment reaches STARTED and is cancelled when it
            // stops.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.errorMessages.collect {
                    setPlateText(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.buttonEnabled.collect {
                    setSubmitEnabled(it)
                }
            }
        }
        binding.buttonAddPlate.setOnClickListener(this::onSubmitClicked)
    }

    /**
     * This gives FragmentBase access to the same view model.
     */
    override fun getBaseViewModel(): ViewModelBase = viewModel
}
