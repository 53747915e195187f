// Stand-in for the host platform: a module asks to add new real points; the host gives each its ID when it accepts.
package enode.common.events;

import enode.common.interfac.IENodeModule;

public class ENodeModuleDataPointAddEvent extends ENodeModuleDataPointEvent {

    public ENodeModuleDataPointAddEvent(IENodeModule module) {
        super(module, ENodeModuleEventType.DATA_POINT_ADD);
    }
}
