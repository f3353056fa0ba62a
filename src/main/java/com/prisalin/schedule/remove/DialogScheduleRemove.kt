/*
 * Shows a confirmation dialog for deleting one schedule, whose id comes from the navigation
 * arguments and is handed to ViewModelScheduleRemove. Confirm calls removeSchedule through the
 * binding, and Cancel calls navigateBack. The dialog observes result: on SUCCESS or ERROR it posts
 * a "status" event with true or false to the injected SessionStore, then dismisses itself.
 */
package com.prisalin.schedule.remove

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.app.android.databinding.DialogRemoveReminderBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.schedule.remove.DialogScheduleRemoveArgs
import store.SessionStore
import com.prisalin.common.base.BaseDialogFragment

class DialogScheduleRemove : BaseDialogFragment() {

    private lateinit var binding: DialogRemoveReminderBinding

    private val navArgs: DialogScheduleRemoveArgs by navArgs()

    /**
     * navArgs is read only when the view model is first created, so the id must be in the fragment
     * arguments by then.
     */
    private val viewModel: ViewModelScheduleRemove by viewModel { parametersOf(navArgs.id) }

    private val injectedDependency : SessionStore by inject()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogRemoveReminderBinding.inflate(inflater, container, false)
        // With the view's lifecycle owner set, the layout follows LiveData only while the view
        // exists.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to viewLifecycleOwner rather than the fragment, so it is removed
        // when the view is destroyed.
        viewModel.result.observe(viewLifecycleOwner, ::onRemoveResult)
        binding.run {
            buttonConfirm.setOnClickListener(::onConfirmClick)
            buttonCancel.setOnClickListener(::onCancelClick)
        }
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    /**
     * LOADING and any other status fall to the empty branch, so the dialog stays open until a
     * final result arrives.
     */
    private fun onRemoveResult(resource: Resource<*>) = when (resource.status) {
        Resource.Status.ERROR -> {
            injectedDependency.postEvent("status",false)
            dismiss()
        }
        Resource.Status.SUCCESS -> {
            injectedDependency.postEvent("status",true)
            dismiss()
        }
        else -> {}
    }

    private fun onConfirmClick(view: View) {
        // The ?. call is skipped if the binding has no view model; onCreateView sets it.
        binding.viewModel?.removeSchedule()
    }

    private fun onCancelClick(view: View) {
        binding.viewModel?.navigateBack()
    }

}
