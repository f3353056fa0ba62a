package directions

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.prisalin.app.android.R
import com.prisalin.navigation.model.offlinePayment.NavModelOfflinePayment

/** The offline payment's actions (nav_graph_barcode). */
object NavigationDirections {
    /** From the scanned invoice to its receipt, which shows [data] and pays it. */
    fun toDirection(data: NavModelOfflinePayment): NavDirections = object : NavDirections {
        override fun getActionId(): Int = R.id.action_offline_payment_to_receipt
        override fun getArguments(): Bundle = bundleOf("data" to data)
    }
}
