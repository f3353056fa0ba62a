package hj

import com.prisalin.app.android.domain.model.provinces.ResponseProvinceDomain
import io.reactivex.Observable

/** The provinces with their cities. */
abstract class UseCaseProvinces {
    abstract fun execute(parameter: Unit): Observable<ResponseProvinceDomain>
}
