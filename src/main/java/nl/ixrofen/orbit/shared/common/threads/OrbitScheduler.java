package nl.ixrofen.orbit.shared.common.threads;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import nl.ixrofen.orbit.shared.common.exceptions.OrbitUncaughtExceptionHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base scheduler class for scheduling tasks.
 * <p/>
 * The main task of this class is to reroute the exception handling from ThreadPoolExecutors via the applied
 * {@link OrbitUncaughtExceptionHandler}
 */
public class OrbitScheduler extends ScheduledThreadPoolExecutor implements RobustScheduledExecutorService {

    private static final Logger LOGGER = LoggerFactory.getLogger(OrbitScheduler.class);
    private static final Thread.UncaughtExceptionHandler EXCEPTION_HANDLER = new OrbitUncaughtExceptionHandler();

    /**
     * Static and replaceable, so `replaceFactory` changes what every later
     * `new...ScheduledExecutor` call returns in the whole process.
     */
    private static OrbitSchedulerFactory factory = new OrbitSchedulerFactory();

    protected OrbitScheduler(final int corePoolSize, final String name) {
        super(corePoolSize, new NamedThreadFactory(name));
    }

    /**
     * Replace the factory used to create the thread schedulers.
     *
     * @param newFactory alternative factory
     */
    public static void replaceFactory(final OrbitSchedulerFactory newFactory) {
        factory = newFactory;
    }

    /**
     * Simple factory class that creates a new ThreadScheduler when called.
     */
    public static class OrbitSchedulerFactory {
        public RobustScheduledExecutorService create(final int corePoolSize, final String name) {
            return new OrbitScheduler(corePoolSize, name);
        }
    }

    /**
     * Create a new ScheduledExecutor service with a single pool thread.
     *
     * @param name name of the scheduler, used for naming threads
     * @return a new RobustScheduledExecutorService
     */
    public static RobustScheduledExecutorService newSingleThreadScheduledExecutor(final String name) {
        return factory.create(1, name);
    }

    /**
     * Create a new ScheduledExecutor service with given number of threads (cores).
     *
     * @param corePoolSize number of threads for the new service
     * @param name name of the scheduler, used for naming threads
     * @return a new RobustScheduledExecutorService
     */
    public static RobustScheduledExecutorService newThreadScheduledExecutor(final int corePoolSize, final String name) {
        return factory.create(corePoolSize, name);
    }

    @Override
    public int getWaitingCount() {
        // Counts tasks in the work queue, including periodic and delayed tasks that are waiting
        // for their next run time.
        return getQueue().size();
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelaySkipExceptions(final Runnable command,
                                                                   final long initialDelay,
                                                                   final long delay,
                                                                   final TimeUnit unit) {
        // The `RobustTask` wrapper keeps a throwing command from ending the schedule. Without it,
        // the first exception would suppress all later executions.
        return super.scheduleWithFixedDelay(new RobustTask(command), initialDelay, delay, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRateSkipExceptions(final Runnable command,
                                                                final long initialDelay,
                                                                final long period,
                                                                final TimeUnit unit) {
        return super.scheduleAtFixedRate(new RobustTask(command), initialDelay, period, unit);
    }

    /**
     * Every finished executable is checked and any thrown or wrapped Throwable gets passed on to the
     * {@link #EXCEPTION_HANDLER} for logging.
     *
     * @param r the runnable that has completed
     * @param t the exception that caused termination, or null if execution completed normally
     */
    @Override
    protected void afterExecute(final Runnable r, final Throwable t) {
        super.afterExecute(r, t);
        // The executor wraps submitted tasks in futures and stores their exceptions there. For
        // those tasks `t` is null, so the failure has to be read from the future.
        Throwable loggedThrowable = t;
        if (loggedThrowable == null && r instanceof Future) {
            Future<?> future = (Future<?>)r;
            loggedThrowable = extractThrowableFromFuture(future);
        }

        if (loggedThrowable != null) {
            EXCEPTION_HANDLER.uncaughtException(Thread.currentThread(), loggedThrowable);
        }
    }

    private Throwable extractThrowableFromFuture(final Future<?> future) {
        Throwable futureResultThrowable = null;
        try {
            // A cancelled future has no result to read. A periodic task is not done after a normal
            // run, so nothing is extracted there either.
            if (future.isCancelled() || !future.isDone()) {
                return futureResultThrowable; // nothing to extract
            }
            // `get` on a future that failed throws `ExecutionException`. That exception is how the
            // failure is recovered below.
            try {
                // should already be done @ this point, wait for max 1 second to apply timeout
                future.get(1, TimeUnit.SECONDS);
            }
            catch (TimeoutException e) {
                LOGGER.warn("unable to get value from future");
            }
            future.cancel(true);
        }
        catch (CancellationException ce) {
            // return exception for logging
            futureResultThrowable = ce;
        }
        catch (ExecutionException ee) {
            // return root cause for logging
            futureResultThrowable = ee.getCause();
        }
        catch (InterruptedException ie) {
            // Restores the interrupt flag that `get` cleared, so the pool thread can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
        return futureResultThrowable;
    }

    /**
     * Wrapped runnable that can be scheduled without the scheduled task to be killed forever. Any Throwable is
     * caught and passed on to the exception handler, so the scheduled execution continues.
     */
    static class RobustTask implements Runnable {

        private final Runnable runnable;

        public RobustTask(final Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // since the ScheduledFuture/executor will completely stop if an exception is not caught,
            // and you won't see afterExecute being called with the Throwable in the Future, we have to
            // handle all errors ourselves
            try {
                // Catches `Throwable`, not only `Exception`, so errors are also reported and the
                // next scheduled run still happens.
                runnable.run();
            }
            catch (Throwable t) {
                EXCEPTION_HANDLER.uncaughtException(Thread.currentThread(), t);
            }
        }
    }
}
