// Stand-in for the host platform: a data point owned by a module, real or a reference to another module's point.
package enode.common.datapoint;

import enode.common.interfac.IENodeModule;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class AENodeDataPoint {
    protected final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private final IENodeModule ownerModule;

    protected AENodeDataPoint(IENodeModule ownerModule) {
        this.ownerModule = ownerModule;
    }

    public IENodeModule getOwnerModule() {
        return ownerModule;
    }

    public abstract boolean isRealPoint();

    public boolean isReference() {
        return !isRealPoint();
    }

    public ENodeDataPoint asRealPoint() {
        return (ENodeDataPoint) this;
    }

    public ENodeDataPointReference asReference() {
        return (ENodeDataPointReference) this;
    }

    public abstract String getTagName();

    public abstract String getDescription();

    public abstract ENodeDataPointDataType getDataType();

    public abstract ENodeDataPointExchangeType getExchangeType();

    public abstract void changePointType(ENodeDataPointExchangeType exchangeType, ENodeDataPointDataType dataType);

    public abstract boolean isMapped();

    public boolean isData() {
        return getExchangeType() == ENodeDataPointExchangeType.DATA;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
}
