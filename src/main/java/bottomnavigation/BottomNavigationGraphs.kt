package bottomnavigation

import android.content.Intent
import android.view.MenuItem
import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Gives each of [navGraphIds] its own NavHostFragment in [container], so that each tab keeps its
 * own back stack; a tab's menu item id is its graph's id. Selecting an item reports it to
 * [onItemSelected] and shows that tab's host; an [intent] deep link selects the tab whose graph
 * handles it. The returned LiveData holds the shown tab's NavController.
 */
fun setOnNavigationSelectedListener(
    bottomNavigationView: BottomNavigationView,
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    container: Int,
    intent: Intent?,
    onItemSelected: (MenuItem) -> Unit
): LiveData<NavController> {
    val selectedNavController = MutableLiveData<NavController>()
    val graphIdToTag = SparseArray<String>()

    navGraphIds.forEachIndexed { index, navGraphId ->
        val tag = "bottomNavigation#$index"
        val host = fragmentManager.findFragmentByTag(tag) as NavHostFragment?
            ?: NavHostFragment.create(navGraphId).also {
                fragmentManager.beginTransaction().add(container, it, tag).commitNow()
            }
        val graphId = host.navController.graph.id
        graphIdToTag.put(graphId, tag)
        if (bottomNavigationView.selectedItemId == graphId) {
            selectedNavController.value = host.navController
            fragmentManager.beginTransaction().attach(host).setPrimaryNavigationFragment(host).commitNow()
        } else {
            fragmentManager.beginTransaction().detach(host).commitNow()
        }
    }

    bottomNavigationView.setOnNavigationItemSelectedListener { item ->
        onItemSelected(item)
        val tag = graphIdToTag[item.itemId]
        if (tag == null || fragmentManager.isStateSaved) return@setOnNavigationItemSelectedListener false
        val selected = fragmentManager.findFragmentByTag(tag) as NavHostFragment
        fragmentManager.beginTransaction().apply {
            for (i in 0 until graphIdToTag.size()) {
                if (graphIdToTag.valueAt(i) != tag) fragmentManager.findFragmentByTag(graphIdToTag.valueAt(i))?.let { detach(it) }
            }
            attach(selected)
            setPrimaryNavigationFragment(selected)
        }.setReorderingAllowed(true).commit()
        selectedNavController.value = selected.navController
        true
    }

    if (intent != null) {
        for (i in 0 until graphIdToTag.size()) {
            val host = fragmentManager.findFragmentByTag(graphIdToTag.valueAt(i)) as NavHostFragment
            if (host.navController.handleDeepLink(intent) && bottomNavigationView.selectedItemId != graphIdToTag.keyAt(i)) {
                bottomNavigationView.selectedItemId = graphIdToTag.keyAt(i)
            }
        }
    }
    return selectedNavController
}
