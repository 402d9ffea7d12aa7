package app.storage;

public final class EventQueue {
    public final Object listener;
    public final Object media;
    public final Object continuation;

    public EventQueue(Object listener, Object media, Object continuation) {
        this.listener = listener;
        this.media = media;
        this.continuation = continuation;
    }
}
