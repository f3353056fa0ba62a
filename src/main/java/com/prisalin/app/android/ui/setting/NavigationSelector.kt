/*
 * Binds the feedback-category request to the view's feedbackClicked() subject. Each Unit triggers
 * one category fetch.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.SlickPresenterUni

import io.reactivex.subjects.PublishSubject

object NavigationSelector : SlickPresenterUni.IntentBinder<Unit, ViewSetting> {
    override fun bind(view: ViewSetting): PublishSubject<Unit> {
        return view.feedbackClicked()
    }
}
