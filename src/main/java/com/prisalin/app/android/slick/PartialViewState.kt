package com.prisalin.app.android.slick

/**
 * One change of a screen's state S, made from an intent or a result: [SlickPresenterUni.reduce]
 * hands it the current state and takes the state it returns as the next one.
 */
interface PartialViewState<S> {
    fun reduce(state: S): S
}

/** The screens name the partial state of their state S in these ways too. */
typealias PartialState<S> = PartialViewState<S>
typealias ViewState<S> = PartialViewState<S>
typealias SlickAction<S> = PartialViewState<S>
typealias SlickResult<S> = PartialViewState<S>
typealias SlickChange<S> = PartialViewState<S>
typealias SlickStateChange<S> = PartialViewState<S>
typealias SlickState<S> = PartialViewState<S>
typealias Action<S> = PartialViewState<S>

/** A partial state of any screen state, for streams that the screen does not type by its state. */
typealias AnyPartialViewState = PartialViewState<*>
