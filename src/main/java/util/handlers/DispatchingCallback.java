package util.handlers;

import app.muxer.RenderSession;

import app.bridge3.Result;
import app.bridge3.PromptRequest;

import android.webkit.JsPromptResult;

import androidx.collection.G_2;
import androidx.compose.runtime.s0_2;
import androidx.compose.runtime.w_2;
import androidx.compose.runtime.y0;

import app.media.PendingTask;

import java.util.Objects;
import java.util.concurrent.CancellationException;

import app.core.UnitValue;

import functions.Function1;

public final class DispatchingCallback implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchingCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // functions.Function1
    public final Object invoke(Object argument) {
        int selected = this.kind;
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (selected) {
            case 0:
                HandlerDispatcher dispatcher = (HandlerDispatcher) firstValue;
                dispatcher.handler.removeCallbacks((PendingTask) secondValue);
                break;
            case 1:
                PromptRequest promptRequest = (PromptRequest) firstValue;
                JsPromptResult jsPromptResult = (JsPromptResult) secondValue;
                Result result = (Result) argument;
                if (result.failed) {
                    RenderSession renderSession = promptRequest.owner.session;
                    Throwable error = result.error;
                    Objects.requireNonNull(error);
                    renderSession.getClass();
                    RenderSession.logError(error);
                } else {
                    String text = (String) result.value;
                    if (text != null) {
                        jsPromptResult.confirm(text);
                    } else {
                        jsPromptResult.cancel();
                    }
                }
                return null;
            case 2:
                w_2 target = (w_2) firstValue;
                G_2 observed = (G_2) secondValue;
                target.v(argument);
                if (observed != null) {
                    observed.d(argument);
                }
                break;
            default:
                y0 recomposer = (y0) firstValue;
                Throwable cause = (Throwable) secondValue;
                Throwable failure = (Throwable) argument;
                synchronized (recomposer.b) {
                    // A later failure that is not a cancellation is attached to the original cause.
                    if (cause != null && failure != null && !(failure instanceof CancellationException)) {
                        com.bumptech.glide.c_2.g(cause, failure);
                    }
                    recomposer.d = cause;
                    recomposer.t.j(s0_2.ShutDown);
                }
                break;
        }
        return UnitValue.INSTANCE;
    }
}
