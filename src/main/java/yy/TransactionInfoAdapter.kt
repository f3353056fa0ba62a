package yy

/** The type the cash-out remote models (card profile config, banks, card registration) implement; it has no members. */
interface TransactionInfoAdapter
