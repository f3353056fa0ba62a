package com.prisalin.traffic_infringement

import android.view.View
import android.widget.EditText
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.view_plate.PlateInfo
import com.prisalin.app.android.view_plate.ViewPlate
import com.prisalin.backend.Backend
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.traffic_infringement.ui.add.FragmentAddPlate
import com.prisalin.traffic_infringement.ui.delete.BottomSheetDeletePLate
import com.prisalin.traffic_infringement.ui.edit.BottomSheetEditPlate
import com.prisalin.traffic_infringement.ui.inquiry.auth.BottomSheetAuthInformation
import com.prisalin.traffic_infringement.ui.main.FragmentMainTrafficInfringement
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Adding and removing a plate for traffic fines from the landing (behind the checks), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class TrafficFinesAddPlateTest {
    private val backend: Backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun plates() = OkHttpClient().newCall(Request.Builder().url(backend.url + "tolls/plates").build())
        .execute().use { it.body!!.string() }

    @Test
    fun `the landing's add opens the plate form, where a whole plate and a name add it, then its owner is asked`() {
        val host = Launch.behindChecks(R.id.fragment_main_traffic_infringement, graph = R.navigation.nav_graph_home)
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentMainTrafficInfringement)?.view != null })
        val landing = Launch.shown(host)!!.requireView()
        // the config is in once the landing shows its (empty) plates
        assertTrue(Launch.idleUntil {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); landing.findViewById<View>(R.id.empty_layout).visibility == View.VISIBLE
        })
        landing.findViewById<View>(R.id.fab_add_plate).performClick()
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentAddPlate)?.view != null })
        val form = Launch.shown(host)!!.requireView()
        val add = form.findViewById<View>(R.id.buttonAddPlate)
        val addEnabled = { add.findViewById<View>(R.id.materialButton).isEnabled }
        form.findViewById<EditText>(R.id.editTextPlateName).setText("my car")
        // a plate without its letter is not whole: add stays off
        form.findViewById<ViewPlate>(R.id.viewPlate).plateInfo = PlateInfo("22", "", "456", "78")
        ShadowLooper.idleMainLooper()
        assertFalse(addEnabled())
        form.findViewById<ViewPlate>(R.id.viewPlate).plateInfo = PlateInfo("22", "14", "456", "78")
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); addEnabled() })
        add.performClick()

        assertTrue(Launch.idleUntil { sheet<BottomSheetAuthInformation>(host) != null })
        assertTrue("\"plateNo\":\"221445678\"" in plates() && "my car" in plates())
    }

    private inline fun <reified T : Fragment> sheet(host: NavHostFragment): T? =
        host.childFragmentManager.fragments.filterIsInstance<T>().singleOrNull()?.takeIf { it.view != null }

    @Test
    fun `a saved plate's sheet renames it, and leads to its removal, which the service carries out`() {
        OkHttpClient().newCall(Request.Builder().url(backend.url + "tolls/plates")
            .post("{\"plateNo\":\"221456788\",\"title\":\"my car\"}".toRequestBody("application/json".toMediaType())).build()).execute().close()
        val host = Launch.behindChecks(R.id.fragment_main_traffic_infringement, graph = R.navigation.nav_graph_home)
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentMainTrafficInfringement)?.view != null })
        val plates = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); plates.childCount == 1 })
        plates.getChildAt(0).performLongClick()
        assertTrue(Launch.idleUntil { sheet<BottomSheetEditPlate>(host) != null })
        sheet<BottomSheetEditPlate>(host)!!.requireView().findViewById<EditText>(R.id.plateInput).setText("family car")
        sheet<BottomSheetEditPlate>(host)!!.requireView().findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(Launch.idleUntil { sheet<BottomSheetEditPlate>(host) == null })
        assertTrue("family car" in plates())

        plates.getChildAt(0).performLongClick()
        assertTrue(Launch.idleUntil { sheet<BottomSheetEditPlate>(host) != null })
        sheet<BottomSheetEditPlate>(host)!!.requireView().findViewById<View>(R.id.deleteButton).performClick()
        assertTrue(Launch.idleUntil { sheet<BottomSheetDeletePLate>(host) != null })
        sheet<BottomSheetDeletePLate>(host)!!.requireView().findViewById<View>(R.id.buttonDelete).performClick()

        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); "221456788" !in plates() })
        assertTrue(Launch.idleUntil { sheet<BottomSheetDeletePLate>(host) == null && sheet<BottomSheetEditPlate>(host) == null })
    }
}
