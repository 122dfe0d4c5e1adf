/*
 * Delivers events to a set of listeners by submitting each broadcast as one task to an executor,
 * so listeners run on the executor's threads rather than the caller's. A shared lock guards the
 * enabled flag and listener changes, and the flag is read and written only under that lock.
 * Disabling stops new submissions but does not cancel tasks already queued.
 */
package nl.ixrofen.orbit.shared.common.event;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

import nl.ixrofen.orbit.shared.common.threads.OrbitScheduler;

/**
 * Broadcaster that delivers events to its listeners on a thread pool.
 */
public class BroadcasterImpl<T> implements Broadcaster<T> {

  private final ExecutorService threadPool;
  private final Object lock = new Object();
  /**
   * A set, so registering the same listener twice keeps one entry and unregistering an absent one
   * does nothing.
   */
  private final Set<T> listeners = new CopyOnWriteArraySet<>();

  private boolean broadcast = true;

  /**
   * Create BroadcasterImpl with thread pool.
   *
   * @param name the object name that composition this thread name.
   */
  public BroadcasterImpl(final String name) {
    this.threadPool = OrbitScheduler.newSingleThreadScheduledExecutor(name + "Broadcaster");
  }

  /**
   * Create BroadcasterImpl
   *
   * @param threadPool the threadPool of current object.
   */
  public BroadcasterImpl(final ExecutorService threadPool) {
    // The broadcaster does not own this executor's lifecycle alone: shutdown and shutdownNow act
    // on the executor passed in, which affects any other code that shares it.
    this.threadPool = threadPool;
  }

  @Override
  public void broadcastEvent(final Consumer<T> action) {
    synchronized (lock) {
      if (broadcast) {
        // The listener set is read when the task runs, not at submission, so a listener registered
        // in between still gets the event. If one listener's action throws, forEach stops and
        // later listeners miss that event.
        threadPool.submit(() -> listeners.forEach(action));
      }
    }
  }

  @Override
  public void register(final T listener) {
    synchronized (lock) {
      listeners.add(listener);
    }
  }

  @Override
  public void unregister(final T listener) {
    synchronized (lock) {
      listeners.remove(listener);
    }
  }

  @Override
  public void enable() {
    synchronized (lock) {
      broadcast = true;
    }
  }

  @Override
  public void disable() {
    synchronized (lock) {
      broadcast = false;
    }
  }

  @Override
  public boolean isEnabled() {
    synchronized (lock) {
      return broadcast;
    }
  }

  @Override
  public int getNumberOfListeners() {
    synchronized (lock) {
      return listeners.size();
    }
  }

  @Override
  public void shutdown() {
    // After this, the executor accepts no new tasks, so later broadcastEvent calls cannot be
    // queued on it.
    threadPool.shutdown();
  }

  @Override
  public void shutdownNow() {
    threadPool.shutdownNow();
  }

}
