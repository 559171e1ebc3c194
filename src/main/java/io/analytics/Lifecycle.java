package io.analytics;

/**
 * All classes that need to have start/stop functions
 */
public interface Lifecycle {
    void start();
    void stop();
}
