package plate

import io.reactivex.Observable

/** Removes one of the user's congestion plates by its number. */
abstract class UseCasePlateRemove {
    abstract fun execute(parameter: String): Observable<Unit>
}
