package usecase

import com.prisalin.app.android.domain.model.internet.pakage.confirm.RequestCreateInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.confirm.ResponseCreateInternetPackageDomain
import io.reactivex.Observable

/** Buys an internet package for a number: the payment's ticket. */
abstract class UseCaseCreateInternetPackage {
    abstract fun execute(parameter: RequestCreateInternetPackageDomain): Observable<ResponseCreateInternetPackageDomain>
}
