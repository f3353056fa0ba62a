package activation

import insidermodel.InsiderEvent2
import insidermodel.InsiderIdentity

/** What Insider is told of a login: the signed-in user's number and id. */
fun InsiderLoginEvent(result: ActivationResult): InsiderEvent2 =
    InsiderEvent2(identity = InsiderIdentity(phone = result.cellNumber, userId = result.userId))
