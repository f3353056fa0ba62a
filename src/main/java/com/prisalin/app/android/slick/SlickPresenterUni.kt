package com.prisalin.app.android.slick

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * The presenter base of the screens: a unidirectional loop from the view's intents to one state
 * and back to the view.
 *
 * The screen (Fragment or Activity) is the view V. It registers the presenter as a lifecycle
 * observer (`lifecycle.addObserver(presenter)`): at each ON_START the screen becomes the attached
 * view, at ON_STOP and ON_DESTROY it is detached. On the first attach [bindIntents] runs once; the
 * streams it builds with [intent] re-bind to every later attached view and stay silent while no
 * view is attached. [reduce] folds each partial state into the state, starting from the initial
 * one, and [render] gets every new state while a view is attached, and the last state again at
 * each attach. The presenter is a [ViewModel]: [onCleared] ends all streams.
 */
abstract class SlickPresenterUni<V, S : Any>(
    main: Scheduler,
    io: Scheduler
) : ViewModel(), DefaultLifecycleObserver {

    /** Where the view is rendered. */
    protected val mainScheduler: Scheduler = main

    /** Where blocking work (network, storage) runs. */
    protected val ioScheduler: Scheduler = io

    private val views: BehaviorSubject<ViewHolder<V>> = BehaviorSubject.create()
    private val states: BehaviorSubject<S> = BehaviorSubject.create()
    private val disposables = CompositeDisposable()
    private var renderDisposable: Disposable? = null
    private var bound = false

    private class ViewHolder<V>(val view: V?)

    /** Builds the intent streams once, from the first attached view, and hands them to [reduce]. */
    protected abstract fun bindIntents(view: V)

    /** Shows [state] on [view]; called on the main scheduler. */
    protected abstract fun render(state: S, view: V)

    /** The attached view, or null while none is. */
    fun getView(): V? = views.value?.view

    override fun onStart(owner: LifecycleOwner) {
        @Suppress("UNCHECKED_CAST")
        attachView(owner as V)
    }

    override fun onStop(owner: LifecycleOwner) {
        detachView()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        detachView()
    }

    fun attachView(view: V) {
        if (getView() === view) return
        renderDisposable?.dispose()
        views.onNext(ViewHolder(view))
        if (!bound) {
            bound = true
            bindIntents(view)
        }
        renderDisposable = states.observeOn(mainScheduler).subscribe { state ->
            getView()?.let { render(state, it) }
        }
    }

    fun detachView() {
        renderDisposable?.dispose()
        renderDisposable = null
        if (views.value?.view != null) views.onNext(ViewHolder(null))
    }

    /**
     * The events that [selector] picks from the attached view: it subscribes to the view's stream
     * at each attach and drops it at each detach.
     */
    protected fun <T> intent(selector: ViewStateSelector<T, V>): Observable<T> =
        views.switchMap { holder ->
            val view = holder.view
            if (view == null) Observable.never<T>() else selector.select(view)
        }

    /** The same as [intent]. */
    protected fun <T> command(selector: ViewStateSelector<T, V>): Observable<T> = intent(selector)

    /** All the given streams in one, in the order their items arrive. */
    protected fun <T> merge(vararg sources: Observable<out T>): Observable<T> =
        Observable.merge(sources.toList())

    /**
     * Starts the loop: from [initialState], each partial state that [partialStates] emits gives the
     * next state, which is rendered. An error that reaches here ends the loop.
     */
    protected fun reduce(initialState: S, partialStates: Observable<out PartialViewState<*>>) {
        disposables.add(
            partialStates
                .scan(initialState) { state, partial ->
                    @Suppress("UNCHECKED_CAST")
                    (partial as PartialViewState<S>).reduce(state)
                }
                .subscribe(states::onNext)
        )
    }

    override fun onCleared() {
        detachView()
        disposables.dispose()
        super.onCleared()
    }

    /** Picks one stream of intents from the view. */
    fun interface ViewStateSelector<T, V> {
        fun select(view: V): Observable<T>
    }

    interface IntentSelector<T, V> : ViewStateSelector<T, V>

    interface Selector<T, V> : ViewStateSelector<T, V>

    interface CommandSource<T, V> : ViewStateSelector<T, V>

    interface ViewEventSource<T, V> : ViewStateSelector<T, V>

    interface IntentBinder<T, V> : ViewStateSelector<T, V> {
        fun bind(view: V): Observable<T>
        override fun select(view: V): Observable<T> = bind(view)
    }

    interface Command<T, V> : IntentBinder<T, V>

    interface ViewIntentBinder<T, V> : IntentBinder<T, V>

    interface IntentProvider<T, V> : ViewStateSelector<T, V> {
        fun provide(view: V): Observable<T>
        override fun select(view: V): Observable<T> = provide(view)
    }
}
