package receipt

import com.prisalin.sdkv2.library.navigation.model.PaymentReceiptInfoNavModel

fun TransactionInfoDomain.mapToNavModel() = PaymentReceiptInfoNavModel(title, copyable, value)

/**
 * A receipt's activityInfo holds its rows by position; each row has "title", "value" and
 * "copyable" ("true" or "false"). Rows come out in position order.
 */
fun Map<Int, Map<String, String>>.toActivityInfoList(): List<TransactionInfoDomain> =
    entries.sortedBy { it.key }.map { (_, row) ->
        TransactionInfoDomain(row["title"], row["copyable"]?.toBoolean(), row["value"])
    }
