package keyboard

import android.view.View
import com.prisalin.common.extension.hideKeyboard
import core.common.ui.util.showKeyboard

/** Opens the soft keyboard for this view (giving it the focus), or closes it. */
fun View.setKeyboardVisible(visible: Boolean) = if (visible) showKeyboard() else hideKeyboard()
