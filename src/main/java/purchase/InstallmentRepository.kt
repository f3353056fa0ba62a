package purchase

import io.reactivex.subjects.PublishSubject
import mainpage.SessionState

/** Publishes a purchase for the main activity to pay. */
class InstallmentRepository(private val subject: PublishSubject<SessionState>) {
    fun publish(purchase: SessionState) = subject.onNext(purchase)
}
