package com.prisalin.profile

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.prisalin.app.android.R

/**
 * The profile picture's sources: camera (0), gallery (1) and, when the profile has a picture
 * (a count of 3), its deletion (2). The pick goes to the listener as its request code.
 */
class ImageSourceDialog : DialogFragment() {

    interface PermissionListener {
        fun onPermissionRequestResult(requestCode: Int)
    }

    private var listener: PermissionListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val options = listOf(R.string.profile_avatar_take_photo, R.string.profile_avatar_choose_from_gallery, R.string.profile_avatar_remove_photo)
            .take(requireArguments().getInt(OPTIONS)).map { getString(it) }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setItems(options) { _, which ->
                (listener ?: targetFragment as? PermissionListener)?.onPermissionRequestResult(which)
            }
            .create()
    }

    companion object {
        private const val OPTIONS = "options"

        fun newInstance(options: Int, listener: PermissionListener) = ImageSourceDialog().apply {
            arguments = Bundle().apply { putInt(OPTIONS, options) }
            this.listener = listener
            // The target fragment is restored with a recreated dialog, whose listener is gone.
            (listener as? Fragment)?.let { setTargetFragment(it, 0) }
        }
    }
}
