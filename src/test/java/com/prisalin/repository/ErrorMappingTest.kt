/*
 * Builds the login and app-configs repositories by hand on Retrofit instances aimed at a Backend
 * started for each test. It then checks how a failed call reaches the caller. A refused SMS
 * request yields INTERNAL_SERVER_422 with the server's message and code 422, and a server that has
 * been stopped yields NETWORK with no code. The force-update check carries its own message and
 * 422. Each DefaultErrorHandler gets a Retrofit built on the same URL as its API.
 */
package com.prisalin.repository

import api.ApiLogin
import api.AppConfigsApi
import com.prisalin.backend.Backend
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.login.RequestSendSmsDomain
import com.prisalin.remote.model.error.DefaultErrorHandler
import com.prisalin.repository.appconfigs.RepositoryAppConfigsImpl
import com.prisalin.repository.login.RepositoryLoginImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** A failed call's answer reaches the screens as the server's message and result code, with its kind. */
@RunWith(RobolectricTestRunner::class)
class ErrorMappingTest {
    private val backend = Backend().start()

    /**
     * Each call builds a new Retrofit. The url parameter lets a test point at the address of a
     * server it has already stopped.
     */
    private fun retrofit(url: String = backend.url) =
        Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build()

    /**
     * The API and its error handler are built on the same url, so a test that passes a stopped
     * server's address uses it for both.
     */
    private fun login(url: String = backend.url) =
        RepositoryLoginImpl(retrofit(url).create(ApiLogin::class.java), DefaultErrorHandler(retrofit(url)))

    @After
    fun stop() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun `a refused request carries the server's message and status as a 422`() = runBlocking {
        // The cell number "12345" is the one the server refuses here.
        val result = login().sendSMS(RequestSendSmsDomain(null, "12345", null)).last()

        assertEquals(Resource.Status.ERROR, result.status)
        assertEquals(ErrorTypeDomain.INTERNAL_SERVER_422, result.error?.type)
        assertEquals("invalid cell number", result.error?.message)
        assertEquals(422, result.error?.code)
    }

    @Test
    fun `a server that cannot be reached is a network error without a code`() = runBlocking {
        // The address is read before stop, so the request goes to the port the server has just
        // released.
        val down = backend.url
        backend.stop()

        val result = login(down).sendSMS(RequestSendSmsDomain(null, "09120000000", null)).last()

        assertEquals(ErrorTypeDomain.NETWORK, result.error?.type)
        // With no HTTP answer there is no status code to carry.
        assertNull(result.error?.code)
    }

    @Test
    fun `the update check reports the server's message and status`() = runBlocking {
        val repository = RepositoryAppConfigsImpl(
            Dispatchers.IO, retrofit().create(AppConfigsApi::class.java), DefaultErrorHandler(retrofit())
        )

        val result = repository.getForceUpdateState().last()

        // This repository answers with the Resource type from another package, hence the full
        // name.
        assertEquals(com.prisalin.domain.entities.base.Resource.Status.ERROR, result.status)
        assertEquals("api-version header missing", result.error?.message)
        assertEquals(422, result.error?.code)
    }
}
