package usecase

import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpInfoDomain
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import io.reactivex.Observable

/** An operator's top-up amounts, bounds and factor. */
abstract class UseCaseTopUpInfo {
    abstract fun execute(parameter: OperatorEnum): Observable<ResponseTopUpInfoDomain>
}
