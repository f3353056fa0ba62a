// Backend stand-in: the guarantee cheque's upload. Each document's picture (a multipart file part under its
// document's tag) is kept in the credit file, within the largest upload; confirming the upload needs the cheque stored
// and each of its documents uploaded.
package com.prisalin.backend

import java.util.concurrent.ConcurrentHashMap

/** The cheque's documents (tags) a credit's upload asks for: its front and its back. */
val CREDIT_CHEQUE_DOCUMENT_TAGS = listOf(1, 2)

private fun chequeUploadRoute(method: String, path: String, answer: (Call) -> Reply) = object : Route {
    override val method = method
    override val path = path
    override fun answer(call: Call) = answer(call)
}

private fun Call.creditFile(): CreditFile =
    state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }.getOrPut(query.getValue("creditId")) { CreditFile(query.getValue("creditId")) }

val creditChequeUploadRoutes: List<Route> = listOf(
    chequeUploadRoute("POST", "credit/{fundProviderCode}/{creditId}/docs/{fieldName}") { call ->
        val tag = call.query["fieldName"]?.toIntOrNull() ?: return@chequeUploadRoute Reply.error(400, "no such document")
        if (!call.body.contains("filename=")) return@chequeUploadRoute Reply.error(400, "no picture sent")
        if (call.body.length > CREDIT_MAX_UPLOAD_BYTES) return@chequeUploadRoute Reply.error(413, "the picture is larger than $CREDIT_MAX_UPLOAD_BYTES bytes")
        val credit = call.creditFile()
        credit.documents[tag] = call.body.length
        Reply.ok(mapOf("result" to mapOf("status" to 0, "title" to "ok"), "imageId" to "credit/${credit.creditId}/docs/$tag"))
    },
    chequeUploadRoute("POST", "credit/{fundProviderCode}/{creditId}/cheque/upload/confirm") { call ->
        val credit = call.creditFile()
        if (credit.cheque == null) return@chequeUploadRoute Reply.error(409, "no cheque stored")
        val missing = CREDIT_CHEQUE_DOCUMENT_TAGS.filter { !credit.documents.containsKey(it) }
        if (missing.isNotEmpty()) return@chequeUploadRoute Reply.error(409, "documents not uploaded: ${missing.joinToString()}")
        credit.chequeUploadType = ((call.json(Map::class.java) ?: emptyMap<Any, Any>())["type"] as? Number)?.toInt()
        Reply.ok(mapOf("result" to mapOf("status" to 0, "title" to "ok")))
    },
)
