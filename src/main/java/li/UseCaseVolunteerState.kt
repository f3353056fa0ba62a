package li

import com.prisalin.app.android.domain.model.credit.inquiry.state.ResponseVolunteerStateDomain
import io.reactivex.Observable

/** Where the user stands in volunteering for credit, with the pages that go with it. */
abstract class UseCaseVolunteerState {
    abstract fun execute(parameter: Unit): Observable<ResponseVolunteerStateDomain>
}
