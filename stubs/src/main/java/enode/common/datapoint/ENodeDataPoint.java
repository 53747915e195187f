// Stand-in for the host platform: a real data point; references of other modules may target it.
package enode.common.datapoint;

import enode.common.interfac.IENodeDesignerPlatformInformation;
import enode.common.interfac.IENodeModule;

import java.util.ArrayList;

public class ENodeDataPoint extends AENodeDataPoint {
    private String tagName;
    private String description = "";
    private ENodeDataPointExchangeType exchangeType;
    private ENodeDataPointDataType dataType;
    private ENodeDataPointID id;
    private final ArrayList<ENodeDataPointReference> mappedReferences = new ArrayList<>();

    public ENodeDataPoint(IENodeModule ownerModule, String tagName, ENodeDataPointExchangeType exchangeType, ENodeDataPointDataType dataType) {
        super(ownerModule);
        this.tagName = tagName;
        this.exchangeType = exchangeType;
        this.dataType = dataType;
    }

    @Override
    public boolean isRealPoint() {
        return true;
    }

    @Override
    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        String old = this.tagName;
        this.tagName = tagName;
        propertyChangeSupport.firePropertyChange("tagName", old, tagName);
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String old = this.description;
        this.description = description;
        propertyChangeSupport.firePropertyChange("description", old, description);
    }

    @Override
    public ENodeDataPointDataType getDataType() {
        return dataType;
    }

    @Override
    public ENodeDataPointExchangeType getExchangeType() {
        return exchangeType;
    }

    @Override
    public void changePointType(ENodeDataPointExchangeType exchangeType, ENodeDataPointDataType dataType) {
        this.exchangeType = exchangeType;
        this.dataType = dataType;
    }

    /** Mapped while some reference targets this point. */
    @Override
    public boolean isMapped() {
        return !mappedReferences.isEmpty();
    }

    public ArrayList<ENodeDataPointReference> getMappedReferences() {
        return new ArrayList<>(mappedReferences);
    }

    void addMappedReference(ENodeDataPointReference reference) {
        mappedReferences.add(reference);
    }

    void removeMappedReference(ENodeDataPointReference reference) {
        mappedReferences.remove(reference);
    }

    public ENodeDataPointID getID() {
        return id;
    }

    public void setID(ENodeDataPointID id) {
        this.id = id;
    }

    /** The command port of the owner module's application. */
    public int getCommandPort(IENodeDesignerPlatformInformation platform) {
        return platform.getENodeInformationADHApplication(getOwnerModule()).getCommandPort();
    }

    /** Unique in the project once the host has given the point its ID. */
    public String getPointIdentifier() {
        return id == null ? null : id.toString();
    }

    @Override
    public String toString() {
        return tagName;
    }
}
