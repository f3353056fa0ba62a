/*
 * Rebuilds the sheet's argument from a navigation Bundle, under the key "model".
 */
package zp

import android.os.Bundle
import androidx.navigation.NavArgs
import com.prisalin.navigation.model.card2card.NavModelVerificationError

/** The national code error sheet's argument: the error to show. */
data class BottomSheetErrorNationalCodeArgs(val model: NavModelVerificationError) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BottomSheetErrorNationalCodeArgs {
            // The class loader is set first so that the Bundle can unparcel
            // NavModelVerificationError. If the "model" entry is missing, the !! throws a
            // NullPointerException.
            bundle.classLoader = NavModelVerificationError::class.java.classLoader
            return BottomSheetErrorNationalCodeArgs(bundle.getParcelable("model")!!)
        }
    }
}
