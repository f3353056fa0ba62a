package plate

import com.prisalin.app.android.domain.model.congestion.plates.ResponsePlateItemCongestionDomain
import io.reactivex.Observable

/** The user's congestion plates (null when the answer has none). */
abstract class UseCasePlates {
    abstract fun execute(parameter: Unit): Observable<List<ResponsePlateItemCongestionDomain>?>
}
