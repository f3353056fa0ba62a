package com.prisalin.app.android.domain.usecase.logout

import com.prisalin.app.android.domain.model.logout.LogoutParams
import io.reactivex.Observable

/** Signs the device out on the backend (UseCaseLogoutImpl). */
abstract class UseCaseLogout {
    abstract fun execute(parameter: LogoutParams): Observable<Unit>
}
