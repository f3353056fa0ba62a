package com.prisalin.profile

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.prisalin.app.android.R

/** Opens the cropper (FragmentCropper's arguments: the picture, the file to write, the result's tag). */
object ImageCropper {
    fun create(source: Uri, destination: Uri, tag: String): NavDirections = object : NavDirections {
        override fun getActionId(): Int = R.id.action_to_cropper
        override fun getArguments() = bundleOf("uri" to source, "fileUri" to destination, "tag" to tag)
    }
}
