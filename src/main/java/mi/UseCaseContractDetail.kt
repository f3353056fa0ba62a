/*
 * Wraps a contract detail lookup as an Rx Observable: subclasses supply _execute, and callers use
 * execute, which passes the request straight to it.
 */
package mi

import com.prisalin.app.android.domain.model.credit.installment.detail.RequestContractDetailDomain
import com.prisalin.app.android.domain.model.credit.installment.detail.ResponseContractDetailDomain
import io.reactivex.Observable

/** A credit contract's detail: its sections of titled lines. */
abstract class UseCaseContractDetail {
    protected abstract fun _execute(parameter: RequestContractDetailDomain): Observable<ResponseContractDetailDomain>

    fun execute(parameter: RequestContractDetailDomain) = _execute(parameter)
}
