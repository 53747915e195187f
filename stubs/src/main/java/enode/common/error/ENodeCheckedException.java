// Stand-in for the host platform: a checked exception carrying error messages for the user.
package enode.common.error;

import java.util.ArrayList;
import java.util.List;

public class ENodeCheckedException extends Exception {
    private final ArrayList<ENodeErrorMessage> errorMessages;

    public ENodeCheckedException(List<ENodeErrorMessage> errorMessages) {
        super(errorMessages.isEmpty() ? "" : errorMessages.get(0).getMessage());
        this.errorMessages = new ArrayList<>(errorMessages);
    }

    public ArrayList<ENodeErrorMessage> getErrorMessages() {
        return errorMessages;
    }
}
