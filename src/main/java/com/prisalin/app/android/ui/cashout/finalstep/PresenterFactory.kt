/*
 * Lazy initializer for FragmentCashOut's presenter: invoke passes the owner, PresenterCashOut's
 * class, qualifier and parameters to a call and returns the result.
 */
package com.prisalin.app.android.ui.cashout.finalstep

import androidx.lifecycle.n_2
import androidx.lifecycle.z

class PresenterFactory(
        private val owner: n_2,
        private val qualifier: q.b.b.k.a?,
        private val parameters: (() -> q.b.b.i.a)?) :

        Function0<z> {
    override operator fun invoke(): z {
        return q.b.a.c.d.a.b.a(owner, PresenterCashOut::class, qualifier, parameters)
    }
}
