package utils

import androidx.lifecycle.Observer

/** An observer that only keeps a LiveData active (its sources run while it is observed). */
class DefaultObserver<T> : Observer<T> {
    override fun onChanged(value: T) = Unit
}
