package nl.ixrofen.orbit.shared.common.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Simple ThreadFactory that names created threads with the given name and an increasing number identifying the
 * thread in the format "{name}[{nr}]"
 * <p/>
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String name;
    /**
     * Atomic, so threads created at the same time still get distinct numbers.
     */
    private final AtomicInteger count = new AtomicInteger(0);

    public NamedThreadFactory(final String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(final Runnable r) {
        final Thread t = new Thread(r);

        // `incrementAndGet` makes the first thread "name[1]", not "name[0]".
        t.setName(name + "[" + count.incrementAndGet() + "]");

        return t;
    }
}
