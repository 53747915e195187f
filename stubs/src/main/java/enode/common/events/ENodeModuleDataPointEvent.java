// Stand-in for the host platform: an event that carries data points, in the order they were added.
package enode.common.events;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.interfac.IENodeModule;

import java.util.ArrayList;

public abstract class ENodeModuleDataPointEvent extends ENodeModuleEvent {
    private final ArrayList<AENodeDataPoint> pointList = new ArrayList<>();

    protected ENodeModuleDataPointEvent(IENodeModule module, ENodeModuleEventType eventType) {
        super(module, eventType);
    }

    public IENodeModule getModule() {
        return (IENodeModule) getSource();
    }

    public void addPoint(AENodeDataPoint point) {
        pointList.add(point);
    }

    public ArrayList<AENodeDataPoint> getPointList() {
        return pointList;
    }
}
