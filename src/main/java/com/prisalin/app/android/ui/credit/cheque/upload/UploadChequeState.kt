/*
 * Names the six states a cheque document can take during selection and upload.
 */
package com.prisalin.app.android.ui.credit.cheque.upload

enum class UploadChequeState {
    SELECT,
    ACCEPTED,
    UPLOADED,
    UPLOADING,
    REJECT,
    FAILED;
}
