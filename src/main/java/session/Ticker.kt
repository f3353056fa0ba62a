package session

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * The PIN timer: from each subscription it ticks every [period] [unit] (the main activity asks for
 * the PIN after a tick).
 */
class Ticker(private val period: Long, private val unit: TimeUnit) {
    fun execute(parameter: Unit): Observable<Long> = Observable.interval(period, unit)
}
