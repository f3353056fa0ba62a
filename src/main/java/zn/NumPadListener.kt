package zn

/** What a [com.prisalin.app.android.view.numpad.NumPad] reports: a digit pressed, or delete. */
interface NumPadListener {
    fun onDeleteClick()

    fun onDigitClick(digit: Short)
}
