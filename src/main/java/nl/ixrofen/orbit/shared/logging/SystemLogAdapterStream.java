package nl.ixrofen.orbit.shared.logging;

import java.io.PrintStream;

/**
 * This class is used to redirect code that directly writes to System.OUT or System.ERROR to the LogFacade.
 * <p/>
 * <b>Remark:</b> This class assumes the methods used to write are only {@code print} and/or {@code println}, logging
 * will not happen in other cases.
 *
 * @param <E> The type of messages configuration
 */
public class SystemLogAdapterStream<E extends Enum<?> & SystemLog> extends PrintStream {

    private final E logKey;
    private final PrintStream originalStream;

    /**
     * SystemLogAdapterStream.
     *
     * @param logKey          the log key for the stream that cannot be changed
     * @param realPrintStream original normal print stream like {@code SYSTEM.OUT} or {@code SYSTEM.ERROR}
     */
    public SystemLogAdapterStream(final E logKey, final PrintStream realPrintStream) {
        // super wraps the real stream as well, so methods not overridden here write straight to it
        // without logging.
        super(realPrintStream);
        this.logKey = logKey;
        this.originalStream = realPrintStream;
    }

    @Override
    public void print(final String line) {
        // Until LogFacade is initialised, output goes to the original stream so early prints are
        // not lost.
        if (isInitialized()) {
            LogFacade.logMsg(this.logKey, line);
        } else {
            this.originalStream.print(line);
        }
    }

    /**
     * Check if the log handler was already initialized.
     *
     * @return true if so, otherwise false
     */
    protected boolean isInitialized() {
        return LogFacade.isInitialized();
    }

}
