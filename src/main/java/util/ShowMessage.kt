package util

import android.content.Context
import android.widget.Toast

/** Shows [message] in a toast (ActivityMain's USB debugging warning). */
fun showMessage(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
