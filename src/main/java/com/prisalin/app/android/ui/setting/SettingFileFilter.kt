/*
 * Passes only crop results whose tag equals setting; crops with any other tag are ignored.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.domain.usecase.crop.CropResult
import io.reactivex.functions.Predicate

object SettingFileFilter : Predicate<CropResult> {
    override fun test(it: CropResult): Boolean {
        return it.tag == "setting"
    }
}
