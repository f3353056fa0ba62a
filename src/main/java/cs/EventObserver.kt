package cs

import androidx.lifecycle.Observer

/** Keeps a LiveData observed (a mediator fetches its sources only then); the values are shown elsewhere. */
class EventObserver<T> : Observer<T> {
    override fun onChanged(value: T) {}
}
