package o80

/** Groupie's classes under the names the contacts screen uses. */
typealias TransactionInfoAdapter<VH> = com.xwray.groupie.GroupAdapter<VH>
typealias AdapterItem = com.xwray.groupie.Item<*>
