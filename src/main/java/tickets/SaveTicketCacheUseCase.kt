/*
 * Writes the ticket of the payment in progress into the SDK cache.
 */
package tickets

import sdkcache.SdkCache

class SaveTicketCacheUseCase(private val cache: SdkCache) {
    fun execute(ticket: String) {
        cache.ticket = ticket
    }
}
