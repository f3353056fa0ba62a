/*
 * Hands the onboarding repository's walkthrough LiveData straight through as a UseCaseLiveData. It
 * takes no real parameter, and because execute is suspend, it must be called from a coroutine.
 */
package com.prisalin.mini_domain.usecase.onBoarding

import androidx.lifecycle.LiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.onBoarding.ResponseWalkThroughOnBoardingDomain
import io.OnBoardingRepository

/** The walkthrough's pages, from the onboarding repository. */
class UseCaseGetWalkThroughOnBoarding(
    private val repository: OnBoardingRepository
) : UseCaseLiveData<Unit, ResponseWalkThroughOnBoardingDomain>() {
    override suspend fun execute(parameter: Unit): LiveData<Resource<ResponseWalkThroughOnBoardingDomain>> =
        repository.getWalkThrough()
}
