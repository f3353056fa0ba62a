/*
 * Runs a bottom sheet where the user fills in a license plate and a title, then asks the view
 * model to add the plate. The navigation args build the view model and fill the character
 * keyboard. Callbacks from the plate view pass the typed parts, the chosen character, focus and
 * the loading flag on to the view model. The observed add result disables the button. On success
 * it posts the new plate number to the caller under "isAddedPlate" and navigates back; on an error
 * it enables the button again.
 */
package com.prisalin.toll.ui.add

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.hideKeyboard
import com.prisalin.mini_domain.model.Resource
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.app.android.databinding.BottomSheetAddPlateBinding
import com.prisalin.app.android.R
import viewextensions.toggleKeyboard

class BottomSheetAddPlate : BaseBottomSheetFragment() {
    /**
     * The view model is created with the navigation args, so the args must be readable when the
     * binding first touches it in onCreateView.
     */
    private val viewModel: ViewModelAddPLate by viewModel { parametersOf(args) }
    /**
     * Becomes true on the first focus gain, so the keyboard toggle in focusChange runs once per
     * fragment instance.
     */
    private var plateFocused = false
    private val args: BottomSheetAddPlateArgs by navArgs()
    /**
     * Latest title text from the field; it stays null until the user types, which triggers the
     * default title on submit.
     */
    private var plateInput: String? = null
    private lateinit var binding: BottomSheetAddPlateBinding
    private val adapter: AdapterTollPlateCharKeyboard by inject()
    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding gets the view model and viewLifecycleOwner, so LiveData used in layout
        // expressions updates only while the view exists.
        binding = BottomSheetAddPlateBinding.inflate(inflater, container, false).apply {
            this@apply.viewModel = this@BottomSheetAddPlate.viewModel
            this@apply.lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configLicensePlate()

        binding.editTextPlateTitle.apply {
            hideClearIcon()
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    plateInput = s.toString()
                }

            })
        }

        binding.buttonAddPlate.setOnClickListener {
            // Fall back to the default title when nothing was entered
            if (plateInput.isNullOrBlank()) {
                // The default is stored in plateInput, so a later tap sends the same default
                // unless the text changes.
                plateInput = requireContext().getString(R.string.defaultPlateTitle)
                viewModel.addNewPlate(plateInput!!)
            } else viewModel.addNewPlate(plateInput!!)

        }

        viewModel.addPlateResult.observe(viewLifecycleOwner) {
            if (it.status == Resource.Status.LOADING) {
                binding.buttonAddPlate.setLoading(true)
            } else
                binding.buttonAddPlate.setLoading(true)

            // The button is disabled on every emitted status, so another add cannot start while
            // one is pending or after a success.
            binding.buttonAddPlate.isEnabled = false
            if (it.status == Resource.Status.SUCCESS) {
                // A SUCCESS with null data leaves the sheet open and the button disabled.
                it.data?.let { result ->
                    setFragmentResult(
                        "isAddedPlate",
                        bundleOf("isAddedPlate" to result.plateNo)
                    )
                    viewModel.navigateBack()
                }
            }
            // Only an ERROR that carries an error object restores the button for a retry.
            if (it.status == Resource.Status.ERROR && it.error != null) {
                it.error
                it.data
                binding.buttonAddPlate.setLoading(false)
                binding.buttonAddPlate.isEnabled = true
            }
        }
    }

    private fun configLicensePlate() = binding.apply {
        // The plate details from the args go to the view model, whose plateChars LiveData feeds
        // the adapter through submitList.
        this@BottomSheetAddPlate.viewModel.setPlateChars(args.plateConfig.plateDetails)
        recyclerViewPlateChars.adapter = adapter
        this@BottomSheetAddPlate.viewModel.plateChars.observe(viewLifecycleOwner, adapter::submitList)
        viewPlate.apply {
            requestFirstPartFocus()
            adapter.setOnItemClick { item, _ ->
                plateInfo = plateInfo.copy(second = item.code)
                applyColors(item.color, item.fontColor)
                requestThirdPartFocus()
                this@BottomSheetAddPlate.viewModel.setSelectedPlateChar(item)
            }

            // Every plate change from the view is forwarded to the view model.
            plateListener = { this@BottomSheetAddPlate.viewModel.setPlateInfo(it) }

            // When the view gains focus, the loading state is cleared.
            focusChange = {
                if (it) {
                    this@BottomSheetAddPlate.viewModel.setLoadingState(false)
                    if (!plateFocused) view?.toggleKeyboard(false)
                    plateFocused = true
                }
            }

            forthListener = {
                view?.hideKeyboard()
            }


            // Hides the keyboard, drops focus and sets the loading state to true, the opposite of
            // what focusChange does.
            secondListener = {
                view?.hideKeyboard()
                clearFocus()
                this@BottomSheetAddPlate.viewModel.setLoadingState(true)
            }
        }
    }

}
