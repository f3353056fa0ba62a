package sheet

/** A screen that opens a bottom sheet and hears when it is dismissed. */
interface BottomSheetCallback {
    fun onDismiss()
}
