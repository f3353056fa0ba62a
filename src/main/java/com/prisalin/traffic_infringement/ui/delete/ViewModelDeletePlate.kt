/*
 * Deletes the plate whose number is in the navigation arguments, turning the request's stream of
 * results into a loading flag and a navigation event. Each emitted resource first goes through the
 * unauthorized check, which may call deletePlate again. It then updates the loading flag and is
 * always handed to postError.
 */
package com.prisalin.traffic_infringement.ui.delete

import androidx.lifecycle.viewModelScope
import ax.DeletePlateUseCase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.prisalin.traffic_infringement.ui.delete.BottomSheetDeletePLateArgs
import com.prisalin.traffic_infringement.ui.delete.BottomSheetDeletePLateDirections

class ViewModelDeletePlate(
    private val args: BottomSheetDeletePLateArgs,
    private val caseDeletePlate: DeletePlateUseCase
) : ViewModelBase() {

    private val _loadingState = MutableStateFlow(false)
    val loadingState: StateFlow<Boolean> = _loadingState.asStateFlow()

    /**
     * Each call launches a new coroutine in viewModelScope, so two taps run two independent
     * requests; the returned Job can cancel this one.
     */
    fun deletePlate(): Job =
        viewModelScope.launch {
            caseDeletePlate(args.details.plateNo).collect {
                // retrying repeats the whole delete request
                checkForUnauthorized(it.toPair()) {
                    deletePlate()
                }
                // Every emission first sets loading to true, and only a SUCCESS with data or an
                // ERROR with an error clears it. A LOADING then SUCCESS sequence therefore sets
                // the flag to true, true, false.
                _loadingState.value = true
                if (it.status == Resource.Status.SUCCESS && it.data != null) {
                    _loadingState.value = false
                    onDeleteSuccess()
                }
                if (it.status == Resource.Status.ERROR && it.error != null) {
                    _loadingState.value = false
                }
                postError(it)
            }
        }

    private fun onDeleteSuccess(){
        navigateDirections(BottomSheetDeletePLateDirections.actionBackToLanding())
    }

}
