/*
 * Holds optional bytes in a mutable field; the generated equals compares the array by reference,
 * not by content.
 */
package com.prisalin.mini_domain.model.user

data class RequestImageProfileUpdateDomain(var file: ByteArray? = null)
