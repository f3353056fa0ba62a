package com.prisalin.backend

import java.util.concurrent.ConcurrentHashMap

// Backend stand-in (credit profile form): the form's rules for a credit, and the provinces with
// their cities as the app's main API names them.

/** A field's rule: 1 mandatory, 0 optional. */
private const val MANDATORY = 1
private const val OPTIONAL = 0

/** The fields a credit's profile form asks for: all mandatory but the IBAN, which a cheque already stored makes mandatory. */
private fun formRules(credit: CreditFile?): List<Map<String, Any>> =
    listOf("nationalCode", "birthCertificate", "name", "surname", "gender", "birthDate", "province", "city", "postalCode", "address")
        .map { mapOf("field" to it, "option" to MANDATORY) } +
        mapOf("field" to "iban", "option" to if (credit?.cheque != null) MANDATORY else OPTIONAL)

val creditProfileRoutes: List<Route> = listOf(
    object : Route {
        override val method = "GET"
        override val path = "credit/{fundProviderCode}/{creditId}/profile/rules"
        override fun answer(call: Call): Reply {
            val creditId = call.query["creditId"] ?: return Reply.error(400, "no credit id")
            val credit = call.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[creditId]
                ?: return Reply.error(404, "no credit $creditId")
            return Reply.ok(mapOf("result" to mapOf("status" to 0, "title" to "ok"), "fieldRules" to formRules(credit),
                "header" to mapOf("content" to "Credit $creditId: your details as on your national card",
                    "color" to "#1A3A6B", "bgColor" to "#E8F0FE", "strokeColor" to "#1A3A6B")))
        }
    },
    // The provinces, as the credit API serves them.
    object : Route {
        override val method = "GET"
        override val path = "provinces"
        override fun answer(call: Call) = creditRoutes.first { it.method == "GET" && it.path == "credit/provinces" }.answer(call)
    }
)
