package yy

/** The type the charity donation request's remote model implements; it has no members. */
interface RequestModel
