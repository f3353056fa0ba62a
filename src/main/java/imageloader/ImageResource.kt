package imageloader

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Shows the drawable resource in this image view through Glide, its corners rounded by [corner] pixels (none at 0). */
fun ImageView.loadImageResource(@DrawableRes resId: Int, corner: Int = 0) {
    val request = Glide.with(this).load(resId)
    (if (corner > 0) request.transform(RoundedCorners(corner)) else request).into(this)
}
