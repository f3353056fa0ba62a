package com.prisalin.onboarding.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.onBoarding.ResponseWalkThroughOnBoardingDomain
import com.prisalin.mini_domain.usecase.onBoarding.UseCaseGetWalkThroughOnBoarding
import app.base.dispatchers.DispatcherProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewModelOnBoarding(
    private val dispatchers: DispatcherProvider,
    private val useCase: UseCaseGetWalkThroughOnBoarding
) : ViewModelBase() {

    private val walkThroughMediator = MediatorLiveData<Resource<ResponseWalkThroughOnBoardingDomain>>()
    /**
     * Starts as an empty holder so the first load has a source to remove before any real one is
     * attached.
     */
    private var walkThroughSource: LiveData<Resource<ResponseWalkThroughOnBoardingDomain>> = MutableLiveData()
    val loading = MutableLiveData<Boolean>()

    init {
        // Starts false; the load, started at once, sets it true.
        loading.value = false
        loadWalkThrough()
    }

    val walkThroughResult: LiveData<Resource<ResponseWalkThroughOnBoardingDomain>> get() = walkThroughMediator

    private fun loadWalkThrough(): Job = viewModelScope.launch {
        loading.value = true
        // Detach the previous source before the use case hands out a new one
        walkThroughMediator.removeSource(walkThroughSource)
        // The use case is called on the IO dispatcher; only the assignment of its result happens
        // there.
        withContext(dispatchers.io()) {
            walkThroughSource = useCase.execute(Unit)
        }
        // Attached only after the new source is assigned. Each emission updates the result, clears
        // loading and passes the payload to handleResource.
        walkThroughMediator.addSource(walkThroughSource) { payload ->
            applyWalkThroughResult(payload)
        }
    }

    private fun applyWalkThroughResult(payload: Resource<ResponseWalkThroughOnBoardingDomain>) {
        walkThroughMediator.value = payload
        loading.value = false
        postError(payload)
    }

    /** The walkthrough is done (its last page, or its pages failed to load): the screen leaves. */
    fun finish() = navigateBack()
}
