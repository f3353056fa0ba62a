package usecase

import io.reactivex.subjects.PublishSubject

/** Tells the lists of saved bills and numbers that one of them changed (renamed, pinned, removed), so they fetch again. */
open class TopUpRecommendationSource(private val updates: PublishSubject<Unit>) {
    fun execute(parameter: Unit) = updates.onNext(parameter)
    operator fun invoke(parameter: Unit) = execute(parameter)
}
