package com.prisalin.common.base

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisalin.app.android.R
import error.ErrorState
import navigation.PlateDetailsResult

/**
 * While the fragment's view lives, carries out the navigation commands that [viewModel] posts and
 * hands each of its error messages, once, to [showMessage]. The fragment bases call this with the
 * view model a screen provides.
 */
fun Fragment.observeViewModelEvents(viewModel: ViewModelBase, showMessage: (ErrorState) -> Unit) {
    viewModel.navigationEvents.observe(viewLifecycleOwner) { event ->
        event.getContentIfNotHandled()?.let { carryOut(it) }
    }
    viewModel.dialogEventsLiveData.observe(viewLifecycleOwner) { event ->
        event.getContentIfNotHandled()?.let(showMessage)
    }
}

/** The text of an error message: its own text, else its string resource; null when it has neither. */
fun Fragment.messageOf(state: ErrorState): String? = state.message ?: state.error?.let { getString(it) }

fun Fragment.carryOut(command: PlateDetailsResult) {
    when (command) {
        // The PIN is asked for on the app graph; the view model runs its queued calls once it is given.
        PlateDetailsResult.Empty -> Navigation.findNavController(requireActivity(), R.id.container_fragment).navigate(R.id.action_to_pin)
        PlateDetailsResult.Back -> findNavController().navigateUp()
        is PlateDetailsResult.SelectTab -> requireActivity().findViewById<BottomNavigationView?>(R.id.bottomNavigation_home)?.let {
            it.selectedItemId = command.index
            it.visibility = if (command.isVisible) View.VISIBLE else View.GONE
        }
        is PlateDetailsResult.NavigateTo -> findNavController().navigate(command.resId, command.args, command.navOptions)
        is PlateDetailsResult.DeepLink -> findNavController().navigate(command.request, command.navOptions)
        is PlateDetailsResult.Directions -> findNavController().navigate(command.directions, command.navOptions)
        is PlateDetailsResult.Login -> Navigation.findNavController(requireActivity(), R.id.container_fragment).navigate(command.directions)
    }
}
