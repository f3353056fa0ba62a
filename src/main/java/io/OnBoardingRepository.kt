/*
 * Declares one suspend call that returns the walkthrough as LiveData wrapping a Resource.
 */
package io

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.onBoarding.ResponseWalkThroughOnBoardingDomain

/** The onboarding walkthrough's pages. */
interface OnBoardingRepository {
    suspend fun getWalkThrough(): LiveData<Resource<ResponseWalkThroughOnBoardingDomain>>
}
