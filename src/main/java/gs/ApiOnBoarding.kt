package gs

import com.prisalin.remote.model.onBoarding.ResponseOnBoardingWalkThroughRemote
import kotlinx.coroutines.Deferred

/** The onboarding walkthrough's service (the app's FakeApiOnBoarding answers it). */
interface ApiOnBoarding {
    fun fetchWalkThroughAsync(): Deferred<ResponseOnBoardingWalkThroughRemote>
}
