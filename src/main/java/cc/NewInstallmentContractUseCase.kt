package cc

import com.prisalin.app.android.domain.model.credit.installment.list.ResponseInstallmentContractsDomain
import io.reactivex.Observable

/** A credit's instalment contracts, for its (fund provider code, credit id). */
abstract class NewInstallmentContractUseCase {
    protected abstract fun buildObservableUseCase(parameter: Pair<Int, String>): Observable<ResponseInstallmentContractsDomain>

    fun execute(parameter: Pair<*, *>): Observable<ResponseInstallmentContractsDomain> =
        buildObservableUseCase(Pair(parameter.first as Int, parameter.second as String))
}
