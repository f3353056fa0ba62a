package purchase

import mainpage.SessionState

/** A purchase for the main activity to pay: its ticket under the key of what it pays for. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DigipayPurchase(ticket: String, fallBackAddress: String?, serviceType: String) = SessionState(ticket, serviceType)

/** The same purchase under the names the bill screens give it. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DigipayPurchaseParams(idTicket: String, fallbackUrl: String?, type: String) = SessionState(idTicket, type)

/** The same purchase under the names the mobile bill's confirm gives it. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun PurchaseRequest(ticket: String, url: String?, type: String) = SessionState(ticket, type)

/** The same purchase under the names the instalment payment's confirmation gives it. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DigipayPurchaseData(ticket: String, fallbackUrl: String?, type: String?) = SessionState(ticket, type)
