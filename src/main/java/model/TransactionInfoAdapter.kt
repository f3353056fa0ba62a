package model

/** The type the charity responses (ResultRemote, the main config, the donation voucher) implement; it has no members. */
interface TransactionInfoAdapter
