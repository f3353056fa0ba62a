package repositoryimpl

import android.widget.ImageView
import com.prisalin.app.android.image.loader.ImageLoader
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

/** The image loader on the app's Picasso, which fetches through the app's authenticated client. */
class ImageLoaderImpl(private val picasso: Picasso) : ImageLoader {

    override fun load(url: String?, transformation: Transformation?, placeholder: Int?, imageView: ImageView) {
        if (url.isNullOrEmpty()) {
            // Nothing to fetch: the placeholder, when there is one, stands in for the image.
            placeholder?.let { imageView.setImageResource(it) }
            return
        }
        picasso.load(url).apply {
            transformation?.let { transform(it) }
            placeholder?.let { placeholder(it) }
        }.into(imageView)
    }
}
