/*
 * Loads one campaign's cash-back detail as soon as the view model is created, and republishes it
 * through one LiveData alongside a loading flag. The use case returns a LiveData, which becomes a
 * source of the mediator. Each emission clears loading, is published, is checked for an
 * unauthorized response, and is reported as an error. An ERROR status also closes the screen.
 */
package com.prisalin.cashbackstatus.ui.dialogCashBack

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashBack.ResponseCashBackDetailDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.usecase.cashBack.UseCaseGetCampaignDetail
import app.base.dispatchers.DispatcherProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewModelDialogCashBackStatus(
    private val dispatchers: DispatcherProvider,
    private val campaignId: Int,
    private val getCampaignDetail: UseCaseGetCampaignDetail
) : ViewModelBase() {

    private val _resource = MediatorLiveData<Resource<ResponseCashBackDetailDomain>>()
    val resource: LiveData<Resource<ResponseCashBackDetailDomain>> get() = _resource

    /**
     * Keeps the currently attached source so that a repeated load can detach it first; it starts
     * as an empty LiveData so the first removeSource call gets a non-null argument.
     */
    private var source: LiveData<Resource<ResponseCashBackDetailDomain>> = MutableLiveData()

    private val loading = MutableLiveData(false)
    val loadingState: LiveData<Boolean> = loading

    init {
        launchPayInfo()
    }

    /**
     * Runs on the main dispatcher because the LiveData values are set directly; only the use-case
     * call moves to the io dispatcher.
     */
    private fun launchPayInfo(): Job = viewModelScope.launch(dispatchers.main()) {
        loading.value = true
        // Detach the previous request before fetching a fresh one
        _resource.removeSource(source)
        withContext(dispatchers.io()) {
            source = getCampaignDetail.execute(
                campaignId
            )
        }
        _resource.addSource(source) {
            loading.value = false
            _resource.value = it
            // On an unauthorized result this load runs again, and that run detaches the current
            // source before it attaches a new one.
            it.toPair().checkForUnauthorized { launchPayInfo() }
            postError(it)
            if (it.status == Resource.Status.ERROR) {
                navigateBack()
            }
        }
    }

}
