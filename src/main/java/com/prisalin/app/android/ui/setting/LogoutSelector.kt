/*
 * Binds the logout command to the view's logoutClicked() stream. Each RequestLogoutDomain it emits
 * is passed unchanged to the logout use case.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.domain.model.logout.RequestLogoutDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable

object LogoutSelector : SlickPresenterUni.IntentBinder<RequestLogoutDomain, ViewSetting> {
    override fun bind(view: ViewSetting): Observable<RequestLogoutDomain> {
        return view.logoutClicked()
    }
}
