package usecase

import com.prisalin.app.android.domain.model.internet.pakage.list.RequestInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.ResponseInternetPackageOperatorDomain
import io.reactivex.Observable

/** An operator's internet packages for a SIM type and number. */
abstract class GetInternetPackagesUseCase {
    abstract fun execute(parameter: RequestInternetPackageDomain): Observable<ResponseInternetPackageOperatorDomain>
}
