package on

import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A row of the cheque upload's list (a document, or the space between two). */
typealias ReceiptItem = Item<GroupieViewHolder>
