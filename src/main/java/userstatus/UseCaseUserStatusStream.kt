package userstatus

import com.prisalin.app.android.domain.model.user.UserStatus
import io.reactivex.Observable

/** The user's status as it changes (logged in or out). */
interface UseCaseUserStatusStream {
    operator fun invoke(parameter: Unit): Observable<UserStatus>
}
