/*
 * Okio sink wrapper that turns the first IOException from the delegate into a call to a handler
 * instead of a throw. After that, write, flush and close no longer reach the delegate.
 */
package app.io;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class ExceptionSafeSink extends ForwardingSink {
    /**
     * Latches true on the first failure and is never reset, so the handler runs at most once per
     * instance.
     */
    private boolean failed;
    private final Function1 exceptionHandler;

    public ExceptionSafeSink(Sink delegate, Function1 onException) {
        super(delegate);
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        Intrinsics.checkNotNullParameter(onException, "onException");
        this.exceptionHandler = onException;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(source, "source");
        if (this.failed) {
            // Once failed, writes never reach the delegate. source.skip(byteCount) is called instead.
            source.skip(byteCount);
            return;
        }
        try {
            // declares IOException for the catch below
            if (false) {
                throw (IOException) null;
            }
            super.write(source, byteCount);
        } catch (IOException e) {
            // The flag is set before the handler runs. A write or flush made from inside the
            // handler takes the no-op path instead of failing again.
            this.failed = true;
            this.exceptionHandler.invoke(e);
        }
    }

    @Override
    public void flush() {
        // After a failure, flush does nothing.
        if (!this.failed) {
            try {
                // declares IOException for the catch below
                if (false) {
                    throw (IOException) null;
                }
                super.flush();
            } catch (IOException e) {
                this.failed = true;
                this.exceptionHandler.invoke(e);
            }
        }
    }

    @Override
    public void close() {
        // After a failure, close is skipped as well, so the delegate is not closed by this
        // wrapper.
        if (!this.failed) {
            try {
                // declares IOException for the catch below
                if (false) {
                    throw (IOException) null;
                }
                super.close();
            } catch (IOException e) {
                this.failed = true;
                this.exceptionHandler.invoke(e);
            }
        }
    }
}
