/*
 * Binds the badge-count command to the Int values of the view's statusBarColor().colorPublisher()
 * subject.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.SlickPresenterUni

import io.reactivex.subjects.PublishSubject

object BadgeCountSelector : SlickPresenterUni.IntentBinder<Int, ViewSetting> {
    override fun bind(view: ViewSetting): PublishSubject<Int> {
        return view.statusBarColor().colorPublisher()
    }
}
