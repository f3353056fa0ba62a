package navigation

/** The main page's last chosen tab (a menu item id; 0 until one is chosen), kept while the app runs. */
object BottomNavigationState {
    var selectedItemId: Int = 0
}
