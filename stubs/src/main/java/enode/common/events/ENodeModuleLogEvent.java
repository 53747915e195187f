// Stand-in for the host platform: a log message from a module to the host.
package enode.common.events;

import java.util.logging.Level;

public class ENodeModuleLogEvent extends ENodeModuleEvent {
    private final Level level;
    private final String message;
    private final Throwable exception;

    public ENodeModuleLogEvent(Object source, Level level, String message, Throwable exception) {
        super(source, ENodeModuleEventType.LOG);
        this.level = level;
        this.message = message;
        this.exception = exception;
    }

    public Level getLevel() { return level; }
    public String getMessage() { return message; }
    public Throwable getException() { return exception; }

    @Override
    public String toString() {
        return level + ": " + message + (exception == null ? "" : " (" + exception + ")");
    }
}
