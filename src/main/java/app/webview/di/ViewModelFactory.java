/*
 * Factory callback that builds a ViewModelWebView from a TokenReader and a TokenWriter resolved
 * from the scope, with the reader resolved first. With the factory definitions in WebViewModuleKt,
 * each call creates a new reader and a new writer, and each of them resolves TokenStore on its
 * own.
 */
package app.webview.di;

import androidx.lifecycle.ViewModel;

import org.koin.core.parameter.ParametersHolder;

import com.prisalin.webview.ui.ViewModelWebView;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

import usecase.TokenReader;
import usecase.TokenWriter;

public final class ViewModelFactory implements Function2<Object, Object, Object> {
    @Override
    public Object invoke(Object scope, Object parameterHolder) {
        return create((Scope) scope, (ParametersHolder) parameterHolder);
    }

    public final ViewModel create(Scope scope, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        TokenReader tokenReader = (TokenReader) scope.get(Reflection.getOrCreateKotlinClass(TokenReader.class), null, null);
        return new ViewModelWebView(tokenReader, (TokenWriter) scope.get(Reflection.getOrCreateKotlinClass(TokenWriter.class), null, null));
    }
}
