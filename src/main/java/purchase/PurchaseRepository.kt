package purchase

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import mainpage.SessionState

/** The purchases that screens publish, as the main activity reads them to pay. */
class PurchaseRepository(private val subject: PublishSubject<SessionState>) : TransactionInfoAdapter {
    override fun execute(parameter: Unit): Observable<SessionState> = subject.hide()
}
