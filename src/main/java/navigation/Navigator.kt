package navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.prisalin.app.android.domain.model.security.features.FeatureKey

/** Moves a screen's NavController to a destination or along an action (ActivityMain, FragmentBase). */
interface Navigator {
    fun navigate(
        navController: NavController,
        @IdRes destinationId: Int,
        bundle: Bundle? = null,
        navOptions: NavOptions? = null,
        featureKey: FeatureKey? = null,
        status: Int? = null,
        isChat: Boolean = false,
        isMessage: Boolean = false,
        isClearStack: Boolean = false
    )
}
