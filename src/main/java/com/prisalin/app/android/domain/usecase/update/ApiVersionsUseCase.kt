package com.prisalin.app.android.domain.usecase.update

import com.prisalin.app.android.domain.model.update.ResponseApiVersionsDomain
import io.reactivex.Observable

/** The app's version against the latest one: whether it is the latest, its change log and store page. */
abstract class ApiVersionsUseCase {
    abstract fun execute(parameter: Unit): Observable<ResponseApiVersionsDomain>
}
