package purchase

import io.reactivex.subjects.Subject
import mainpage.SessionState

/** Publishes a purchase for the main activity to pay. */
class InstallmentRepository(private val subject: Subject<SessionState>) {
    fun publish(purchase: SessionState) = subject.onNext(purchase)
}
