package remote

/** The type the cash-out requests (card cash-out, restrictions) implement; it has no members. */
interface CashOutRequestRemote
