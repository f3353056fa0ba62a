/*
 * Rebuilds the active credit sheet's argument from a navigation Bundle.
 */
package activecredit

import android.os.Bundle
import androidx.navigation.NavArgs
import com.prisalin.sdkv2.library.navigation.model.ActiveCreditNavModel

/** The active credit sheet's argument: where its action leads. */
data class ActiveCreditBottomSheetArgs(val navModel: ActiveCreditNavModel?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ActiveCreditBottomSheetArgs {
            // Without this class loader, getParcelable could fail to unparcel the nav model's
            // class.
            bundle.classLoader = ActiveCreditNavModel::class.java.classLoader
            // An absent "navModel" key gives a null navModel.
            return ActiveCreditBottomSheetArgs(bundle.getParcelable("navModel"))
        }
    }
}
