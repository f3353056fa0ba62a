package p80

/** Groupie's Kotlin-extensions classes under the names the contacts screen uses. */
typealias ListItem = com.xwray.groupie.kotlinandroidextensions.Item
typealias ListItemBase = com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
