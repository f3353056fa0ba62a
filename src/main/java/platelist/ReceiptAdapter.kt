package platelist

import listadapter.ItemAdapter
import listitem.Item

/** The congestion landing's list of the user's plates. */
class ReceiptAdapter : ItemAdapter<Item>()
