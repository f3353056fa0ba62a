package base

/** The type the remote requests (the card source posted for cash-out) implement; it has no members. */
interface BaseRemote
