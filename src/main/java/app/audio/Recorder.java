package app.audio;

import app.listener.StateListener;
import app.record.RecordConfig;

import java.util.ArrayList;

public interface Recorder {
    void cancel();
    void pause();
    void resume();
    void dispose();
    void prepare(RecordConfig config);
    boolean isRecording();
    boolean isPrepared();
    void setListener(StateListener listener);
    ArrayList getBuffers();
}
