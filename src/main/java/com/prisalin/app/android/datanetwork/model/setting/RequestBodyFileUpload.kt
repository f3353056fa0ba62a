/*
 * Gson-serialized request body that carries a file's raw bytes under "file".
 */
package com.prisalin.app.android.datanetwork.model.setting

import com.google.gson.annotations.SerializedName

data class RequestBodyFileUpload(
    @field:SerializedName("file")
    var file: ByteArray? = null
)
