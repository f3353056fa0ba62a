package fi

import com.prisalin.app.android.domain.model.credit.activate.ResponseCreditProfileActivateDomain
import io.reactivex.Observable

/** Activates a credit once its steps are done, by (fund provider code, credit id). */
abstract class UseCaseActivateCreditProfile {
    abstract fun execute(parameter: Pair<Int, String>): Observable<ResponseCreditProfileActivateDomain>

    fun call(parameter: Pair<*, *>) = execute(Pair(parameter.first as Int, parameter.second as String))
}
