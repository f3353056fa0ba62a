package topup

/** The top-up screen that opens the saved numbers' sheet, told when the sheet closes or a saved number is renamed. */
interface PlateDetailsResult {
    fun onDialogClosed()
    fun onRecommendationChanged()
}
