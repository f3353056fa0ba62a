package usecase

import com.prisalin.app.android.domain.model.internet.pakage.config.ResponseGetConfigInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.config.ResponseInternetPackageInfoDomain
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import io.reactivex.Observable

/** The internet package page's banner, campaign, description and terms. */
abstract class UseCaseGetConfigInternetPackage {
    abstract fun execute(parameter: Unit): Observable<ResponseGetConfigInternetPackageDomain>

    operator fun invoke(parameter: Unit) = execute(parameter)
}

/** An operator's internet package info (the top-up info of its internet feature). */
abstract class UseCaseInternetPackageInfo {
    abstract fun execute(parameter: OperatorEnum): Observable<ResponseInternetPackageInfoDomain>

    operator fun invoke(parameter: OperatorEnum) = execute(parameter)
}
