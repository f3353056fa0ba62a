/*
 * Tests the edit-profile screen FragmentProfile end to end: editing, validation, saving, gender
 * and birthday pickers, and the profile picture from gallery, camera and removal. opened() is the
 * shared entry. It seeds the backend's PROFILE map, opens the settings list, taps the row with the
 * full name and waits until the name field holds the seeded name, so every test starts from a
 * loaded form. Saved results are read back from the same PROFILE map, and the picture tests also
 * read PROFILE_IMAGES. Picker dialogs are found by tag on the screen's parent fragment manager and
 * driven through their AlertDialog list views.
 */
package com.prisalin.profile

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.view.profile.input.InputProfile
import com.prisalin.backend.PROFILE
import com.prisalin.backend.PROFILE_IMAGES
import com.prisalin.settings.ui.FragmentSettings
import java.util.concurrent.ConcurrentHashMap
import org.junit.After
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/** The edit-profile screen (FragmentProfile over ViewModelProfile), opened from the settings list's profile row. */
@RunWith(RobolectricTestRunner::class)
class EditProfileScreenTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Each field is an InputProfile wrapper. The test reads and types into its inner editText.
     */
    private fun field(screen: FragmentProfile, id: Int) = screen.requireView().findViewById<InputProfile>(id).editText

    /**
     * The destination R.id.fragmentProfile shows FragmentSettings. The edit screen is reached only
     * by tapping the row whose texts hold the full name. A test can call this twice, which opens a
     * second host and loads the saved profile again.
     */
    private fun opened(): Pair<androidx.navigation.fragment.NavHostFragment, FragmentProfile> {
        // The email is seeded as a nested map under an email key, the same shape the save writes
        // back.
        backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }.putAll(
            mapOf("userId" to "u1", "cellNumber" to "09121234567", "name" to "Sara", "surname" to "Karimi", "email" to mapOf("email" to "sara@example.com"))
        )
        val host = Launch.behindChecks(R.id.fragmentProfile, graph = R.navigation.nav_graph_profile)
        val list = Launch.shown(host) as FragmentSettings
        assertTrue(Launch.idleUntil { Launch.texts(list.requireView()).contains("Sara Karimi") })
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Searches the visible rows for the full name instead of assuming its position.
        Launch.tap((0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { Launch.texts(it).contains("Sara Karimi") })
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentProfile)?.view != null })
        val screen = Launch.shown(host) as FragmentProfile
        assertTrue(Launch.idleUntil { field(screen, R.id.input_profile_name).text.toString() == "Sara" })
        return host to screen
    }

    @Test
    fun `the profile row opens the profile, whose edited name and email are saved and shown`() {
        val (_, screen) = opened()
        // each field says what it holds, an empty one what to enter
        assertTrue(Launch.texts(screen.requireView()).containsAll(listOf("Name", "Last name", "Birthday", "Gender",
            "National code", "Email", "Business phone", "Address", "Postal code", "Social security number")))
        // An empty field shows a hint of what to enter. The national code's hint states the ten
        // digits it needs.
        assertEquals("10 digits", field(screen, R.id.input_profile_national_code).hint.toString())
        assertEquals("sara@example.com", field(screen, R.id.input_profile_email).text.toString())
        field(screen, R.id.input_profile_name).setText("Mina")
        field(screen, R.id.input_profile_email).setText("mina@example.com")
        field(screen, R.id.input_profile_national_code).setText("0012345679")
        val save = screen.requireView().findViewById<TextView>(R.id.textView_toolbar_start_button)
        // The save control is visible while the form differs from the loaded profile. After the
        // save it turns GONE, which the wait below uses, together with the saved name, to know the
        // save finished.
        assertEquals(View.VISIBLE, save.visibility)
        Launch.tap(save)
        val saved = backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }
        assertTrue(Launch.idleUntil { saved["name"] == "Mina" && save.visibility == View.GONE })
        // Only edited fields change. The email is stored again in its nested shape, the surname is
        // kept and the national code is stored as typed.
        assertEquals(mapOf("email" to "mina@example.com"), saved["email"])
        assertEquals("Karimi" to "0012345679", saved["surname"] to saved["nationalCode"])
        assertEquals("Mina", field(screen, R.id.input_profile_name).text.toString())
    }

    @Test
    fun `a malformed national code is refused under its field and nothing is saved`() {
        val (_, screen) = opened()
        val input = screen.requireView().findViewById<InputProfile>(R.id.input_profile_national_code)
        field(screen, R.id.input_profile_name).setText("Mina")
        // too short, then ten digits whose check digit is wrong
        for (code in listOf("12345", "1234567890")) {
            // Each code is tried with a save tap. Both the too-short and the ten-digit invalid
            // code must show the refusal inside the national-code InputProfile.
            input.editText.setText(code)
            Launch.tap(screen.requireView().findViewById<TextView>(R.id.textView_toolbar_start_button))
            assertTrue(code, Launch.idleUntil { Launch.texts(input).contains("The national code is not valid") })
        }
        // the refusal and the field's name are drawn in colours of their own, not in the screen's
        val backdrop = generateSequence<View>(input) { it.parent as? View }.firstNotNullOf { it.background as? ColorDrawable }.color
        for (id in listOf(R.id.text_view_profile_input_under, R.id.text_view_profile_input)) {
            // The error text under the field and the field's name must both differ from the
            // backdrop colour.
            assertNotEquals(backdrop, input.findViewById<TextView>(id).currentTextColor)
        }
        val saved = backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }
        // Although the name was edited, nothing reached the backend: the name is still the seeded
        // one and no national code was stored.
        assertEquals("Sara" to null, saved["name"] to saved["nationalCode"])
    }

    @Test
    fun `a gender and a birthday picked are saved, and the birthday is read back as picked`() {
        val (_, screen) = opened()
        // Tapping the gender field opens a dialog tagged gender. Position 1 of its list is the
        // option shown as R.string.male.
        Launch.tap(field(screen, R.id.input_profile_gender))
        assertTrue(Launch.idleUntil { screen.parentFragmentManager.findFragmentByTag("gender") != null })
        ((screen.parentFragmentManager.findFragmentByTag("gender") as GenderPickerDialog).dialog as androidx.appcompat.app.AlertDialog)
            .listView.performItemClick(null, 1, 1)
        assertTrue(Launch.idleUntil { field(screen, R.id.input_profile_gender).text.toString() == screen.getString(R.string.male) })
        Launch.tap(field(screen, R.id.input_profile_birthday))
        assertTrue(Launch.idleUntil { screen.parentFragmentManager.findFragmentByTag("BIRTHDAY_PICKER") != null })
        val picker = (screen.parentFragmentManager.findFragmentByTag("BIRTHDAY_PICKER") as androidx.fragment.app.DialogFragment).dialog as android.app.AlertDialog
        // Collects every NumberPicker under the dialog's decor view depth-first, so the wheels
        // come in layout order.
        fun pickers(v: View): List<android.widget.NumberPicker> = when (v) {
            is android.widget.NumberPicker -> listOf(v)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { pickers(v.getChildAt(it)) }
            else -> emptyList()
        }
        val wheels = pickers(picker.window!!.decorView)
        // The field shows the three wheels joined by slashes in this order, so wheel 0 is the
        // year, wheel 1 the month and wheel 2 the day.
        wheels[0].value = 1370; wheels[1].value = 5; wheels[2].value = 10
        Launch.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        assertTrue(Launch.idleUntil { field(screen, R.id.input_profile_birthday).text.toString() == "1370/5/10" })
        Launch.tap(screen.requireView().findViewById<TextView>(R.id.textView_toolbar_start_button))
        val saved = backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }
        assertTrue(Launch.idleUntil { saved["gender"] != null && saved["birthDate"] != null })
        // Compared as a Double because the stored value may be any Number type after the round
        // trip. Picker position 1 is saved as gender 1.
        assertEquals(1.0, (saved["gender"] as Number).toDouble(), 0.0)
        // A second opening reloads from the backend, so the birthday and gender shown prove they
        // were saved and read back, not only kept in the form.
        val (_, again) = opened()
        assertTrue(Launch.idleUntil { field(again, R.id.input_profile_birthday).text.toString() == "1370/5/10" })
        assertEquals(again.getString(R.string.male), field(again, R.id.input_profile_gender).text.toString())
    }

    @Test
    fun `back with an unsaved edit asks first, and back without one leaves`() {
        val (host, screen) = opened()
        field(screen, R.id.input_profile_name).setText("Mina")
        // With the name differing from the loaded one, back does not leave: a second later the
        // screen is still FragmentProfile.
        screen.requireActivity().onBackPressedDispatcher.onBackPressed()
        Launch.idleUntil(1_000) { false }
        assertTrue(Launch.shown(host) is FragmentProfile)
        // Typing the loaded name back makes the form equal to the profile again, so back now
        // leaves. The check compares values, not whether the field was touched.
        field(screen, R.id.input_profile_name).setText("Sara")
        screen.requireActivity().onBackPressedDispatcher.onBackPressed()
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentSettings })
    }

    /** The profile's picture as drawn, its centre near [color] (the upload is a JPEG; Picasso hands loaded images over in batches 200 ms apart). */
    private fun shows(screen: FragmentProfile, color: Int) = Launch.idleUntil {
        // Advancing the looper 50 ms on each poll lets time pass, so Picasso's batched delivery
        // reaches the ImageView.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        val bitmap = (screen.requireView().findViewById<ImageView>(R.id.image_view_profile_image).drawable as? BitmapDrawable)?.bitmap
        val pixel = bitmap?.getPixel(bitmap.width / 2, bitmap.height / 2) ?: 0
        // Sums the absolute red, green and blue differences between the centre pixel and color,
        // and accepts a total under 24 to allow for JPEG loss. For example, (4, 6, 250) against
        // pure blue gives 4 + 6 + 5 = 15 and passes.
        bitmap != null && abs(Color.red(pixel) - Color.red(color)) + abs(Color.green(pixel) - Color.green(color)) + abs(Color.blue(pixel) - Color.blue(color)) < 24
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the pictures are drawn
    fun `a picture picked from the gallery goes through the cropper, is uploaded as the profile's and shown, then and when opened again`() {
        val (host, screen) = opened()
        // Granted beforehand so the gallery choice is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Launch.tap(screen.requireView().findViewById<ImageView>(R.id.image_view_profile_image))
        assertTrue(Launch.idleUntil { screen.parentFragmentManager.findFragmentByTag("setting") != null })
        val sources = (screen.parentFragmentManager.findFragmentByTag("setting") as ImageSourceDialog).dialog as androidx.appcompat.app.AlertDialog
        // Position 1 of the source dialog is the gallery. Position 0, the camera, is used in the
        // last test.
        sources.listView.performItemClick(null, 1, 1)
        val activity = shadowOf(screen.requireActivity())
        var pick: Intent? = null
        // Waits until the pick is started for a result and keeps its intent, which receiveResult
        // must be given back.
        assertTrue(Launch.idleUntil { activity.nextStartedActivityForResult?.intent?.also { pick = it } != null })
        assertEquals(Intent.ACTION_GET_CONTENT, pick!!.action)
        // Writes a solid blue 400 by 300 PNG to the cache directory. Its file URI is returned as
        // the picked image.
        val picture = java.io.File(screen.requireContext().cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        activity.receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentCropper)?.view != null })
        // Submitting the crop uploads the image and returns to FragmentProfile. The upload's id
        // lands in saved["imageId"], and the bytes in PROFILE_IMAGES under that id.
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<View>(R.id.imageButton_crop_submit))
        val saved = backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentProfile && saved["imageId"] != null })
        assertNotNull(backend.state.get(PROFILE_IMAGES) { ConcurrentHashMap<String, ByteArray>() }[saved["imageId"]])
        // The legacy picture frame becomes visible once the profile has a picture.
        assertTrue(Launch.idleUntil { screen.requireView().findViewById<View>(R.id.frame_profile_picture_profile_legacy).visibility == View.VISIBLE })
        // the picture shown is the blue one uploaded (the stand-in's placeholder for an id is a paler circle)
        assertTrue(shows(screen, Color.BLUE))
        // Repeated on a freshly opened screen, so the picture is loaded by its saved id, not kept
        // from the upload.
        assertTrue(shows(opened().second, Color.BLUE))
    }

    @Test
    fun `the profile's picture removed from the picture's options is deleted at the stand-in`() {
        // Seeds an image and points the profile at it, so the screen opens with a picture and the
        // options include removal.
        backend.state.get(PROFILE_IMAGES) { ConcurrentHashMap<String, ByteArray>() }["img-9"] = byteArrayOf(1, 2, 3)
        val saved = backend.state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }.apply { put("imageId", "img-9") }
        val (_, screen) = opened()
        val frame = screen.requireView().findViewById<View>(R.id.frame_profile_picture_profile_legacy)
        assertTrue(Launch.idleUntil { frame.visibility == View.VISIBLE })
        Launch.tap(screen.requireView().findViewById<ImageView>(R.id.image_view_profile_image))
        assertTrue(Launch.idleUntil { screen.parentFragmentManager.findFragmentByTag("setting") != null })
        val options = (screen.parentFragmentManager.findFragmentByTag("setting") as ImageSourceDialog).dialog as androidx.appcompat.app.AlertDialog
        // With a picture present there are three options, and position 2 removes it.
        assertEquals(3, options.listView.adapter.count)
        options.listView.performItemClick(null, 2, 2)
        // Removal clears imageId and hides the frame. It also deletes the bytes, leaving
        // PROFILE_IMAGES empty because the seeded image was its only entry.
        assertTrue(Launch.idleUntil { saved["imageId"] == null && frame.visibility != View.VISIBLE })
        assertTrue(backend.state.get(PROFILE_IMAGES) { ConcurrentHashMap<String, ByteArray>() }.isEmpty())
    }

    @Test
    fun `a picture taken by the camera is handed the app's file and opens the cropper`() {
        val (host, screen) = opened()
        // Granted so that choosing position 0 starts the capture without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        Launch.tap(screen.requireView().findViewById<ImageView>(R.id.image_view_profile_image))
        assertTrue(Launch.idleUntil { screen.parentFragmentManager.findFragmentByTag("setting") != null })
        ((screen.parentFragmentManager.findFragmentByTag("setting") as ImageSourceDialog).dialog as androidx.appcompat.app.AlertDialog)
            .listView.performItemClick(null, 0, 0)
        val activity = shadowOf(screen.requireActivity())
        var capture: Intent? = null
        assertTrue(Launch.idleUntil { activity.nextStartedActivityForResult?.intent?.also { capture = it } != null })
        // The capture intent carries an EXTRA_OUTPUT content URI under the app's provider
        // authority. The image is written there, not returned in the result.
        val output = capture!!.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.prisalin.app.android.provider", output.authority)
        // Writes an image through the content resolver, as a camera would, so the cropper has
        // something to open.
        screen.requireContext().contentResolver.openOutputStream(output)!!.use {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The result data is null, as for a capture written to EXTRA_OUTPUT, so the screen must
        // take the image from its own URI.
        activity.receiveResult(capture, Activity.RESULT_OK, null)
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentCropper)?.view != null })
    }
}
