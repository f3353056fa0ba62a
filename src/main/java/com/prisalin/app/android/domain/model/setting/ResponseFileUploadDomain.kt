/*
 * Domain form of an upload response, where fileId is non-null.
 */
package com.prisalin.app.android.domain.model.setting

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseFileUploadDomain(
    var result: ResultDomain?,
    var fileId: String
)
