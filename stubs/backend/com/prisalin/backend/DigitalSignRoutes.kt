// Backend stand-in, digital sign. A device's registration fee is a purchase of the payment
// SDK's stand-in (paid through its routes); once it is paid, the device may register an identity
// (names, a national code whose check digit holds, its card's serial, a birth date, a postal code),
// which opens a verification with a tracking code and the page that goes on with it. The user's
// eKYC record is the identity registered; a device's config tells the step it is at. A registered
// device asks for its key (generate, seeded by its licence): the key's request is a document that
// the device signs first, and its public key then signs the device's other documents. The documents
// to sign are in DIGITAL_SIGN_DOCUMENTS (by tracking code); a signature ("<public key>.<signature>",
// Base64, over the document's content) is checked before the document is stored as signed.
package com.prisalin.backend

import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.time.LocalDate
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

const val DIGITAL_SIGN_DEVICES = "digitalSign.devices"
const val DIGITAL_SIGN_FEE = 250_000L
const val DIGITAL_SIGN_DOCUMENTS = "digitalSign.documents"

/** A document the user is asked to sign; signed, it keeps the signature and its date. */
class DigitalSignDocument(val trackingCode: String, val title: String, val fileName: String, val owner: String,
                          val description: String, val content: String, val hashAlgorithm: Int = 2) {
    val creationDate: String = LocalDate.now().toString()
    @Volatile var signedContent: String? = null
    @Volatile var signDate: String? = null
}

class DigitalSignDevice(val deviceId: String) {
    @Volatile var ticket: String? = null
    /** The registrations' tracking codes with the identity each verifies. */
    val registrations = ConcurrentHashMap<String, Map<*, *>>()
    /** The key's request (a document) and, once the device signed it, the device's public key. */
    @Volatile var keyDocument: String? = null
    @Volatile var publicKey: String? = null
}

fun digitalSignDocuments(state: BackendState) = state.get(DIGITAL_SIGN_DOCUMENTS) { ConcurrentHashMap<String, DigitalSignDocument>() }

private val keyCounter = AtomicInteger(700_000)

/** Whether [signed] ("<public key>.<signature>") signs [document]'s content with that public key. */
private fun signs(signed: String, document: DigitalSignDocument): Boolean = runCatching {
    val (publicKey, signature) = signed.split('.').let { it[0] to it[1] }
    val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)))
    Signature.getInstance(if (document.hashAlgorithm == 1) "SHA1withRSA" else "SHA256withRSA").run {
        initVerify(key)
        update(document.content.toByteArray())
        verify(Base64.getDecoder().decode(signature))
    }
}.getOrDefault(false)

private fun documentJson(it: DigitalSignDocument) = mapOf("trackingCode" to it.trackingCode, "title" to it.title,
    "iconId" to "digital-sign-document", "dateIconId" to "digital-sign-date", "fileName" to it.fileName,
    "creationDate" to it.creationDate, "signDate" to it.signDate)

private val signOk = mapOf("status" to 0, "title" to "ok")
private val registrationCounter = AtomicInteger(500_000)

private fun signRoute(method: String, path: String, answer: (Call) -> Reply) = object : Route {
    override val method = method
    override val path = path
    override fun answer(call: Call) = answer(call)
}

fun digitalSignDevices(state: BackendState) = state.get(DIGITAL_SIGN_DEVICES) { ConcurrentHashMap<String, DigitalSignDevice>() }

private fun device(call: Call, id: String?) = digitalSignDevices(call.state).getOrPut(id.orEmpty()) { DigitalSignDevice(id.orEmpty()) }

private fun feePaid(state: BackendState, device: DigitalSignDevice): Boolean =
    device.ticket?.let { state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }[it]?.trackingCode } != null

private fun Map<*, *>.part(name: String, key: String) = (this[name] as? Map<*, *>)?.get(key)?.toString().orEmpty()

