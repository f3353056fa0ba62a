/*
 * Base view model that wraps UI messages and navigation requests in Event objects on LiveData, so
 * a screen can observe them to show messages and navigate. Each new request replaces the previous
 * value.
 */
package com.prisalin.ui.base

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import fa.UiState
import com.prisalin.common.utils.Event
import kotlinx.coroutines.launch
import n9.NavigationCommand

abstract class ViewModelBase : ViewModel() {

    private val uiState = MutableLiveData<Event<UiState>>()

    private val navigationCommands = MutableLiveData<Event<NavigationCommand>>()

    val navigationEvents: LiveData<Event<NavigationCommand>> = navigationCommands

    fun getUiState(): LiveData<Event<UiState>> = uiState

    /**
     * A null message is ignored. The first item is the text, which may itself be null, and the
     * second marks it as an error.
     */
    fun showMessage(message: Pair<String?, Boolean>?) {
        if (message != null) uiState.value = Event(
            UiState(
                message = message.first,
                isError = message.second
            )
        )
    }

    fun navigate(
        id: Int,
        bundle: Bundle? = null,
        navOptions: NavOptions? = null
    ) {
        // LiveData.value must be set on the main thread. A second call before observers run
        // overwrites the first command.
        navigationCommands.value = Event(
            NavigationCommand.Navigate(id, bundle, navOptions)
        )
    }

    fun navigate(directions: NavDirections, navOptions: NavOptions? = null) {
        navigationCommands.value = Event(
            NavigationCommand.NavigateWithDirections(directions, navOptions)
        )
    }

    fun navigateBack() {
        // viewModelScope runs on the main dispatcher, so setting the value here is allowed, and
        // the launch is cancelled if the view model is cleared first.
        viewModelScope.launch {
            navigationCommands.value = Event(NavigationCommand.NavigateBack)
        }
    }
}
