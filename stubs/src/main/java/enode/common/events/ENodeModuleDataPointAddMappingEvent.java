// Stand-in for the host platform: a module asks the host for references to points of other modules.
package enode.common.events;

import enode.common.datapoint.ENodeDataPoint;
import enode.common.datapoint.ENodeDataPointReference;
import enode.common.interfac.IENodeModule;

import java.util.ArrayList;
import java.util.function.Function;

public class ENodeModuleDataPointAddMappingEvent extends ENodeModuleEvent {
    private final Function<ENodeDataPoint, Boolean> acceptanceFunction;
    private final ArrayList<ENodeDataPointReference> newReferences = new ArrayList<>();

    public ENodeModuleDataPointAddMappingEvent(IENodeModule module, Function<ENodeDataPoint, Boolean> acceptanceFunction) {
        super(module, ENodeModuleEventType.DATA_POINT_ADD_MAPPING);
        this.acceptanceFunction = acceptanceFunction;
    }

    public IENodeModule getModule() {
        return (IENodeModule) getSource();
    }

    public Function<ENodeDataPoint, Boolean> getAcceptanceFunction() {
        return acceptanceFunction;
    }

    /** Makes a reference of the asking module to the chosen point, when the acceptance function takes it. */
    public boolean addNewReferenceTo(ENodeDataPoint target) {
        if (!acceptanceFunction.apply(target)) {
            return false;
        }
        newReferences.add(new ENodeDataPointReference(getModule(), target));
        return true;
    }

    public ArrayList<ENodeDataPointReference> getNewReferences() {
        return newReferences;
    }
}
