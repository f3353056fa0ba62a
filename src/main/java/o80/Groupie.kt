package o80

/** Groupie's classes under the names the top-up screens use. */
typealias b_2<VH> = com.xwray.groupie.GroupAdapter<VH>
typealias h_2 = com.xwray.groupie.Section
typealias i_2 = com.xwray.groupie.GroupieViewHolder
