package app.webview.di;

import androidx.lifecycle.S_2;

import app.parameters.ParameterHolder;

import com.prisalin.webview.ui.ViewModelWebView;

import functions.DefinitionFunction;

import runtime.Intrinsics;
import runtime.Reflection;

import scope.Scope;

import token.TokenReader;
import token.TokenWriter;

/**
 * Builds ViewModelWebView from a TokenReader and a TokenWriter resolved from the same scope.
 */
public final class ViewModelFactory implements DefinitionFunction {
    @Override
    public Object invoke(Object scope, Object parameterHolder) {
        return create((Scope) scope, (ParameterHolder) parameterHolder);
    }

    public final S_2 create(Scope $this$viewModel, ParameterHolder it) {
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // The reader is resolved before the writer. Because both are registered as factories, the
        // view model gets its own new instances.
        TokenReader tokenReader = (TokenReader) $this$viewModel.get(Reflection.getOrCreateKotlinClass(TokenReader.class), null, null);
        return new ViewModelWebView(tokenReader, (TokenWriter) $this$viewModel.get(Reflection.getOrCreateKotlinClass(TokenWriter.class), null, null));
    }
}
