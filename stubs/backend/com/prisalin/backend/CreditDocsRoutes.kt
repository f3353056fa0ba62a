// Backend stand-in: the registration steps' documents step (6). Its flows are the national card's two kinds,
// each a step whose children are the card's documents (their tags); each document's picture is kept by the credit file's
// document route (CreditChequeUploadRoutes.kt); submitting needs every document of the kind asked for uploaded, after
// which the step is done.
package com.prisalin.backend

import java.util.concurrent.ConcurrentHashMap

/** Each credit's submitted documents: the national card's kind (0 old, 1 new), by credit id. */
const val CREDIT_DOCS_SUBMITTED = "credit.docs.submitted"
/** The documents step's code. */
const val CREDIT_DOCS_STEP = 6

/** The national card's kinds (type, title) and their documents (tag, title). */
val CREDIT_NATION_CARD_DOCUMENTS: Map<Int, Pair<String, List<Pair<Int, String>>>> = mapOf(
    1 to ("New national card" to listOf(11 to "Front of the card", 12 to "Back of the card")),
    0 to ("Old national card" to listOf(13 to "The card", 14 to "Its renewal receipt"))
)

private fun docsRoute(method: String, path: String, answer: (Call) -> Reply) = object : Route {
    override val method = method
    override val path = path
    override fun answer(call: Call) = answer(call)
}

private fun Call.creditFile(): CreditFile = state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }
    .getOrPut(query["creditId"] ?: error("no credit id")) { CreditFile(query["creditId"]!!) }

val creditDocsRoutes: List<Route> = listOf(
    docsRoute("GET", "credit/{fundProviderCode}/{creditId}/steps/$CREDIT_DOCS_STEP/flows") { call ->
        val credit = call.creditFile()
        Reply.ok(mapOf("result" to mapOf("status" to 0, "title" to "ok"), "description" to "Your national card's pictures",
            "stepFlow" to CREDIT_NATION_CARD_DOCUMENTS.map { (type, card) ->
                mapOf("title" to card.first, "type" to type, "description" to "Upload its pictures", "step" to mapOf(
                    "code" to CREDIT_DOCS_STEP, "title" to card.first, "status" to 1, "child" to card.second.map { (tag, title) ->
                        mapOf("code" to CREDIT_DOCS_STEP, "title" to title, "description" to "A clear picture", "stepTag" to tag,
                            "status" to if (credit.documents.containsKey(tag)) 2 else 1)
                    }))
            }))
    },
    docsRoute("POST", "credit/{fundProviderCode}/{creditId}/docs/submit") { call ->
        val credit = call.creditFile()
        val type = call.query["cardType"]?.toIntOrNull() ?: return@docsRoute Reply.error(400, "no card type")
        val card = CREDIT_NATION_CARD_DOCUMENTS[type] ?: return@docsRoute Reply.error(400, "no such card type")
        val missing = card.second.filter { !credit.documents.containsKey(it.first) }.map { it.second }
        if (missing.isNotEmpty()) return@docsRoute Reply.error(409, "documents not uploaded: ${missing.joinToString()}")
        call.state.get(CREDIT_DOCS_SUBMITTED) { ConcurrentHashMap<String, Int>() }[credit.creditId] = type
        Reply.ok(mapOf("result" to mapOf("status" to 0, "title" to "ok")))
    }
)
