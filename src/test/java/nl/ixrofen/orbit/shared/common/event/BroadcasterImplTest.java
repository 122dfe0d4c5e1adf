/*
 * Checks that BroadcasterImpl delivers each event to every registered listener through the
 * executor it is given. Events broadcast while it is disabled are expected never to reach a
 * listener, and an unregistered listener is expected to get nothing more.
 */
package nl.ixrofen.orbit.shared.common.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class BroadcasterImplTest {

    @Test
    void eventsReachTheRegisteredListenersOnlyWhileEnabled() throws Exception {
        ExecutorService pool = Executors.newSingleThreadExecutor();
        Broadcaster<Consumer<String>> broadcaster = new BroadcasterImpl<>(pool);
        List<String> received = new CopyOnWriteArrayList<>();
        Consumer<String> first = e -> received.add("1:" + e);
        Consumer<String> second = e -> received.add("2:" + e);
        broadcaster.register(first);
        broadcaster.register(second);

        broadcaster.broadcastEvent(l -> l.accept("a"));
        // The pool has one thread and runs tasks in order, so this empty task returns only after
        // the delivery tasks for "a" have finished and before disable is called.
        pool.submit(() -> { }).get();
        broadcaster.disable();
        broadcaster.broadcastEvent(l -> l.accept("b"));
        broadcaster.enable();
        broadcaster.unregister(second);
        broadcaster.broadcastEvent(l -> l.accept("c"));

        // The test expects broadcaster.shutdown to stop the pool as well, since awaitTermination
        // must succeed. Sorting makes the check independent of the order in which the two
        // listeners got "a". Neither listener gets "b", and the unregistered second listener
        // doesn't get "c".
        broadcaster.shutdown();
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(List.of("1:a", "1:c", "2:a"), received.stream().sorted().toList());
    }
}
