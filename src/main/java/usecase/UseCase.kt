package usecase

import com.prisalin.mini_domain.model.Resource
import kotlinx.coroutines.flow.Flow

/** A use case whose result is a flow of resources; callers run it by invoke or execute. */
abstract class UseCase<P, R> {
    abstract suspend operator fun invoke(param: P): Flow<Resource<R>>

    suspend fun execute(param: P): Flow<Resource<R>> = invoke(param)
}
