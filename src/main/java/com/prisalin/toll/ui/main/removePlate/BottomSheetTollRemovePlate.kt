/*
 * A bottom sheet for one plate, passed in through navigation arguments, where the user can rename
 * the car, switch its schedule on or off, or remove the plate or its schedule. `setupViews` reads
 * the arguments, finds a matching scheduler and wires listeners that store typed text and switch
 * state in fields. The confirm click uses those fields to pick view model calls.
 * `observeViewModel` watches three results; a success carrying data posts a "refreshPlates"
 * fragment result and navigates back. Both run in `onViewCreated`, after `onCreateView` has
 * inflated the binding they use.
 */
package com.prisalin.toll.ui.main.removePlate

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs

import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource

import com.prisalin.toll.ui.main.removePlate.BottomSheetTollRemovePlateArgs

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import toll.R

import databinding.TollRemovePlateBinding

import com.prisalin.common.base.BaseBottomSheetFragment

class BottomSheetTollRemovePlate : BaseBottomSheetFragment() {

    lateinit var binding: TollRemovePlateBinding
    /**
     * Set only when a scheduler's plate number contains this plate; while null, the remove button
     * removes the plate rather than deleting a schedule.
     */
    private var schedulerId: String? = null
    /**
     * Stays null until the user edits the name field, and that null selects between the confirm
     * branches.
     */
    private var carName: String? = null
    private var plateNo: String? = null
    private val viewModel: ViewModelTollOption by viewModel()
    private val navArgs: BottomSheetTollRemovePlateArgs by navArgs()
    private var hasSchedule = false
    private var title: String? = null
    /**
     * Null until the user toggles the switch, because the listener is attached after `setupViews`
     * sets the switch programmatically.
     */
    private var checked: Boolean? = null

    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TollRemovePlateBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.model = navArgs.model
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
    }

    /**
     * An empty typed name falls back to the `my_car` string resource, so a cleared field still
     * sends a name.
     */
    private fun nameOrDefault(name: String): String {
        return if (name.isEmpty()) {
            getString(R.string.my_car)
        } else {
            name
        }
    }

    private fun removePlateOrSchedule(schedulerId: String?, plate: String) {
        if (schedulerId != null)
            viewModel.deleteSchedule(plateNo = plate, id = schedulerId)
        else viewModel.removePlate(plateNo = plate)
    }

    private fun observeViewModel() {
        val removePlateFlow = viewModel.removePlateResult
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection restarts each time the view reaches STARTED and is cancelled when it
                // drops below it.
                removePlateFlow.collect {
                    if (it.status == Resource.Status.SUCCESS) {
                        // A success with null data neither posts the result nor navigates back.
                        it.data?.let {
                            setFragmentResult("refreshPlates", bundleOf("refreshPlates" to true))
                            viewModel.navigateBack()
                        }
                    }
                }
            }
        }

        viewModel.addScheduleResult.observe(viewLifecycleOwner, Observer {
            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let {
                    setFragmentResult("refreshPlates", bundleOf("refreshPlates" to true))
                    viewModel.navigateBack()
                }
            }
            // Each emission, success included, shows loading and disables confirm; only an ERROR
            // status carrying a non-null error turns them back on.
            binding.buttonConfirm.setLoading(true)
            binding.buttonConfirm.isEnabled = false
            if (it.status == Resource.Status.ERROR && it.error != null) {
                binding.buttonConfirm.setLoading(false)
                binding.buttonConfirm.isEnabled = true
            }
        })

        viewModel.addPlateResult.observe(viewLifecycleOwner, Observer {
            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let {
                    setFragmentResult("refreshPlates", bundleOf("refreshPlates" to true))
                    viewModel.navigateBack()
                }
            }
            // Keeps the same button rules as the schedule observer above, so either request can
            // lock or release confirm.
            binding.buttonConfirm.setLoading(true)
            binding.buttonConfirm.isEnabled = false
            if (it.status == Resource.Status.ERROR && it.error != null) {
                binding.buttonConfirm.setLoading(false)
                binding.buttonConfirm.isEnabled = true
            }
        })
    }

    private fun setupViews() {
        binding.buttonConfirm.isEnabled = true
        binding.switchSchedule.isChecked = false
        // All schedulers are scanned and later matches overwrite earlier ones. `contains` means
        // plate "12AB" matches a scheduler holding "12AB34". A match with a null id turns the
        // switch off but keeps any id already found.
        navArgs.model.schedulers?.asSequence()?.forEach { schedule ->
            if (schedule.plateNo.contains(navArgs.model.plateNo))
                schedule.schedulerId?.let {
                    schedulerId = it
                    hasSchedule = true
                    binding.switchSchedule.isChecked = true
                } ?: run {
                    hasSchedule = false
                    binding.switchSchedule.isChecked = false
                }
        }
        plateNo = navArgs.model.plateNo

        title = navArgs.model.title
        binding.buttonConfirm.setLoading(false)
        binding.editTextCarName.hideClearIcon()
        binding.editTextCarName.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    carName = it.toString()
                }
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
        binding.buttonRemove.setOnClickListener {
            // An unset plate number is sent as an empty string.
            removePlateOrSchedule(schedulerId, plateNo ?: "")
        }
        binding.switchSchedule.setOnCheckedChangeListener { buttonView, isChecked ->
            checked = isChecked
        }

        if (binding.buttonConfirm.isEnabled) {
            binding.buttonConfirm.setOnClickListener {
                // Switch on with no typed name only updates the schedule. Switch on with a name
                // also updates the plate. Switch turned off deletes the schedule. An untouched
                // switch with a name updates the plate. An untouched switch and an unedited name
                // fall to the last branch.
                if (checked == true && carName == null) {
//Register
                    viewModel.updateSchedule(plateNo = plateNo ?: "")
                } else if (checked == true && carName != null) {
//Register & Add plate
                    viewModel.updateSchedule(plateNo = plateNo ?: "")
                    carName?.let {
                        // `nameOrDefault` turns a name typed and then cleared back into the
                        // default label.
                        viewModel.updatePlate(
                            carName = nameOrDefault(it),
                            plateNo = plateNo ?: "",
                            plateId = navArgs.model.plateId,
                            barcode = navArgs.model.barcode
                        )
                    }
                } else if (checked != null && checked != true) {
//Remove Schedule
                    viewModel.deleteSchedule(plateNo = null, id = schedulerId)
                } else if (checked == null && carName != null) {
//Adding plate
                    viewModel.updatePlate(
                        carName = nameOrDefault(
                            carName!!
                        ), plateNo = plateNo ?: "",
                        plateId = navArgs.model.plateId,
                        barcode = navArgs.model.barcode
                    )
                } else {
//Remove schedule & Remove plate
                    viewModel.deleteSchedule(plateNo = null, id = schedulerId)
                    // This runs together with the schedule deletion. `schedulerId` may be null
                    // here when no scheduler matched the plate.
                    viewModel.removePlate(plateNo = plateNo ?: "")
                }
            }
        }
    }

}
