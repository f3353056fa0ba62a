package remote

/** The type the cash-out answers (the active banks) implement; it has no members. */
interface CashOutResponseRemote
