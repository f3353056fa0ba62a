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
    val mainScheduler: Scheduler = main

    /** Where blocking work (network, storage) runs. */
    val ioScheduler: Scheduler = io

    /** The screens name the two schedulers in these ways too. */
    val main: Scheduler get() = mainScheduler
    val uiScheduler: Scheduler get() = mainScheduler
    val observeScheduler: Scheduler get() = mainScheduler
    val io: Scheduler get() = ioScheduler
    val scheduler: Scheduler get() = ioScheduler
    val ioDispatcher: Scheduler get() = ioScheduler

    private val views: BehaviorSubject<ViewHolder<V>> = BehaviorSubject.create()
    private val states: BehaviorSubject<S> = BehaviorSubject.create()
    private val disposables = CompositeDisposable()
    private var renderDisposable: Disposable? = null
    private var bound = false

    private class ViewHolder<V>(val view: V?)

    /**
     * Builds the intent streams once, from the first attached view, and hands them to [reduce].
     * The screens write it under the names it calls too.
     */
    protected open fun bindIntents(view: V) {
        bind(view); bindView(view); start(view); onViewAttached(view); onLoad(view); intents(view)
        subscribeToInput(view); subscribeCommands(view); subscribe(view); setupStreams(view)
        setupBinders(view); onBind(view); onAttached(view); bindCommands(view); attach(view)
    }

    protected open fun bind(view: V) {}
    protected open fun bindView(view: V) {}
    protected open fun start(view: V) {}
    protected open fun onViewAttached(view: V) {}
    protected open fun onLoad(view: V) {}
    protected open fun intents(view: V) {}
    protected open fun subscribeToInput(view: V) {}
    protected open fun subscribeCommands(view: V) {}
    protected open fun subscribe(view: V) {}
    protected open fun setupStreams(view: V) {}
    protected open fun setupBinders(view: V) {}
    protected open fun onBind(view: V) {}
    protected open fun onAttached(view: V) {}
    protected open fun bindCommands(view: V) {}
    protected open fun attach(view: V) {}

    /** Shows [state] on [view]; called on the main scheduler. The screens write it under the names it calls too. */
    protected open fun render(state: S, view: V) {
        renderState(state, view); onView(state, view); renderView(state, view); onStateChanged(state, view)
    }

    protected open fun renderState(state: S, view: V) {}
    protected open fun onView(state: S, view: V) {}
    protected open fun renderView(state: S, view: V) {}
    protected open fun onStateChanged(state: S, view: V) {}

    /** The newest state; a state being rendered may be older, while newer ones wait to be. */
    protected val latestState: S? get() = states.value

    /** The attached view, or null while none is. */
    fun getView(): V? = views.value?.view
    fun view(): V? = getView()
    val viewOrNull: V? get() = getView()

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
    protected fun <T> select(selector: ViewStateSelector<T, V>): Observable<T> = intent(selector)
    protected fun <T> selectInput(selector: ViewStateSelector<T, V>): Observable<T> = intent(selector)
    protected fun <T> viewEvents(selector: ViewStateSelector<T, V>): Observable<T> = intent(selector)
    protected fun <T> observeView(selector: ViewStateSelector<T, V>): Observable<T> = intent(selector)
    protected fun <T> fromView(selector: ViewStateSelector<T, V>): Observable<T> = intent(selector)
    protected fun <T> onView(selector: ViewStateSelector<T, V>): Observable<T> = intent(selector)
    protected fun <T> eventsOf(selector: ViewStateSelector<T, V>): Observable<T> = intent(selector)
    protected fun <T> viewStream(selector: ViewStateSelector<T, V>): Observable<T> = intent(selector)

    /** The same as [intent], with the view's type named first. */
    @Suppress("UNCHECKED_CAST")
    protected fun <W : V, T> observe(selector: (W) -> Observable<T>): Observable<T> = intent { selector(it as W) }

    /** All the given streams in one, in the order their items arrive. */
    protected fun <T> merge(vararg sources: Observable<out T>): Observable<T> =
        Observable.merge(sources.toList())

    /** The same as [merge]. */
    protected fun <T> mergeStates(vararg sources: Observable<out T>): Observable<T> = merge(*sources)
    protected fun <T> mergeAction(vararg sources: Observable<out T>): Observable<T> = merge(*sources)
    protected fun <T> mergeIntents(vararg sources: Observable<out T>): Observable<T> = merge(*sources)
    protected fun <T> toStates(vararg sources: Observable<out T>): Observable<T> = merge(*sources)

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
                .subscribe(states::onNext) { }
        )
    }

    /** The same as [reduce]. */
    protected fun start(initialState: S, action: Observable<out PartialViewState<*>>) = reduce(initialState, action)
    protected fun subscribe(initialState: S, partialStates: Observable<out PartialViewState<*>>) = reduce(initialState, partialStates)
    protected fun bind(initialState: S, partialStates: Observable<out PartialViewState<*>>) = reduce(initialState, partialStates)
    protected fun bindState(initialState: S, partialStates: Observable<out PartialViewState<*>>) = reduce(initialState, partialStates)
    protected fun bindStates(initialState: S, partialStates: Observable<out PartialViewState<*>>) = reduce(initialState, partialStates)
    protected fun stateBind(initialState: S, partialStates: Observable<out PartialViewState<*>>) = reduce(initialState, partialStates)
    protected fun state(initialState: S, partialStates: Observable<out PartialViewState<*>>) = reduce(initialState, partialStates)
    protected fun connect(initialState: S, partialStates: Observable<out PartialViewState<*>>) = reduce(initialState, partialStates)
    protected fun send(initialState: S, partialStates: Observable<out PartialViewState<*>>) = reduce(initialState, partialStates)
    protected fun subscribeActions(initialState: S, partialStates: Observable<out PartialViewState<*>>) = reduce(initialState, partialStates)
    protected fun subscribeState(initialState: S, partialStates: Observable<out PartialViewState<*>>) = reduce(initialState, partialStates)
    protected fun subscribeViewState(initialState: S, partialStates: Observable<out PartialViewState<*>>) = reduce(initialState, partialStates)
    protected fun reduceAndRender(initialState: S, partialStates: Observable<out PartialViewState<*>>) = reduce(initialState, partialStates)
    protected fun act(initialState: S, partialStateChangeDelegates: Observable<out PartialViewState<*>>) = reduce(initialState, partialStateChangeDelegates)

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
