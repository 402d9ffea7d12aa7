package compose.state;

import app.functional.ArrayHolder;

import app.storage.EventQueue;

public interface StateRegistry {
    boolean canBeSaved(Object value);
    Object consumeRestoredStateForKey(String key);
    EventQueue register(String key, ArrayHolder provider);
}
