package purchase

import mainpage.SessionState

/** A purchase for the main activity to pay: its ticket under the key of what it pays for. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DigipayPurchase(ticket: String, fallBackAddress: String?, serviceType: String) = SessionState(ticket, serviceType)
