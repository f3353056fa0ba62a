package inaccessiblefeature

import android.os.Bundle
import androidx.navigation.NavArgs

/** The inaccessible feature sheet's argument: the title it shows. */
data class InaccessibleFeatureArgs(val title: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = InaccessibleFeatureArgs(bundle.getString("title").orEmpty())
    }
}
