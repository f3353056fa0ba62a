package bi

import com.prisalin.app.android.domain.model.user.UserStatus
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import userstatus.UseCaseUserStatusStream

/** The user's status as the app's USER_STATUS subject carries it (logged in or out). */
class UseCaseAmountImpl(private val subject: PublishSubject<UserStatus>) : UseCaseUserStatusStream {
    override fun invoke(parameter: Unit): Observable<UserStatus> = subject.hide()
}
