package nl.ixrofen.orbit.shared.common.threads;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A `ScheduledExecutorService` with periodic variants that report task failures and keep running,
 * plus a count of queued tasks.
 */
public interface RobustScheduledExecutorService extends ScheduledExecutorService {

    /**
     * Creates and executes a periodic action that becomes enabled first
     * after the given initial delay, and subsequently with the given
     * delay between the termination of one execution and the commencement of the next.
     *
     * When the task throws an exception (including all potential Throwable based non-Exception types), the exception
     * will be handled by the companion exception handler. But the task will be restarted after an
     * allotted delay time so the scheduled future won't be stopped and afterExecute can not be called with the throwable.
     *
     * @param command the task to execute
     * @param initialDelay the time to delay first execution
     * @param delay the delay between the termination of one
     * execution and the commencement of the next
     * @param unit the time unit of the initialDelay and delay parameters
     * @return a ScheduledFuture representing pending completion of
     * the series of repeated tasks.  The future's {@link
     * ScheduledFuture#cancel cancel()} method can be used to terminate subsequent executions.
     * @throws RejectedExecutionException if the task cannot be
     * scheduled for execution
     * @throws NullPointerException if command or unit is null
     * @throws IllegalArgumentException if delay less than or equal to zero
     */
    ScheduledFuture<?> scheduleWithFixedDelaySkipExceptions(Runnable command,
                                                            long initialDelay,
                                                            long delay,
                                                            TimeUnit unit);

    /**
     * When the task throws an exception (including all potential Throwable based non-Exception types), the exception
     * will be handled by the companion exception handler. But the task will be restarted after an
     * allotted delay time so the scheduled future won't be stopped and afterExecute can not be called with the throwable.
     *
     * @param command the task to execute
     * @param initialDelay the time to delay first execution
     * @param period the period between successive executions
     * @param unit the time unit of the initialDelay and period parameters
     * @return a ScheduledFuture representing pending completion of
     * the series of repeated tasks.  The future's {@link
     * ScheduledFuture#cancel cancel()} method can be used to terminate subsequent executions.
     * @throws RejectedExecutionException if the task cannot be
     * scheduled for execution
     * @throws NullPointerException if command or unit is null
     * @throws IllegalArgumentException if period less than or equal to zero
     */
    ScheduledFuture<?> scheduleAtFixedRateSkipExceptions(Runnable command,
                                                         long initialDelay,
                                                         long period,
                                                         TimeUnit unit);

    /**
     *  Number of currently queued tasks that will be executed on this threaded pool.
     * @return number of waiting tasks
     */
    int getWaitingCount();
}
