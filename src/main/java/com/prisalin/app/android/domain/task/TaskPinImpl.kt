/*
 * Specializes TaskImpl by fixing its second and third arguments: the PIN result stream, with each
 * value mapped to Unit, and ErrorResolverImpl.handle.
 */
package com.prisalin.app.android.domain.task

import api.ErrorResolverImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import task.TaskImpl
import io.reactivex.Observable

class TaskPinImpl<T>(task: () -> Observable<T>, private val useCasePinResultStream: PinResultStream) :
    TaskImpl<T>(task,
        { useCasePinResultStream.execute(Unit).map { Unit } },
        { ErrorResolverImpl.handle(it) })
