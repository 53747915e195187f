// Stand-in for the host platform: receives module events.
package enode.common.events;

public interface ENodeModuleEventListener {

    void eNodeModuleEventOccurred(ENodeModuleEvent event);
}
