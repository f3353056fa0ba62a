package bv

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource

/**
 * A use case whose result is LiveData of a resource. A subclass overrides one of invoke, invoke2
 * and execute; callers run it by any of the three, each handing on to the next.
 */
abstract class UseCaseLiveData<P, R> {
    open suspend operator fun invoke(param: P): LiveData<Resource<R>> = invoke2(param)

    open suspend fun invoke2(param: P): LiveData<Resource<R>> = execute(param)

    open suspend fun execute(param: P): LiveData<Resource<R>> = invoke(param)
}
