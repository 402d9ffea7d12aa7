/*
 * Declares a recorder's operations: preparing from a RecordConfig, pausing, resuming, cancelling
 * and disposing, plus state queries, a callback for the output path and the buffered values.
 */
package app.audio;

import app.record.RecordConfig;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface Recorder {
    void cancel();
    void pause();
    void resume();
    void dispose();
    void prepare(RecordConfig config);
    boolean isRecording();
    boolean isPrepared();
    void withOutputPath(Function1<? super String, Unit> callback);
    List<Double> getBuffers();
}
