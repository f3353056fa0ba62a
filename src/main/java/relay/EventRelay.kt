package relay

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

/**
 * A stream of events that never ends: what [onNext] hands in goes to the observers subscribed at
 * that moment (ActivityMain's payment messages and errors, which its presenter reads).
 */
class EventRelay<T : Any> private constructor(
    private val subject: PublishSubject<T>
) : Observable<T>() {

    fun onNext(value: T) = subject.onNext(value)

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)

    companion object {
        @JvmStatic
        fun <T : Any> create(): EventRelay<T> = EventRelay(PublishSubject.create())
    }
}
