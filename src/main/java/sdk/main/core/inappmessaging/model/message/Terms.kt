/*
 * Evaluates rule terms against an event, an attribute map or a screen, each time passing the terms
 * and one actual value to OperatorChecks.check. For events, the event name must pass before the
 * predicates are combined.
 */
package sdk.main.core.inappmessaging.model.message

import operators.OperatorChecks
import rules.Event
import sdk.main.core.inappmessaging.model.message.Terms
import sdk.main.core.ScreenUnion
import sdk.main.core.inappmessaging.model.message.enumeration.Conjunction
import util.orElse

internal fun Terms.accepts(event: Event) = orElse(enabled) {
    when {
        // The name check must return exactly true; a null operator falls to else and rejects.
        operator?.let {
            OperatorChecks.check(
                operator = it,
                terms = this,
                actualValue = event.name
            )
        } == true -> {
            // A missing conjunction means AND; with no predicates AND accepts and OR rejects.
            when (conjunction ?: Conjunction.AND) {
                Conjunction.AND -> predicates.all { it.accepts(event) }
                Conjunction.OR -> predicates.any { it.accepts(event) }
            }
        }
        else -> false
    }
}

/**
 * A null map or missing key passes null as the actual value.
 */
internal fun Terms.accepts(attributes: Map<String, Any?>?) = orElse(enabled) {
    operator?.let {
        OperatorChecks.check(
            operator = it,
            terms = this,
            actualValue = attributes?.get(attribute)
        )
    } ?: false
}

/**
 * Only the screen name is compared.
 */
internal fun Terms.doesScreenCompliesTo(screenUnion: ScreenUnion) = orElse(enabled) {
    operator?.let {
        OperatorChecks.check(
            operator = it,
            terms = this,
            actualValue = screenUnion.screenName
        )
    } ?: false
}
