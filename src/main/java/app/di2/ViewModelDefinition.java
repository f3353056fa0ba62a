package app.di2;

import C5.p_2;

import androidx.lifecycle.ViewModel;

import app.viewmodel.AppViewModel;

/**
 * Adapts a two-argument callback into AppViewModel creation. Both arguments are checked, then
 * ignored, so every call yields a new AppViewModel.
 */
public final class ViewModelDefinition implements p_2 {
    public final ViewModel createViewModel(N6.a_2 $this$viewModel, K6.a_2 it) {
        D5.i_2.f($this$viewModel, "$this$viewModel");
        D5.i_2.f(it, "it");
        return new AppViewModel();
    }

    /**
     * The casts throw ClassCastException if the caller passes anything but N6.a_2 and K6.a_2.
     */
    @Override
    public Object n(Object scope, Object parameters) {
        return createViewModel((N6.a_2) scope, (K6.a_2) parameters);
    }
}
