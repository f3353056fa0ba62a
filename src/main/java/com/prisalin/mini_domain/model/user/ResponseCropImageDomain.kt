/*
 * Pairs a java.io.File with a string tag, and neither may be null.
 */
package com.prisalin.mini_domain.model.user

import java.io.File

data class ResponseCropImageDomain(
    val tag: String,
    val file: File
)
