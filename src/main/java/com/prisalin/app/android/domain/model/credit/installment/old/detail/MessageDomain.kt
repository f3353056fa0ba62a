/*
 * Holds an optional field name, text and list of integer colors.
 */
package com.prisalin.app.android.domain.model.credit.installment.old.detail

data class MessageDomain(val fieldName: String?, val text: String?, val color: List<Int>?)
