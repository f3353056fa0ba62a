package o80

/** Groupie's classes under the names the top-up and contacts screens use. */
typealias b_2<VH> = com.xwray.groupie.GroupAdapter<VH>
typealias h_2 = com.xwray.groupie.Section
typealias i_2 = com.xwray.groupie.GroupieViewHolder
typealias TransactionInfoAdapter<VH> = com.xwray.groupie.GroupAdapter<VH>
typealias AdapterItem = com.xwray.groupie.Item<*>
