/*
 * Gson maps a smaller reply shape here, with only result, messages and a dialog, reusing Result,
 * Messages and ErrorDialog.
 */
package com.prisalin.app.android.datanetwork.model.credit.registration

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

/**
 * The dialog property reads the JSON key dialogDto, not dialog.
 */
data class ResponsePreCreditRegistrationError(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("messages")
        var messages: List<Messages>? = null,
        @SerializedName("dialogDto")
        var dialog: ErrorDialog? = null)