val digitalSignRoutes: List<Route> = listOf(
    // The registration's fee: one purchase a device, for the stand-in's own fee
    signRoute("POST", "digital-sign/devices/{deviceId}/payment") { call ->
        val device = device(call, call.query["deviceId"])
        val ticket = device.ticket ?: synchronized(device) {
            device.ticket ?: sdkPurchase(call.state, DIGITAL_SIGN_FEE, "digital-sign:${device.deviceId}").also { device.ticket = it }
        }
        Reply.ok(mapOf("result" to signOk, "ticket" to ticket, "fallbackUrl" to "digital-sign/devices/${device.deviceId}/payment"))
    },
    // The identity of a device whose fee is paid: the names, the national card and the birth date must be given
    signRoute("POST", "digital-sign/kyc") { call ->
        val device = device(call, call.query["origin"])
        if (!feePaid(call.state, device)) return@signRoute Reply.error(402, "the registration fee is not paid")
        val body = call.json(Map::class.java) ?: emptyMap<Any, Any>()
        val nationalCode = body["nationalCode"]?.toString().orEmpty()
        if (!validNationalCode(nationalCode) || body.part("nationalCard", "code") != nationalCode)
            return@signRoute Reply.error(400, "the national code is not valid")
        if (listOf(body.part("name", "firstName"), body.part("name", "lastName"), body.part("englishName", "firstName"),
                body.part("englishName", "lastName"), body.part("nationalCard", "serial"), body["postalCode"]?.toString().orEmpty()).any { it.isBlank() } ||
            (body["birthDate"] as? Number)?.toLong()?.takeIf { it < System.currentTimeMillis() } == null)
            return@signRoute Reply.error(400, "the identity is not complete")
        val trackingCode = "DS" + registrationCounter.incrementAndGet()
        device.registrations[trackingCode] = body
        Backend.log("digital sign registration $trackingCode for $nationalCode on ${device.deviceId}")
        Reply.ok(mapOf("result" to signOk, "trackingCode" to trackingCode))
    },
    // The page that goes on with a registration's verification
    signRoute("GET", "digital-sign/kyc/{trackingCode}/ext") { call ->
        val trackingCode = call.query["trackingCode"].orEmpty()
        if (digitalSignDevices(call.state).values.none { it.registrations.containsKey(trackingCode) })
            return@signRoute Reply.error(404, "no such registration")
        Reply.ok(mapOf("result" to signOk, "redirectUrl" to "http://${call.header("host")}/digital-sign/kyc/$trackingCode/verify"))
    },
    // The user's eKYC record: the identity last registered from the user's devices (none registered: no detail)
    signRoute("GET", "digital-sign/ekyc") { call ->
        val identity = digitalSignDevices(call.state).values.flatMap { it.registrations.entries }.maxByOrNull { it.key }?.value
        Reply.ok(mapOf("result" to signOk, "detail" to identity?.let {
            mapOf("name" to it["name"], "englishName" to it["englishName"], "birthDate" to it["birthDate"],
                "nationalCard" to it["nationalCard"], "address" to mapOf("postalCode" to it["postalCode"]))
        }))
    },
    // A device's config: its licence, the fee, the step it is at (0: fee unpaid, 1: identity to register,
    // 2: no key on the device yet, 3: ready to sign) and the walk-through of the steps still ahead
    signRoute("GET", "digital-sign/devices/{deviceId}/config") { call ->
        val device = device(call, call.query["deviceId"])
        val step = when {
            !feePaid(call.state, device) -> 0
            device.registrations.isEmpty() -> 1
            call.query["keyExist"] != "true" -> 2
            else -> 3
        }
        val pages = listOf(
            "Registration fee" to "Pay $DIGITAL_SIGN_FEE once for this device",
            "Your identity" to "Register your national card and address",
            "Your signing key" to "Make the key that signs on this device",
        )
        Reply.ok(mapOf("result" to signOk, "licence" to "DS-LIC-${device.deviceId}", "registrationAmount" to DIGITAL_SIGN_FEE,
            "registrationLevel" to step, "step" to step, "keySize" to 2048,
            "walkThrough" to pages.withIndex().drop(step).map { (i, page) ->
                mapOf("title" to page.first, "order" to i + 1, "imageId" to "digital-sign-step-${i + 1}", "description" to page.second)
            }))
    },
    // A registered device's key, seeded by its licence: its request is a document for the device to sign
    signRoute("POST", "digital-sign/devices/{deviceId}/generate") { call ->
        val device = device(call, call.query["deviceId"])
        val identity = device.registrations.values.lastOrNull()
            ?: return@signRoute Reply.error(403, "no identity is registered on this device")
        if (call.json(Map::class.java)?.get("seed") != "DS-LIC-${device.deviceId}") return@signRoute Reply.error(400, "the licence is not this device's")
        val trackingCode = device.keyDocument ?: synchronized(device) {
            device.keyDocument ?: ("KEY" + keyCounter.incrementAndGet()).also { code ->
                val nationalCode = identity["nationalCode"]?.toString().orEmpty()
                digitalSignDocuments(call.state)[code] = DigitalSignDocument(code, "Signing key", "$code.csr", "Digital sign",
                    "The request for this device's signing key", "CN=$nationalCode, device=${device.deviceId}")
                device.keyDocument = code
            }
        }
        Reply.ok(mapOf("result" to signOk, "title" to "Signing key", "statusText" to "Sign the key's request", "key" to trackingCode,
            "imageId" to "digital-sign-key", "description" to "Your key for this device is made once you sign its request"))
    },
    // A registered device's documents: those signed and those still to sign
    signRoute("GET", "digital-sign/devices/{deviceId}/documents") { call ->
        val device = device(call, call.query["deviceId"])
        if (device.registrations.isEmpty()) return@signRoute Reply.error(403, "no identity is registered on this device")
        val documents = digitalSignDocuments(call.state).values.sortedBy { it.trackingCode }
        Reply.ok(mapOf("result" to signOk,
            "signature" to mapOf("signatureImageId" to "digital-sign/devices/${device.deviceId}/signature", "expirationDate" to LocalDate.now().plusYears(1).toString()),
            "hint" to mapOf("title" to "Signing", "description" to "Open a document to read and sign it", "imageId" to "digital-sign-hint"),
            "device" to mapOf("manufacture" to call.header("user-agent").orEmpty(), "model" to device.deviceId),
            "signedDocuments" to documents.filter { it.signDate != null }.map(::documentJson),
            "pendingDocuments" to documents.filter { it.signDate == null }.map(::documentJson)))
    },
    // One document in full: its content to sign, its file, its owner, the user and who signed it
    signRoute("GET", "digital-sign/devices/{deviceId}/documents/{trackingCode}") { call ->
        val device = device(call, call.query["deviceId"])
        val document = digitalSignDocuments(call.state)[call.query["trackingCode"]]
            ?: return@signRoute Reply.error(404, "no such document")
        val identity = device.registrations.values.lastOrNull() ?: return@signRoute Reply.error(403, "no identity is registered on this device")
        val user = mapOf("userId" to identity["nationalCode"], "fullName" to "${identity.part("name", "firstName")} ${identity.part("name", "lastName")}")
        Reply.ok(mapOf("result" to signOk, "document" to documentJson(document) + mapOf("description" to document.description,
            "url" to "http://${call.header("host")}/digital-sign/documents/${document.trackingCode}/file",
            "content" to document.content, "hashAlgorithm" to document.hashAlgorithm,
            "owner" to mapOf("userId" to "", "fullName" to document.owner), "user" to user,
            "signers" to listOfNotNull(user.takeIf { document.signDate != null }))))
    },
    // A document's file
    signRoute("GET", "digital-sign/documents/{trackingCode}/file") { call ->
        val document = digitalSignDocuments(call.state)[call.query["trackingCode"]] ?: return@signRoute Reply.error(404, "no such document")
        Reply.ok(mapOf("fileName" to document.fileName, "content" to document.content))
    },
    // A document signed on a device: the key's request registers the device's public key, which signs the rest
    signRoute("POST", "digital-sign/devices/{deviceId}/documents/{trackingCode}/sign") { call ->
        val device = device(call, call.query["deviceId"])
        val document = digitalSignDocuments(call.state)[call.query["trackingCode"]]
            ?: return@signRoute Reply.error(404, "no such document")
        if (document.signDate != null) return@signRoute Reply.error(409, "the document is already signed")
        val signed = call.json(Map::class.java)?.get("signedContent")?.toString().orEmpty()
        val isKey = document.trackingCode == device.keyDocument
        if (!isKey && device.publicKey == null) return@signRoute Reply.error(403, "this device has no signing key yet")
        if (!signs(signed, document) || (!isKey && signed.substringBefore('.') != device.publicKey))
            return@signRoute Reply.error(400, "the signature does not match the document")
        if (isKey) device.publicKey = signed.substringBefore('.')
        document.signedContent = signed
        document.signDate = LocalDate.now().toString()
        Backend.log("digital sign: ${document.trackingCode} signed on ${device.deviceId}")
        Reply.ok(mapOf("result" to signOk, "signDate" to document.signDate))
    },
)
