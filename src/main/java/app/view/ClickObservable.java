package app.view;

import D5.i_2;

import R4.f_2;

import android.view.View;

import q5.j_2;

final class ClickObservable extends f_2 {
    private final View view;

    private static final class ClickListener extends S4.a_2 implements View.OnClickListener {
        private final R4.i_2 observer;
        private final View view;

        public ClickListener(View view, R4.i_2 observer) {
            i_2.g(view, "view");
            i_2.g(observer, "observer");
            this.view = view;
            this.observer = observer;
        }

        @Override // S4.a_2
        protected void c() {
            // Clears the view's only click listener slot, even if another listener was set after
            // this one.
            this.view.setOnClickListener(null);
        }

        @Override
        public void onClick(View v) {
            i_2.g(v, "v");
            if (!a()) {
                this.observer.a(j_2.a);
            }
        }
    }

    public ClickObservable(View view) {
        i_2.g(view, "view");
        this.view = view;
    }

    @Override // R4.f_2
    protected void M(R4.i_2 observer) {
        i_2.g(observer, "observer");
        // A listener is created and installed only when this check passes. Otherwise the view is
        // left untouched.
        if (q3.a_2.a(observer)) {
            ClickListener listener = new ClickListener(this.view, observer);
            // Handed to the observer before being set on the view. A View keeps one click
            // listener, so any earlier one is replaced.
            observer.e(listener);
            this.view.setOnClickListener(listener);
        }
    }
}
