/*
 * Loads the onboarding walk-through as soon as the view model is created and republishes it
 * through a MediatorLiveData, alongside a separate loading flag. getWalkThrough swaps in the
 * LiveData returned by the use case, and every value it emits goes through
 * handleWalkThroughResult, which stores it, clears loading and passes it to postError. Confirming
 * saves the onboarding state as true through a second use case.
 */
package com.prisalin.creditscroing.ui.onBoarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.ResponseWalkThroughCreditScoringOnBoardingDomain
import com.prisalin.mini_domain.usecase.creditScoring.UseCaseCreditScoringGetWalkThroughOnBoarding
import com.prisalin.mini_domain.usecase.creditScoring.UseCaseSaveOnBoardingState

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.base.dispatchers.DispatcherProvider

class ViewModelCreditScoringOnBoarding(
    private val dispatchers: DispatcherProvider,
    private val saveOnBoardingState: UseCaseSaveOnBoardingState,
    private val useCaseGetWalkThroughOnBoarding: UseCaseCreditScoringGetWalkThroughOnBoarding,
    private val page: Int
) :
    ViewModelBase() {

    /**
     * Mediator lets the fetched source be replaced while observers of walkThroughResult stay
     * attached to this one object.
     */
    private val walkThroughResultData = MediatorLiveData<Resource<ResponseWalkThroughCreditScoringOnBoardingDomain>>()
    /**
     * Starts as an empty MutableLiveData that was never added, so the first removeSource call has
     * an object to remove and does nothing.
     */
    private var walkThroughSource: LiveData<Resource<ResponseWalkThroughCreditScoringOnBoardingDomain>> =
        MutableLiveData()


    val walkThroughResult: LiveData<Resource<ResponseWalkThroughCreditScoringOnBoardingDomain>>
        get() = walkThroughResultData


    val loading = MutableLiveData<Boolean>()

    init {
        loading.value=false
        getWalkThrough()
    }

    private fun getWalkThrough() = viewModelScope.launch(dispatchers.main()) {
        loading.value=true
        // detach the previous source before a new one is fetched
        walkThroughResultData.removeSource(walkThroughSource)
        // Only the use case call runs on the io dispatcher; addSource waits until control is back
        // on main, where LiveData requires it.
        withContext(dispatchers.io()) {
            walkThroughSource = useCaseGetWalkThroughOnBoarding.execute(Unit)
        }
        walkThroughResultData.addSource(walkThroughSource) { result -> handleWalkThroughResult(result) }
    }

    private fun handleWalkThroughResult(resource: Resource<ResponseWalkThroughCreditScoringOnBoardingDomain>) {
        walkThroughResultData.value = resource
        loading.value = false
        postError(resource)
    }

    /** The walk-through could not be had (its error is shown): the onboarding is left. */
    fun onWalkThroughFailed() = navigateBack()

    fun onConfirmOnBoarding()= viewModelScope.launch(dispatchers.main()){
        saveOnBoardingState(true)
    }
}
