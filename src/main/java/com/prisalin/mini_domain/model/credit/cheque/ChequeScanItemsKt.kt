/*
 * Pulls an IBAN and a cheque id out of multi-line scanned text, keeping the first match for each,
 * lowercased and without spaces.
 */
@file:JvmName("ChequeScanItemsKt")

package com.prisalin.mini_domain.model.credit.cheque

import java.util.Locale

fun String.extractChequeScanItems(): ChequeScanItems {
    var iban: String = ""
    var chequeId: String = ""
    this.split("\n").forEach {
        // Normalizing first means case and spacing cannot change the length and prefix checks
        // below.
        var text = it.lowercase(Locale.US).trim().replace(" ", "")
        if (text.startsWith("ir")) {
            // A 42-character ir line is split into a 26-character IBAN and a 16-character cheque
            // id, but only while both are still unset.
            if (text.length == 26 && iban.isEmpty()) iban = text
            else if (text.length == 42 && iban.isEmpty()) {
                // IBAN and cheque id read together on one line
                if (chequeId.isEmpty()) {
                    iban = text.substring(0, 26)
                    chequeId = text.substring(26, text.length)
                }
            }
        } else if (text.length == 16) {
            if (chequeId.isEmpty()) chequeId = text
        }
    }
    // A value stays empty when no line matches it.
    return ChequeScanItems(iban, chequeId)
}
