/*
 * Serves as the Koin definition function for AppViewModel: Koin calls invoke with the resolving
 * scope and parameters, and invoke delegates to createViewModel, which returns a new instance each
 * time.
 */
package app.di2;

import kotlin.jvm.internal.Intrinsics;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.functions.Function2;

import androidx.lifecycle.ViewModel;

import app.viewmodel.AppViewModel;

public final class ViewModelDefinition implements Function2 {
    /**
     * Both arguments are only null-checked: AppViewModel takes no constructor input, so lookup
     * parameters are dropped.
     */
    public final ViewModel createViewModel(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new AppViewModel();
    }

    /**
     * The casts throw ClassCastException if the caller passes anything but Scope and ParametersHolder.
     */
    @Override
    public Object invoke(Object scope, Object parameters) {
        return createViewModel((Scope) scope, (ParametersHolder) parameters);
    }
}
