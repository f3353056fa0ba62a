/*
 * Decides whether an integer satisfies an activity view rule by comparing it with the rule's
 * string value under the rule's operator. Range operators read that string through parseRange as
 * "low,high".
 */
package sdk.main.core.inappmessaging.model.message

import rules.ActivityViewRule
import sdk.main.core.inappmessaging.model.message.enumeration.Operator
import util.orElse

internal fun ActivityViewRule?.accepts(value: Int) = orElse(this?.enabled) {
    val stringValue = value.toString()
    // A missing or non-numeric rule value gives null, which makes NOT_EQUAL_TO and every ordered
    // comparison accept.
    val intValue = this?.value?.toIntOrNull()
    val listValue = this?.value?.split(",")
    when (this?.operator) {
        // A missing operator accepts any value, the same as IS_NOT_EMPTY.
        Operator.IS_NOT_EMPTY, null -> true
        Operator.EQUAL_TO -> intValue == value
        Operator.NOT_EQUAL_TO -> intValue == null || intValue != value
        // Matches whole comma-separated items as text, so "3, 5" rejects 5 because the second item
        // is " 5".
        Operator.ONE_OF, Operator.CONTAINS -> listValue?.contains(stringValue) ?: false
        Operator.NONE_OF -> listValue?.contains(stringValue)?.not() ?: true
        Operator.STARTS_WITH -> false // TODO Support for operators like this
        Operator.ENDS_WITH -> false // TODO Support for operators like this
        Operator.MATCHES_REGEX -> false // TODO Support for operators like this
        // The input is on the left: rule "10" accepts 9 but not 10.
        Operator.LESS_THAN -> intValue == null || value < intValue
        Operator.LESS_THAN_OR_EQUAL_TO -> intValue == null || value <= intValue
        Operator.GREATER_THAN -> intValue == null || value > intValue
        Operator.GREATER_THAN_OR_EQUAL_TO -> intValue == null || value >= intValue
        // The range is inclusive, so "4,100" accepts 4 and 100; a malformed range rejects here,
        // while NOT_BETWEEN then accepts.
        Operator.BETWEEN -> parseRange(this?.value)?.contains(value) ?: false
        Operator.NOT_BETWEEN -> parseRange(this?.value)?.contains(value)?.not() ?: true
    }
}

// String ranges should be separated by a comma, for example: "4,100"
private fun parseRange(value: String?): IntRange? =
    value?.split(",")
        ?.takeIf { it.size == 2 }
        ?.let { values ->
            val left = values[0].toIntOrNull()
            val right = values[1].toIntOrNull()
            // Both ends must parse, so "4,x" and "1,2,3" give null; a left end above the right end
            // gives an empty range that contains nothing.
            left?.let { l -> right?.let { r -> l..r } }
        }
