// Stand-in for the host platform: a module asks to remove points.
package enode.common.events;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.interfac.IENodeModule;

import java.util.Collection;

public class ENodeModuleDataPointRemoveEvent extends ENodeModuleDataPointEvent {
    private boolean warnIfMappingAffected;
    private Object[] additionalObjects = new Object[0];

    public ENodeModuleDataPointRemoveEvent(IENodeModule module) {
        super(module, ENodeModuleEventType.DATA_POINT_REMOVE);
    }

    public ENodeModuleDataPointRemoveEvent(IENodeModule module, Collection<AENodeDataPoint> points, boolean warnIfMappingAffected) {
        this(module);
        getPointList().addAll(points);
        this.warnIfMappingAffected = warnIfMappingAffected;
    }

    public boolean isWarnIfMappingAffected() { return warnIfMappingAffected; }
    public void setWarnIfMappingAffected(boolean warnIfMappingAffected) { this.warnIfMappingAffected = warnIfMappingAffected; }
    public void setAdditionalObjects(Object[] additionalObjects) { this.additionalObjects = additionalObjects; }
}
