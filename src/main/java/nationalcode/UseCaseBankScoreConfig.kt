package nationalcode

import com.prisalin.app.android.domain.model.credit.nationalCode.ResponseBankScoreConfigDomain
import io.reactivex.Observable

/** The bank score inquiry's description and receipt lines. */
abstract class UseCaseBankScoreConfig {
    protected abstract fun _execute(parameter: Unit): Observable<ResponseBankScoreConfigDomain>

    fun execute(parameter: Unit) = _execute(parameter)
}
