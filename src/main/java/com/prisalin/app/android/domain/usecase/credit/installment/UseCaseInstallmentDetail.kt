package com.prisalin.app.android.domain.usecase.credit.installment

import com.prisalin.app.android.domain.model.credit.installment.old.detail.ResponseInstallmentDetailDomain
import io.reactivex.Observable

/** An instalment's payment orders, by its tracking code. */
abstract class UseCaseInstallmentDetail {
    abstract fun execute(parameter: String): Observable<ResponseInstallmentDetailDomain>
}
