package base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/** A payment SDK sheet's presenter: its work runs in its own scope, which ends with the sheet (BaseBottomSheet). */
abstract class BasePresenter {
    protected val scope: CoroutineScope = MainScope()

    open fun clear() {
        scope.cancel()
    }
}
