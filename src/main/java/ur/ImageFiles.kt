package ur

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.core.content.FileProvider
import app.common.util.extension.openAppSettings as openSettingsOf
import java.io.File

/** A picture's sources: the camera (its picture written to the app's temp file) and the gallery. */
object MediaPicker {
    @Suppress("DEPRECATION")
    fun openCamera(fragment: Fragment, requestCode: Int) {
        val context = fragment.requireContext()
        val output = FileProvider.getUriForFile(context, context.packageName + ".provider", File(context.filesDir, "media_temp"))
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        fragment.startActivityForResult(intent, requestCode)
    }

    @Suppress("DEPRECATION")
    fun openGallery(fragment: Fragment, requestCode: Int) {
        fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode)
    }
}

/** A picture kept in the app's files, and the app's settings page. */
object ImageFiles {
    /** [bitmap] as a JPEG of [quality] in the app's files under [name]; null when it cannot be written. */
    fun saveBitmap(context: Context, bitmap: Bitmap, quality: Int, name: String): File? = try {
        File(context.filesDir, "$name.jpg").also { file ->
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        }
    } catch (e: java.io.IOException) {
        null
    }

    fun openAppSettings(context: Context) = openSettingsOf(context)
}
