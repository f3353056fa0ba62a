/*
 * Pairs four trigger streams with five render calls: the presenter listens to the streams and
 * answers through the loading, result, page-opening and error methods.
 */
package com.prisalin.app.android.ui.setting.update

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The update check screen as PresenterCheckUpdate drives it. */
interface CheckUpdateView {
    fun checkUpdateClicks(): PublishSubject<Unit>
    fun autoCheck(): Observable<Any>
    fun refreshClicks(): Observable<Any>
    fun retryClicks(): Observable<Any>

    fun showLoading(loading: Boolean)
    fun showLatest(latest: Boolean)
    fun openChangelog(url: String)
    fun openStore(url: String)
    fun showError(show: Boolean)
}
