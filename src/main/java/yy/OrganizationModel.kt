package yy

/** The type the charity organization's remote model implements; it has no members. */
interface OrganizationModel
