// Backend stand-in, P9 digital sign. A device's registration fee is a purchase of the payment
// SDK's stand-in (paid through its routes); once it is paid, the device may register an identity
// (names, a national code whose check digit holds, its card's serial, a birth date, a postal code),
// which opens a verification with a tracking code and the page that goes on with it. The user's
// eKYC record is the identity registered; a device's config tells the step it is at.
package com.prisalin.backend

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

const val DIGITAL_SIGN_DEVICES = "digitalSign.devices"
const val DIGITAL_SIGN_FEE = 250_000L

class DigitalSignDevice(val deviceId: String) {
    @Volatile var ticket: String? = null
    /** The registrations' tracking codes with the identity each verifies. */
    val registrations = ConcurrentHashMap<String, Map<*, *>>()
}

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
)
