/*
 * Carries one nullable app-protected flag, compared by value as a data class.
 */
package com.prisalin.app.android.domain.model.security.login

data class AppProtectedDomain constructor(
    val appProtected: Boolean?

)
