package task

import io.reactivex.Observable
import io.reactivex.Observer
import retrofit2.HttpException

/**
 * A protected call. It runs [task]; when the answer is 401 (the session needs the PIN again) it
 * waits for the next PIN result that [pinResults] emits and runs [task] again. Any other error
 * reaches the subscriber as [resolveError] maps it.
 */
open class TaskImpl<T>(
    private val task: () -> Observable<T>,
    private val pinResults: () -> Observable<Unit>,
    private val resolveError: (Throwable) -> Throwable
) : Observable<T>() {

    fun execute(): Observable<T> = this

    override fun subscribeActual(observer: Observer<in T>) {
        Observable.defer { task() }
            .retryWhen { errors ->
                errors.flatMap { error ->
                    if (error is HttpException && error.code() == 401) pinResults().take(1)
                    else Observable.error(error)
                }
            }
            .onErrorResumeNext { error: Throwable -> Observable.error(resolveError(error)) }
            .subscribe(observer)
    }
}
