package com.prisalin.app.android.ui.setting.update

import io.reactivex.functions.Function

// Maps any emission to Unit
object UnitMapper : Function<Any, Unit> {
    /**
     * The empty body makes apply return Unit for any input.
     */
    override fun apply(it: Any) {}
}
