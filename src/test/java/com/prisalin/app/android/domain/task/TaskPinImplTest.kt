/*
 * Checks how TaskPinImpl retries on a PIN result. The answer source hands out one scripted HTTP
 * status per call, counting them in calls. The same pinResult subject is read through
 * PinResultStream by the task and written through PinResultPublisher by the test. Once a call
 * fails with 401, a new value on that subject makes the task run the call again.
 */
package com.prisalin.app.android.domain.task

import com.prisalin.app.android.domain.usecase.PinResultPublisher
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class TaskPinImplTest {
    /**
     * Holds 0 from the start. The first test's asserts show that the value already held when the
     * call fails does not rerun it.
     */
    private val pinResult = BehaviorSubject.createDefault(0)
    private var calls = 0

    /**
     * Each run takes the next code in order: answer(401, 200) fails the first call with a 401
     * HttpException and answers the second with "ok".
     */
    private fun answer(vararg codes: Int): () -> Observable<String> = {
        val code = codes[calls++]
        if (code == 200) Observable.just("ok")
        else Observable.error(HttpException(Response.error<String>(code, "{}".toResponseBody("application/json".toMediaType()))))
    }

    @Test
    fun `a call answered 401 waits for the next PIN result, then runs again`() {
        val test = TaskPinImpl(answer(401, 200), PinResultStream(pinResult)).execute().test()
        test.assertNoValues().assertNotComplete()
        assertEquals(1, calls)

        PinResultPublisher(pinResult).publish(1)

        test.assertValue("ok").assertComplete()
        assertEquals(2, calls)
    }

    @Test
    fun `other errors reach the caller without waiting`() {
        pinResult.onNext(1)
        val test = TaskPinImpl(answer(500), PinResultStream(pinResult)).execute().test()
        test.assertError { it is HttpException && it.code() == 500 }
        assertEquals(1, calls)
    }
}
