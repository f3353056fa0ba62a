package app.io;

import C5.l_2;

import D5.i_2;

import java.io.IOException;

import n6.c_2;
import n6.f_2;
import n6.u_2;

/**
 * After the first IOException, the handler is told once and later writes, flush and close skip the
 * delegate.
 */
public class ExceptionSafeSink extends f_2 {
    private boolean failed;
    private final l_2 exceptionHandler;

    public ExceptionSafeSink(u_2 delegate, l_2 onException) {
        super(delegate);
        i_2.f(delegate, "delegate");
        i_2.f(onException, "onException");
        this.exceptionHandler = onException;
    }

    @Override
    public void m0(c_2 source, long byteCount) {
        i_2.f(source, "source");
        if (this.failed) {
            // Once failed, writes never reach the delegate. source.w(byteCount) is called instead.
            source.w(byteCount);
            return;
        }
        try {
            // declares IOException for the catch below
            if (false) {
                throw (IOException) null;
            }
            super.m0(source, byteCount);
        } catch (IOException e) {
            // failed is set before the handler runs, so later calls skip the delegate even if the
            // handler throws.
            this.failed = true;
            this.exceptionHandler.p(e);
        }
    }

    @Override
    public void flush() {
        if (!this.failed) {
            try {
                // declares IOException for the catch below
                if (false) {
                    throw (IOException) null;
                }
                super.flush();
            } catch (IOException e) {
                this.failed = true;
                this.exceptionHandler.p(e);
            }
        }
    }

    @Override
    public void close() {
        // Once failed, close does not reach the delegate, and the handler is not called again.
        if (!this.failed) {
            try {
                // declares IOException for the catch below
                if (false) {
                    throw (IOException) null;
                }
                super.close();
            } catch (IOException e) {
                this.failed = true;
                this.exceptionHandler.p(e);
            }
        }
    }
}
