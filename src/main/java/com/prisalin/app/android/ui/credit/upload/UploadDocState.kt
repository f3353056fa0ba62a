/*
 * Lists the seven fixed states an upload document entry can take.
 */
package com.prisalin.app.android.ui.credit.upload

enum class UploadDocState {
    SELECT, UPLOADED, UPLOADING, FAILED, PENDING, REJECT, ACCEPT
}
