package utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View

/** A receipt row's value copied for the user. */
object ClipboardUtils {
    fun copy(context: Context, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(text, text))
    }
}

/** An amount's digits in groups of three (120000 is 120,000). */
object DigitSeparatorUtils {
    fun separate(digits: String): String = digits.reversed().chunked(3).joinToString(",").reversed()
}

/** The receipt's colours come as ARGB numbers; none (0) is black text on a transparent background. */
fun fetchColorInt(color: Int): Int = if (color == 0) Color.BLACK else color

fun fetchBackgroundColorInt(color: Int): Int = if (color == 0) Color.TRANSPARENT else color

/** The view drawn into an image in the gallery, offered to the apps that share images (under [title]). */
fun View.shareAsImage(context: Context?, title: String? = null) {
    context ?: return
    val bitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    val uri = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "receipt", null) ?: return
    context.startActivity(
        Intent.createChooser(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri)), title)
    )
}
