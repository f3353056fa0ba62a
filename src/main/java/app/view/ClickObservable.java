/*
 * Turns a View's clicks into an RxJava Observable that emits Unit per click. Subscribing installs
 * a listener that forwards clicks; disposing removes it.
 */
package app.view;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import android.view.View;

import kotlin.Unit;

final class ClickObservable extends Observable {
    private final View view;

    private static final class ClickListener extends io.reactivex.android.MainThreadDisposable implements View.OnClickListener {
        private final io.reactivex.Observer observer;
        private final View view;

        public ClickListener(View view, io.reactivex.Observer observer) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(observer, "observer");
            this.view = view;
            this.observer = observer;
        }

        /**
         * MainThreadDisposable runs this on the main thread, detaching the listener.
         */
        @Override // MainThreadDisposable
        protected void onDispose() {
            this.view.setOnClickListener(null);
        }

        @Override
        public void onClick(View v) {
            Intrinsics.checkNotNullParameter(v, "v");
            // A click that arrives after disposal is dropped.
            if (!isDisposed()) {
                this.observer.onNext(Unit.INSTANCE);
            }
        }
    }

    public ClickObservable(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    @Override // Observable
    protected void subscribeActual(io.reactivex.Observer observer) {
        Intrinsics.checkNotNullParameter(observer, "observer");
        // Off the main thread, this reports an error to the observer and returns false, so no
        // listener is set.
        if (com.jakewharton.rxbinding2.internal.Preconditions.checkMainThread(observer)) {
            ClickListener listener = new ClickListener(this.view, observer);
            observer.onSubscribe(listener);
            // A view holds only one click listener, so each new subscription replaces the previous
            // one.
            this.view.setOnClickListener(listener);
        }
    }
}
