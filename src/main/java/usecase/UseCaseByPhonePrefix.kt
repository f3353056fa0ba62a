package usecase

import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import io.reactivex.Observable

/** The operator of a phone number, from its prefix. */
abstract class UseCaseByPhonePrefix {
    abstract fun execute(parameter: String): Observable<OperatorEnum>
}
