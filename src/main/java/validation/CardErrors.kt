package validation

import com.prisalin.app.android.R

/** The card step's errors under its number (ui/card/cardnumber): a number whose prefix no active bank takes. */
object CardErrors {
    val BANK_NOT_FOUND = R.string.error_card_number_is_not_supported
}
