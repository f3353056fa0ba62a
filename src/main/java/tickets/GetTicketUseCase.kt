package tickets

import sdkcache.SdkCache

/** The ticket of the payment in progress ("" before one is cached). */
class GetTicketUseCase(private val cache: SdkCache) {
    fun execute(param: Unit): String = cache.ticket
}
