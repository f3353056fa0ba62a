/*
 * Renders a view into a bitmap, saves it to the device's image store and opens a share chooser
 * carrying that image with the transaction id as text.
 */
package extension

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.view.View

/** Shares this view as an image (the receipt), named after the transaction it shows. */
fun View.shareReceipt(context: Context?, transactionId: String?) {
    val ctx = context ?: return
    // Bitmap.createBitmap rejects a zero size, so an unmeasured view still yields a 1×1 bitmap.
    val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    val path = MediaStore.Images.Media.insertImage(ctx.contentResolver, bitmap, "receipt_${transactionId.orEmpty()}", null)
    val intent = Intent(Intent.ACTION_SEND).setType("image/png")
        .putExtra(Intent.EXTRA_TEXT, transactionId.orEmpty())
    // If saving fails and insertImage returns null, only the text is shared.
    path?.let { intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(it)) }
    // The new-task flag lets the chooser start from a context that is not an activity.
    ctx.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
