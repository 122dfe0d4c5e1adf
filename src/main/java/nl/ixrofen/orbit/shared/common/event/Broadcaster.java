package nl.ixrofen.orbit.shared.common.event;

import java.util.function.Consumer;

/**
 * Delivers events to registered listeners.
 */
public interface Broadcaster<T> {

  /**
   * Register listener.
   *
   * @param listener the listener.
   */
  void register(final T listener);

  /**
   * Unregister listener.
   *
   * @param listener the listener.
   */
  void unregister(final T listener);

  /**
   * Enable the broadcaster.
   */
  void enable();

  /**
   * Disable the broadcaster.
   */
  void disable();

  /**
   * Check is broadcaster enabled.
   *
   * @return the status of the broadcaster.
   */
  boolean isEnabled();

  /**
   * Get number of listeners.
   *
   * @return the number of registered listeners.
   */
  int getNumberOfListeners();

  /**
   * End of work.
   */
  void shutdown();

  /**
   * End of work, without waiting for pending broadcasts.
   */
  void shutdownNow();

  /**
   * Broadcast event to all registered listeners.
   *
   * @param action the action that will be invoked for each listener.
   */
  void broadcastEvent(final Consumer<T> action);

}
