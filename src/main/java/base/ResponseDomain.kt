package base

/** The type the domain answers (a bank, the card profile config) implement; it has no members. */
interface ResponseDomain
