package bottomnavigation

import android.content.Intent
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Gives each of [navGraphIds] its own NavHostFragment in [container], so that each tab keeps its
 * own back stack; the menu's items are the tabs in the order of [navGraphIds], each item's id its
 * graph's id. A tab's host is made when the tab is first shown. Selecting an item reports it to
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
    val menu = bottomNavigationView.menu
    fun tag(index: Int) = "bottomNavigation#$index"
    fun indexOf(itemId: Int) = (0 until minOf(menu.size(), navGraphIds.size)).firstOrNull { menu.getItem(it).itemId == itemId }

    // The tab's host, made and added (detached) the first time it is asked for.
    fun host(index: Int): NavHostFragment =
        fragmentManager.findFragmentByTag(tag(index)) as NavHostFragment?
            ?: NavHostFragment.create(navGraphIds[index]).also {
                fragmentManager.beginTransaction().add(container, it, tag(index)).detach(it).commitNow()
            }

    fun show(index: Int) {
        val selected = host(index)
        fragmentManager.beginTransaction().apply {
            navGraphIds.indices.filter { it != index }
                .forEach { fragmentManager.findFragmentByTag(tag(it))?.let(::detach) }
            attach(selected)
            setPrimaryNavigationFragment(selected)
        }.setReorderingAllowed(true).commitNow()
        selectedNavController.value = selected.navController
    }

    show(indexOf(bottomNavigationView.selectedItemId) ?: 0)

    bottomNavigationView.setOnNavigationItemSelectedListener { item ->
        onItemSelected(item)
        val index = indexOf(item.itemId)
        if (index == null || fragmentManager.isStateSaved) return@setOnNavigationItemSelectedListener false
        // checked before the tab is shown, so whoever the shown tab's controller is handed to reads it as selected
        item.isChecked = true
        show(index)
        true
    }

    // A deep link in the intent: each tab's graph is asked whether it handles it.
    if (intent != null && (intent.data != null || intent.hasExtra("android-support-nav:controller:deepLinkIds"))) {
        for (index in navGraphIds.indices) {
            if (host(index).navController.handleDeepLink(intent) && bottomNavigationView.selectedItemId != menu.getItem(index).itemId) {
                bottomNavigationView.selectedItemId = menu.getItem(index).itemId
            }
        }
    }
    return selectedNavController
}
