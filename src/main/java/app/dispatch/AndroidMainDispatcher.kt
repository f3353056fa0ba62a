package app.dispatch

import app.coroutines.DispatcherBase

import kotlinx.coroutines.c_2

/**
 * Base scellee des dispatchers du thread principal.
 */
sealed class AndroidMainDispatcher : DispatcherBase(), c_2
