package nl.ixrofen.orbit.shared.common.util;

/**
 * Exit codes with which the process can exit.
 *
 * Lower codes are used for "clean" or "acceptable" exits and higher ones for the "dirty" or "fault" exits.
 */
public enum ExitCode {

    // clean exit codes (0 - 99)
    UNKNOWN(0),
    /**
     * Codes 0 to 99 are the clean or acceptable exits.
     */
    RESTART_FOR_UPDATE(1),
    RESTART_FOR_TIME_SYNC(2),
    SERVICE_REQUEST(3),

    // dirty exit codes (100 - 199)
    UNCAUGHT_EXCEPTION(100),
    /**
     * Codes 100 to 199 are the fault exits.
     */
    DEADLOCK_DETECTED(101),
    CONNECTION_POOL_TIMEOUT(102),
    IGNITION_LOW(103),
    CONNECTION_LOST(104),

    // fatal exit codes (greater than or equal 200)
    HALT(201),
    /**
     * Codes of 200 and above are the fatal exits.
     */
    ORM_CAN_NOT_START(202);

    private final int code;

    ExitCode(final int exitCode) {
        this.code = exitCode;
    }

    public int getExitCode() {
        return code;
    }
}
