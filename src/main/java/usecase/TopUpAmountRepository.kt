package usecase

import com.prisalin.app.android.domain.model.internet.pakage.phone.ResponseAllOperatorsDomain
import io.reactivex.Observable

/** The mobile operators with their number prefixes and SIM types. */
abstract class TopUpAmountRepository {
    abstract fun execute(parameter: Unit): Observable<ResponseAllOperatorsDomain>

    operator fun invoke(parameter: Unit) = execute(parameter)
}
