package gi

import com.prisalin.app.android.domain.model.credit.activation.ResponseCreditActivationDomain
import io.reactivex.Observable

/** A credit's activation: its steps, their requirements and its description, by (fund provider code, credit id). */
abstract class UseCaseCreditActivationFetch {
    abstract fun execute(parameter: Pair<Int, String>): Observable<ResponseCreditActivationDomain>

    fun call(parameter: Pair<*, *>) = execute(Pair(parameter.first as Int, parameter.second as String))
}
