package base.common.extensions.view

import android.widget.ImageView
import com.prisalin.app.android.image.loader.ImageLoader
import org.koin.java.KoinJavaComponent
import transformation.ImageTransformation

/** Loads the image [imageId] into this view with the app's image loader, cropped to a circle when [isRounded]. */
fun ImageView.loadImage(imageId: String?, isRounded: Boolean = false) {
    KoinJavaComponent.get<ImageLoader>(ImageLoader::class.java)
        .load(imageId, if (isRounded) ImageTransformation() else null, imageView = this)
}
