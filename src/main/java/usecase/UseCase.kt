package usecase

import com.prisalin.mini_domain.model.Resource
import kotlinx.coroutines.flow.Flow

/**
 * A use case whose result is a flow of resources. A subclass overrides invoke or execute; callers
 * run it by either, each handing on to the other.
 */
abstract class UseCase<P, R> {
    open suspend operator fun invoke(param: P): Flow<Resource<R>> = execute(param)

    open suspend fun execute(param: P): Flow<Resource<R>> = invoke(param)
}
