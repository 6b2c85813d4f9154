package dk.lantevik.trace;

/**
 * Thrown when the installed app is found broken; CrashHandler then shows ReinstallActivity.
 */
public class BadInstallException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
