package image

import android.content.res.Resources
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

/** Shows the drawable resource in this image view, resolved with the given theme (or none). */
fun ImageView.setImageDrawableResource(@DrawableRes resId: Int, theme: Resources.Theme?) =
    setImageDrawable(ResourcesCompat.getDrawable(resources, resId, theme))
