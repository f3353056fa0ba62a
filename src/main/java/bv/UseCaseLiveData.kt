package bv

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource

/** A use case whose result is LiveData of a resource; callers run it by invoke or execute. */
abstract class UseCaseLiveData<P, R> {
    abstract suspend operator fun invoke(param: P): LiveData<Resource<R>>

    suspend fun execute(param: P): LiveData<Resource<R>> = invoke(param)
}
