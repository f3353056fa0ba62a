package snackbar

import androidx.fragment.app.Fragment
import com.prisalin.common.extension.showSnackBar

/** The message on the fragment's screen for the duration given (Snackbar's LENGTH_ values). */
fun showSnackbar(fragment: Fragment, message: String, duration: Int) = fragment.showSnackBar(message, duration)
