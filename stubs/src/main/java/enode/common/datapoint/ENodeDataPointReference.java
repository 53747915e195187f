// Stand-in for the host platform: a module's reference to a real point of another module.
package enode.common.datapoint;

import enode.common.interfac.IENodeModule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.function.Function;

public class ENodeDataPointReference extends AENodeDataPoint {
    private ENodeDataPoint reference;
    private ENodeDataPointDataType requiredDataType;
    private ENodeDataPointExchangeType requiredExchangeType;
    private Function<ENodeDataPoint, Boolean> mappingAcceptanceRequirement = point -> true;
    /** Passes the target's tag and description changes on to this reference's listeners. */
    private final PropertyChangeListener targetListener = (PropertyChangeEvent evt) ->
            propertyChangeSupport.firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());

    public ENodeDataPointReference(IENodeModule ownerModule, ENodeDataPoint reference) {
        super(ownerModule);
        setReference(reference);
    }

    @Override
    public boolean isRealPoint() {
        return false;
    }

    public ENodeDataPoint getReference() {
        return reference;
    }

    /** Retargets the reference; its tag and description change with it, so listeners hear of them. */
    public final void setReference(ENodeDataPoint target) {
        String oldTag = getTagName();
        String oldDescription = getDescription();
        if (this.reference != null) {
            this.reference.removeMappedReference(this);
            this.reference.removePropertyChangeListener(targetListener);
        }
        this.reference = target;
        if (target != null) {
            target.addMappedReference(this);
            target.addPropertyChangeListener(targetListener);
        }
        propertyChangeSupport.firePropertyChange("tagName", oldTag, getTagName());
        propertyChangeSupport.firePropertyChange("description", oldDescription, getDescription());
    }

    public void removeMapping() {
        setReference(null);
    }

    @Override
    public boolean isMapped() {
        return reference != null;
    }

    public String getPointIdentifier() {
        return reference == null ? null : reference.getPointIdentifier();
    }

    @Override
    public String getTagName() {
        return reference == null ? "" : reference.getTagName();
    }

    @Override
    public String getDescription() {
        return reference == null ? "" : reference.getDescription();
    }

    @Override
    public ENodeDataPointDataType getDataType() {
        return reference == null ? null : reference.getDataType();
    }

    @Override
    public ENodeDataPointExchangeType getExchangeType() {
        return reference == null ? requiredExchangeType : reference.getExchangeType();
    }

    /** A reference takes its types from its target; this only changes what it requires. */
    @Override
    public void changePointType(ENodeDataPointExchangeType exchangeType, ENodeDataPointDataType dataType) {
        setRequiredExchangeType(exchangeType);
        setRequiredDataType(dataType);
    }

    public void setRequiredDataType(ENodeDataPointDataType requiredDataType) { this.requiredDataType = requiredDataType; }
    public ENodeDataPointExchangeType getRequiredExchangeType() { return requiredExchangeType; }
    public void setRequiredExchangeType(ENodeDataPointExchangeType requiredExchangeType) { this.requiredExchangeType = requiredExchangeType; }
    public void setMappingAcceptanceRequirement(Function<ENodeDataPoint, Boolean> requirement) { this.mappingAcceptanceRequirement = requirement; }

    @Override
    public String toString() {
        return "-> " + getTagName();
    }
}
