package navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.prisalin.app.android.domain.model.security.features.FeatureKey

class NavigatorImpl : Navigator {
    // The feature key and the chat / message / clear-stack flags are passed by no caller yet.
    override fun navigate(
        navController: NavController,
        destinationId: Int,
        bundle: Bundle?,
        navOptions: NavOptions?,
        featureKey: FeatureKey?,
        status: Int?,
        isChat: Boolean,
        isMessage: Boolean,
        isClearStack: Boolean
    ) = navController.navigate(destinationId, bundle, navOptions)
}
