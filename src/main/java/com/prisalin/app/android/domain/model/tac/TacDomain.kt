/*
 * Every field is nullable and defaults to null; both product codes are typed Any?, so readers must
 * check their type before use.
 */
package com.prisalin.app.android.domain.model.tac

import com.prisalin.app.android.domain.model.setting.UserDetailDomain

data class TacDomain(
        val paymentProductCode: Any? = null,
        val userDetail: UserDetailDomain? = null,
        val purchaseProductCode: Any? = null,
        val showCreateInvoice: Boolean? = null
)
