// Stand-in for the PKI SDK that keeps the digital sign's signing key on the device (no registry
// serves it). Called members only: getData tells whether this device holds a signing key for the
// PIN package it is made for. The stand-in keeps keys in its own shared preferences, so a device
// holds none until one is stored there.
package pki

import android.content.Context

class PkiSdk(private val pinPackage: String) {

    fun getData(context: Context): Boolean =
        context.getSharedPreferences("pki_sdk", Context.MODE_PRIVATE).contains(pinPackage)
}
