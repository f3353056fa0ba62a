package com.prisalin.app.android.ui.main

import android.view.ViewGroup
import com.prisalin.app.android.domain.model.Variable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** What a presenter's view offers besides its own intents: errors, clicks, back presses, colour. */
interface ErrorHandler2 {
    fun getBackPressEvents(): PublishSubject<Unit>

    fun getEvents(): Observable<Any>

    fun getThemeColor(): Variable<Int>

    fun handleError(throwable: Throwable?, group: ViewGroup? = null)
}
