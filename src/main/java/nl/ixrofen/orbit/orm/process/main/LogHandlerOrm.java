/*
 * Sets up the ORM's log destinations and sends System.out and System.err into the system log. The
 * constructor maps the SYSTEM destination to an SLF4J handler whose extra message information is
 * switched by configuration. It maps the ORM message destination to a simple handler that is
 * active only when its configuration flag is set. It then redirects the standard streams and
 * always hands the map to the base class.
 */
package nl.ixrofen.orbit.orm.process.main;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nl.ixrofen.orbit.orm.common.configuration.ApplicationConfigurationOrm;
import nl.ixrofen.orbit.shared.configuration.ConfigFacade;
import nl.ixrofen.orbit.shared.configuration.LogDestination;
import nl.ixrofen.orbit.shared.logging.LogDestinationHandler;
import nl.ixrofen.orbit.shared.logging.LogHandler;
import nl.ixrofen.orbit.shared.logging.SimpleLogHandler;
import nl.ixrofen.orbit.shared.logging.Slf4JHandler;
import nl.ixrofen.orbit.shared.logging.SystemLogAdapterStream;
import nl.ixrofen.orbit.shared.logging.SystemLogShared;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogHandlerOrm extends LogHandler
{
    private static final Logger SYSTEM_LOGGER = LoggerFactory.getLogger("SystemLog");
    private static final Logger BERICHTEN_LOGGER = LoggerFactory.getLogger("BerichtenLog");

    public LogHandlerOrm()
    {
        // The constructor fills this map step by step, and the finally block installs it. If a
        // later step throws one of the caught exceptions, the handlers already added are still
        // installed.
        Map<LogDestination, LogDestinationHandler> destinationHandlers = new ConcurrentHashMap<>();
        try
        {
            destinationHandlers.put(LogDestination.SYSTEM,
                    new Slf4JHandler(SYSTEM_LOGGER,
                            ConfigFacade.getBooleanValue(ApplicationConfigurationOrm.LOG_MESSAGE_INFORMATION)));
            destinationHandlers.put(LogDestination.BERICHTEN_ORM,
                    new SimpleLogHandler(BERICHTEN_LOGGER,
                            ConfigFacade.getBooleanValue(ApplicationConfigurationOrm.BERICHTEN_LOG_ACTIEF),
                            "ORM Berichten log"));
            // This runs only after both handlers were added without error, so a failure above
            // leaves System.out and System.err as they were.
            initSystemLogRedirection();
        }
        catch (UnsupportedOperationException uoe)
        {
            assertLogError("UnsupportedOperationException during logging", uoe);
        }
        catch (IllegalStateException ise)
        {
            assertLogError("IllegalStateException during logging", ise);
        }
        finally
        {
            setLogDestinationHandlers(destinationHandlers);
        }
    }


    /**
     * The method is final because the constructor calls it, so a subclass cannot change what
     * construction runs.
     */
    protected final void initSystemLogRedirection()
    {
        // Each adapter gets the stream it replaces, read before the set call. Running this again
        // would wrap the previous adapter.
        System.setOut(new SystemLogAdapterStream(SystemLogShared.SYSTEM_OUT, System.out));
        System.setErr(new SystemLogAdapterStream(SystemLogShared.SYSTEM_ERR, System.err));
    }
}
