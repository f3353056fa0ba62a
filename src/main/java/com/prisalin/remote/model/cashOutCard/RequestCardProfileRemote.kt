/*
 * Declares an empty class with no properties or methods.
 */
package com.prisalin.remote.model.cashOutCard

/**
 * Not a data class, so instances compare by identity.
 */
class RequestCardProfileRemote
