package purchase

import io.reactivex.Observable
import mainpage.SessionState

/** The purchases handed to the main activity to pay. */
interface TransactionInfoAdapter {
    fun execute(parameter: Unit): Observable<SessionState>
}
