package util

import android.view.View
import com.prisalin.common.utils.KeyboardUtils

/** A form's submit pressed: the keyboard goes, as the bill pages' submit buttons let it. */
fun View.errorButton() = KeyboardUtils.hideKeyboard(this)
