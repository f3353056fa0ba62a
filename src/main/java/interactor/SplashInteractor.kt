package interactor

import repository.SplashRepository

/** The splash screen's update check: loading, then the answer or an error. */
class SplashInteractor(private val repository: SplashRepository) {
    suspend fun execute(param: Unit) = repository.getForceUpdateState()
}
