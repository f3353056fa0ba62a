package com.prisalin.app.android.domain.usecase.crop

import java.io.File

/**
 * An image the cropper saved (or gave back on cancel), tagged with the screen that asked for it.
 */
data class CropResult(val tag: String, val file: File)
