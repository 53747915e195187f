// Stand-in for the host platform: one error message shown to the user.
package enode.common.error;

public class ENodeErrorMessage {
    private final String message;
    private final Throwable cause;

    public ENodeErrorMessage(String message) {
        this(message, null);
    }

    public ENodeErrorMessage(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return cause == null ? message : (message.isEmpty() ? "" : message + ": ") + cause;
    }
}
