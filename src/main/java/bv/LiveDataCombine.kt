package bv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/*
 * LiveData built from several sources: each time one of them emits, the result is computed again
 * from the latest value of every source (null for a source that has not emitted yet).
 */

private fun <R> combineAll(sources: List<LiveData<*>>, compute: () -> R): LiveData<R> =
    MediatorLiveData<R>().apply {
        sources.forEach { source -> addSource(source) { value = compute() } }
    }

fun <A, B, R> combineTwo(a: LiveData<A>, b: LiveData<B>, compute: (A?, B?) -> R): LiveData<R> =
    combineAll(listOf(a, b)) { compute(a.value, b.value) }

/** The same as combineTwo, under the name some callers give it. */
fun <A, B, R> mergeTwo(a: LiveData<A>, b: LiveData<B>, compute: (A?, B?) -> R): LiveData<R> = combineTwo(a, b, compute)

fun <A, B, C, R> combineThree(a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, compute: (A?, B?, C?) -> R): LiveData<R> =
    combineAll(listOf(a, b, c)) { compute(a.value, b.value, c.value) }

fun <A, B, C, D, E, R> combineFive(
    a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, d: LiveData<D>, e: LiveData<E>,
    compute: (A?, B?, C?, D?, E?) -> R
): LiveData<R> = combineAll(listOf(a, b, c, d, e)) { compute(a.value, b.value, c.value, d.value, e.value) }
