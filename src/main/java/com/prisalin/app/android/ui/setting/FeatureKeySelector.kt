/*
 * Binds the feature-click command to the view's featureClicked() subject. Each FeatureKey it emits
 * is handed to the badge-delete use case.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.slick.SlickPresenterUni

import io.reactivex.subjects.PublishSubject

object FeatureKeySelector : SlickPresenterUni.IntentBinder<FeatureKey, ViewSetting> {
    override fun bind(view: ViewSetting): PublishSubject<FeatureKey> {
        return view.featureClicked()
    }
}
