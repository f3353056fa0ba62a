package com.prisalin.app.android.domain.task

import api.ErrorResolverImpl
import pin.PinResultStream
import task.TaskImpl
import wb0.n_2

/**
 * The task gets the PIN result stream, run with Unit, and ErrorResolverImpl.handle as its two
 * extra TaskImpl arguments.
 */
class TaskPinImpl<T>(task: () -> n_2<T>, private val useCasePinResultStream: PinResultStream) :
    TaskImpl<T>(task,
        { useCasePinResultStream.execute(Unit).b0 { Unit } },
        { ErrorResolverImpl.handle(it) })
