package topup

/** A screen that opened a saved number's sheet or rename dialog, told when it closes after a change. */
interface PlateDetailsResult {
    fun onDialogClosed()
    fun onRecommendationChanged()
}
