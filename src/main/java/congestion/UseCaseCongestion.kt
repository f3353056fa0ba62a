package congestion

import com.prisalin.app.android.domain.model.toll.ResponseCongestionConfigDomain
import io.reactivex.Observable

/** The congestion (traffic plan) config: plate letters, vehicle kinds and the landing's texts. */
abstract class UseCaseCongestion {
    abstract fun execute(parameter: Unit): Observable<ResponseCongestionConfigDomain>
}
