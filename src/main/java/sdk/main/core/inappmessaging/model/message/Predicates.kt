/*
 * Checks one predicate against an event by giving OperatorChecks its operator, expected value and
 * the named event attribute.
 */
package sdk.main.core.inappmessaging.model.message

import operators.OperatorChecks
import rules.Event
import rules.Predicate
import util.orElse

internal fun Predicate.accepts(event: Event) = orElse(enabled) {
    // A predicate without an operator rejects.
    operator?.let {
        OperatorChecks.checkPredicate(
            operator = it,
            value = value,
            actualValue = event.attributes[attribute]
        )
    } ?: false
}
