package usecase

import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpConfigDomain
import io.reactivex.Observable

/** The top-up page's banner, campaign, description and terms. */
abstract class UseCaseTopUpConfig {
    abstract fun execute(parameter: Unit): Observable<ResponseTopUpConfigDomain>
}
