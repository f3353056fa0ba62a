/*
 * Maps each clicked FeatureKey to a new FeatureAction and ignores the key, which the presenter has
 * already passed to badge deletion.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object FeatureKeyMapper : Function<FeatureKey, ViewState<StateSetting>> {
    override fun apply(it: FeatureKey): ViewState<StateSetting> {
        return FeatureAction()
    }
}
