package datasource

import com.prisalin.remote.model.onBoarding.ResponseOnBoardingWalkThroughRemote
import gs.ApiOnBoarding
import kotlinx.coroutines.Deferred

/** The walkthrough's request, from the onboarding service. */
class OnBoardingDataSource(private val api: ApiOnBoarding) {
    fun getWalkThrough(): Deferred<ResponseOnBoardingWalkThroughRemote> = api.fetchWalkThroughAsync()
}
