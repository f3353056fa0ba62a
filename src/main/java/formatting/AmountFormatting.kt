package formatting

import android.content.Context
import com.prisalin.app.android.R

/** An amount the server has formatted already, with its currency. */
fun String.formatAmount(context: Context): String = context.getString(R.string.credit_payment_amount, this)
