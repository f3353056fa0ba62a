package app.dispatch

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

import kotlinx.coroutines.android.HandlerContext

/**
 * Acces au dispatcher du thread principal.
 */
object AndroidDispatchers {

    /**
     * Construit un Handler sur le looper donne. Quand prendQualifier est vrai, le Handler
     * est asynchrone : `Handler.createAsync` sur API 28+, sinon le constructeur cache
     * `(Looper, Callback, boolean)` par reflexion, ou un Handler ordinaire s'il n'existe pas.
     */
    fun createMainHandler(looper: Looper, prendQualifier: Boolean): Handler {
        if (!prendQualifier) return Handler(looper)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // createAsync is static, so it is invoked with a null receiver.
            return Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        return try {
            val ctor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType,
            )
            // The third argument makes the Handler asynchronous; it is always true here.
            ctor.newInstance(looper, null, prendQualifier)
        } catch (_: NoSuchMethodException) {
            // Only a missing constructor falls back; other reflection errors propagate to the
            // caller.
            Handler(looper)
        }
    }

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Dispatcher du thread principal adosse a un Handler asynchrone ; null si sa
     * creation echoue.
     */
    val mainDispatcher: AndroidMainDispatcher? = (try {
        // Any Throwable while building the Handler or HandlerContext leaves mainDispatcher null.
        HandlerContext(createMainHandler(Looper.getMainLooper(), true))
    } catch (_: Throwable) {
        null
    }) as? AndroidMainDispatcher
}
