package statusbar

import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Reads the app's "statusBar" subject, into which the screens' status bar publisher pushes. */
class UseCaseStatusBarColorStreamImpl(
    private val statusBar: PublishSubject<StatusBarDomain>
) : UseCaseStatusBarColorStream {
    override fun invoke(parameter: Unit): Observable<StatusBarDomain> = statusBar
}
