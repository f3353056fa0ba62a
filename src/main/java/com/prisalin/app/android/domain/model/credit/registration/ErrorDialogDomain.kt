/*
 * Carries a title and a description string for an error dialog.
 */
package com.prisalin.app.android.domain.model.credit.registration

data class ErrorDialogDomain  (val title : String, val description : String)
