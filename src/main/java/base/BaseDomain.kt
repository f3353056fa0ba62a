package base

/** The supertype of the domain models that import it (UserPhoneDomain); a marker with no members. */
interface BaseDomain
