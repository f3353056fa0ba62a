/*
 * Shows the soft keyboard on whichever view gains focus; losing focus does nothing.
 */
package com.prisalin.card_to_card.ui.sourceCard

import android.view.View
import keyboard.setKeyboardVisible

internal object FocusKeyboardListener : View.OnFocusChangeListener {
	override fun onFocusChange(view: View?, hasFocus: Boolean) {
		if (hasFocus) view?.setKeyboardVisible(true)
	}
}
