package statusbar

import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import io.reactivex.Observable

/** The status bar colours that screens publish, for the main activity to apply. */
interface UseCaseStatusBarColorStream {
    operator fun invoke(parameter: Unit): Observable<StatusBarDomain>
}
