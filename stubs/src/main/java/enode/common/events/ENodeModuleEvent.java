// Stand-in for the host platform: an event between a module and the host; requests wait for a listener to accept them.
package enode.common.events;

public class ENodeModuleEvent {
    private final Object source;
    private final ENodeModuleEventType eventType;
    private boolean accepted = false;

    public ENodeModuleEvent(Object source, ENodeModuleEventType eventType) {
        this.source = source;
        this.eventType = eventType;
    }

    public Object getSource() {
        return source;
    }

    public ENodeModuleEventType getEventType() {
        return eventType;
    }

    public void accept() {
        accepted = true;
    }

    public boolean wasAccepted() {
        return accepted;
    }
}
