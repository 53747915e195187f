package enode.iec103.table;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.datapoint.ENodeDataPoint;
import enode.common.datapoint.ENodeDataPointDataType;
import enode.common.datapoint.ENodeDataPointExchangeType;
import enode.common.datapoint.ENodeDataPointReference;
import enode.common.generic.ENodePropertyChangeSupport;
import enode.common.generic.XMLHelper;
import enode.common.interfac.IENodeModule;
import enode.common.interfac.IENodeModuleConfigurer;
import enode.iec103.ENodeModuleIEC103;
import enode.iec103.IEC103;
import enode.iec103.IEC103DataClass;
import enode.iec103.IEC103DataObject;
import enode.iec103.IEC103FunctionType;
import enode.iec103.IEC103InformationNumber;
import enode.iec103.IEC103TypeID;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One row of an IEC 103 mapping table. Edits to type ID, information number and data object go
 * through a copy ("dummy") row, so the whole set of linked values is checked against the mapped
 * data point before any of it reaches this row.
 */
public class IEC103TableRowInformation implements Comparable<IEC103TableRowInformation> {

    protected IEC103TableAttributes tableAttributes;    //umozni rozpoznat o ktere zarizeni a z toho plynouci parametry se jedna (client nebo server)

    private String tag = "";
    private String description = "";
    private IEC103FunctionType functionType;
    private IEC103InformationNumber informationNumber;
    private IEC103TypeID typeID;
    private IEC103DataObject dataObject;
    private IEC103DataClass dataClass;
    private Integer cyclicTransmissionTime = 1000;
    /**
     * Holds either a number string in the range 0 to 255 or the name of an enum constant; when
     * saved, the enum field functionType wins over this field if both are set.
     */
    private Object uFunctionType; //pokud je cislo, pouzij toto, jinak pouzij enum
    private Object uInformationNumber; //pokud je cislo, pouzije toto, jinak pouzij enum

    public static final String PROP_TAG = "tag";
    public static final String PROP_DESCRIPTION = "description";
    public static final String PROP_FUNCTIONTYPE = "functionType";
    public static final String PROP_INFORMATIONNUMBER = "informationNumber";
    public static final String PROP_TYPEID = "typeID";
    public static final String PROP_DATAOBJECT = "dataObject";
    public static final String PROP_DATACLASS = "dataClass";
    public static final String PROP_CYCLICTRANSMISSIONTIME = "cyclicTransmissionTime";

    private AENodeDataPoint associatedPoint;
    /**
     * A dummy row is only a staging copy for one change. getDummy on a dummy returns the row
     * itself, so nested revalidation keeps working on the same copy.
     */
    private boolean isDummy = false; //dummy neni bezny radek, obsluhuje jen podminky aby vubec mohla nastat zmena

    public IEC103TableRowInformation(IEC103TableAttributes tableAttributes) {
        this.tableAttributes = tableAttributes;
    }

    /**
     * This constructor runs with no associated point, so canChangeProperties always passes and the
     * supplier is never called; passing null is allowed only on this path. tableAttributes is
     * taken from rowToCopy.
     */
    public IEC103TableRowInformation(IEC103TableRowInformation rowToCopy) {
        changeProperties(rowToCopy, null);
    }

    /**
     * The dummy shares associatedPoint with this row and does not register a listener on it, so
     * getTag on the dummy reads the point's tag and revalidation can look at the point's data
     * type.
     */
    private IEC103TableRowInformation getDummy(IEC103TableRowInformation rowToCopy) {
        if (isDummy) {
            return this;
        } else {
            IEC103TableRowInformation dummyRow = new IEC103TableRowInformation(rowToCopy);
            dummyRow.isDummy = true;
            dummyRow.associatedPoint = associatedPoint;
            return dummyRow;
        }
    }

    /**
     * Zkopiruje vlastnosti rowToCopy na aktualni radek
     *
     * @param rowToCopy
     * @param confirmPointChange Dotaz, co se stane kdyz nesedi datovy typ
     * @return Vraci true pokud zmena probehla
     */
    public boolean changeProperties(IEC103TableRowInformation rowToCopy, Supplier<Boolean> confirmPointChange) {
        // Copying a row onto itself would change nothing, and it must not ask the user for
        // confirmation.
        if (rowToCopy == this) {
            return true;
        }
        // All fields are copied together, only after the change is accepted, so a refused change
        // leaves the row as it was.
        if (canChangeProperties(rowToCopy, confirmPointChange)) {
            uInformationNumber = rowToCopy.uInformationNumber;
            uFunctionType = rowToCopy.uFunctionType;
            tableAttributes = rowToCopy.tableAttributes;
            this.setTag(rowToCopy.getTag()); //nastaveni tagu jde i na associatedPoint
            this.setDescription(rowToCopy.getDescription());
            this.functionType = rowToCopy.getFunctionType();
            this.informationNumber = rowToCopy.getInformationNumber();
            this.typeID = rowToCopy.getTypeID();
            this.dataObject = rowToCopy.getDataObject();
            this.dataClass = rowToCopy.getDataClass();
            this.cyclicTransmissionTime = rowToCopy.getCyclicTransmissionTime();

            // Only client rows own a real point whose type can change. Server rows hold
            // references, which keep their own type.
            if (this.tableAttributes.isClient()) {
                this.revalidateAssociatedPointType();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rekne, jestli z radku lze vytvorit point.
     *
     * @return
     */
    public boolean canGenerateAssociatedPoint() {
        // The exchange type is never null, and a missing data object gives DOUBLE_BIT, so as
        // written this check always returns true.
        return getGeneratedExchangeType() != null && getGeneratedDataType() != null;
    }

    public AENodeDataPoint generateAssociatedPoint(ENodeModuleIEC103 ownerModule) {
        if (canGenerateAssociatedPoint()) {
            AENodeDataPoint point;
            if (tableAttributes.producesClientPoints()) {
                point = new ENodeDataPoint(ownerModule, this.getTag(), this.getGeneratedExchangeType(), this.getGeneratedDataType());
            } else {
                point = new ENodeDataPointReference(ownerModule, null);
            }
            setDataPointValues(point);
            return point;
        } else {
            // A row that gives no exchange or data type cannot make a point, and this fails fast
            // instead of returning null.
            throw new RuntimeException("Incomplete row cannot generate point");
        }
    }

    /**
     * Rekne, jaky exchange typ je vhodny
     *
     * @return
     */
    private ENodeDataPointExchangeType getGeneratedExchangeType() {
        return tableAttributes.isData() ? ENodeDataPointExchangeType.DATA : ENodeDataPointExchangeType.COMMAND_SINGLE_STAGE;
    }

    private ENodeDataPointDataType getGeneratedDataType() {

        // With no data object chosen yet, the point defaults to DOUBLE_BIT.
        return this.getDataObject() == null
                ? ENodeDataPointDataType.DOUBLE_BIT
                : this.getDataObject().getDataPointType().getENodeDataPointDataType();
    }

    /**
     * Only the data class is taken from here; the dataPoint argument is not read.
     */
    public void extractDefaultValuesFromDataPoint(AENodeDataPoint dataPoint) {
        this.setDataClass(IEC103DataClass.getDefault());
    }

    /**
     * Zjisti, jestli zaznam je kompletni a muze byt exportovany
     *
     * @return Vraci true, pokud je vse vyplneno
     */
    public boolean isComplete() {
        boolean isComplete = true;
        // Every column is checked and none stops the loop early. A column that is not required
        // counts as complete.
        for (IEC103TableColumnEnum columnEnum : IEC103TableColumnEnum.values) {
            isComplete = isComplete && isComplete(columnEnum);
        }
        return isComplete;
    }

    /**
     * Sestavi zpravu o nevyplnenych atributech
     *
     * @return Nazvy nekompletnich sloupcu, kazdy na samostatnem radku; prazdny retezec, pokud je vse vyplneno
     */
    public String isCompleteMessage() {
        // Each missing column title ends with a newline, so two missing columns give "A\nB\n".
        StringBuilder sb = new StringBuilder();
        for (IEC103TableColumnEnum columnEnum : IEC103TableColumnEnum.values) {
            String message = isCompleteMessage(columnEnum);
            if (!message.isEmpty()) {
                sb.append(message).append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Zjisti, jestli atribut je kompletni
     *
     * @return
     */
    public boolean isComplete(IEC103TableColumnEnum tableColumnEnum) {
        boolean isComplete = true;

        if (isRequired(tableColumnEnum)) {
            switch (tableColumnEnum) {
                case TAG:
                    // getTag returns the associated point's tag when a point is set, so this
                    // throws if the point's tag name is null.
                    isComplete = getTag().length() > 0;
                    break;
                case DESCRIPTION:
                    isComplete = getDescription() != null;
                    break;
                case FUNCTION_TYPE:
                    // Either a free numeric value or an enum constant is enough.
                    isComplete = getUFunctionType() != null || getFunctionType() != null;
                    break;
                case INFORMATION_NUMBER:
                    isComplete = getUInformationNumber() != null || getInformationNumber() != null;
                    break;
                case TYPE_ID:
                    isComplete = getTypeID() != null;
                    break;
                case DATA_OBJECT:
                    isComplete = getDataObject() != null;
                    break;
                case CLASS:
                    isComplete = getDataClass() != null;
                    break;
                case CYCLIC_TRANSMISSION_TIME:
                    // A time of zero or less counts as missing. The setter caps values at 65535,
                    // but it has no lower limit.
                    isComplete = getCyclicTransmissionTime() != null && getCyclicTransmissionTime() > 0;
                    break;
            }
        }
        return isComplete;
    }

    public String isCompleteMessage(IEC103TableColumnEnum tableColumnEnum) {
        if (isComplete(tableColumnEnum)) {
            return "";
        } else {
            return tableColumnEnum.getTitle();
        }
    }

    /**
     * Zjisti, jestli atribut je vyzadovan v kontextu klient/data a server/data
     *
     * @return Jestli je pozadovany
     */
    public boolean isRequired(IEC103TableColumnEnum tableColumnEnum) {
        // Hidden columns are never required. On a server, the cyclic time is required only for
        // MEASURANDS_I, MEASURANDS_II or a type ID that is not set yet.
        if (tableColumnEnum.isDisplayed(tableAttributes)) {
            if (tableAttributes.isServer()) {
                if (tableColumnEnum == IEC103TableColumnEnum.CYCLIC_TRANSMISSION_TIME) {
                    return this.getTypeID() == IEC103TypeID.MEASURANDS_I || this.getTypeID() == IEC103TypeID.MEASURANDS_II || this.getTypeID() == null;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public boolean isData() {
        return tableAttributes.isData();
    }

    /**
     * Nastavi aktualni hodnoty z prvku tabulky na point
     *
     * @param aeNodeDataPoint
     */
    private void setDataPointValues(AENodeDataPoint aeNodeDataPoint) {
        if (aeNodeDataPoint != null) {
            ENodeDataPointExchangeType generatedExchangeType = this.getGeneratedExchangeType();
            ENodeDataPointDataType generatedDataType = this.getGeneratedDataType();

            // A real point takes the row's tag, description and type. The tag is read back because
            // the point may adjust the name it is given.
            if (aeNodeDataPoint.isRealPoint()) {
                ENodeDataPoint point = aeNodeDataPoint.asRealPoint();

                point.setTagName(this.getTag());
                point.setDescription(this.getDescription());
                point.changePointType(generatedExchangeType, generatedDataType);
                String tagName = point.getTagName();

                setTag(tagName);

            } else { //reference
                ENodeDataPointReference point = aeNodeDataPoint.asReference();

                point.setMappingAcceptanceRequirement(IEC103.getAdditionalMappingAcceptanceRequirements());
                point.setRequiredDataType(generatedDataType);
                point.setRequiredExchangeType(generatedExchangeType);
                // A reference whose mapped exchange type no longer matches the required one is
                // unmapped, not kept with a conflicting type.
                if (point.getExchangeType() != point.getRequiredExchangeType()) {
                    point.removeMapping();
                }
            }
        }
    }

    @Override
    public int compareTo(IEC103TableRowInformation other) {
        return IEC103.comparatorTableRow.compare(this, other);
    }

    // POINT ASOCIACE
    /**
     * Listener zmen na datovem bodu. Urcen pro updatovani popisu/tagu
     */
    private final PropertyChangeListener propertyChangeListenerDataPoint = (PropertyChangeEvent pce) -> {
        associatedPointPropertyChanged(pce);
    };

    /**
     * Metoda řešící změny na datovém bodu.
     *
     * @param pce PropertyChangeEvent.
     */
    protected void associatedPointPropertyChanged(PropertyChangeEvent pce) {

        switch (pce.getPropertyName()) {
            // The "_OpenConfig" events and the plain events are handled the same way: the point's
            // value is copied into the row. A reference row's "tagName" copies nothing: the row only
            // reports that the tag it shows has changed.
            case "tagName_OpenConfig": //pokud dojde ke zmene v konfiguracih, danou hodnotu promitnu
                setTag(associatedPoint.getTagName());
                break;
            case "description_OpenConfig":
                setDescription(associatedPoint.getDescription());
                break;
            case "tagName":
                //protoze dochazi ke zmene tagu, ale je volano pouze setTag (a ne associatedPoint.setTagName()) je nutne promitnout zmenu z tagName na tag v tabulce
                if (associatedPoint.isRealPoint()) {
                    setTag(associatedPoint.getTagName());
                } else { // old: the tag the row showed, also when the reference has just been unmapped
                    propertyChangeSupport.firePropertyChange(PROP_TAG, pce.getOldValue(), getTag());
                }
                break;
            case "description":
                setDescription(associatedPoint.getDescription());
                break;
            case "refresh_OpenConfig":
                // Nedelat nic
                break;
        }

    }

    /**
     * Pokud informacni cislo patri k jinemu typ ID, nastavi typ ID podle informacniho cisla
     *
     * @param confirmPointChange
     */
    private void revalidateTypeID(Supplier<Boolean> confirmPointChange) {
        // The information number decides the type ID; with no information number, the type ID is
        // left alone.
        if (this.getInformationNumber() != null) {
            if (this.getTypeID() != this.getInformationNumber().getTypeID()) {
                this.setTypeID(this.getInformationNumber().getTypeID(), confirmPointChange);
            }
        }
    }

    /**
     * Pokud informacni cislo chybi nebo nepatri k aktualnimu typ ID, vybere prvni vhodne informacni cislo
     *
     * @param confirmPointChange
     */
    private void revalidateInformationNumber(Supplier<Boolean> confirmPointChange) {
        List<IEC103InformationNumber> choiceList = null;
        // The list is filled first with matches for both type ID and data type, and only if that
        // is empty with matches for type ID alone. If both lists are empty, the information number
        // stays as it is.
        boolean changeInformationNumber = this.getInformationNumber() == null && this.getTypeID() != null; //pokud je znam typ ID, ale neznam informacni cislo, je nutne zmenit informacni cislo
        changeInformationNumber = changeInformationNumber || this.getInformationNumber() != null && this.getInformationNumber().getTypeID() != this.getTypeID(); //pokud znam informacni cislo, ale to je pro jiny typ ID nez znam, tak je nutne informacni cislo zmenit

        if (changeInformationNumber) {
            if ((choiceList == null || choiceList.isEmpty()) && this.getDataObject() != null) {
                choiceList = IEC103InformationNumber.getWithTypeIDAndDataType(this.getTableAttributes(), this.getTypeID(), this.getDataObject().getDataPointType().getENodeDataPointDataType());
            }
            if ((choiceList == null || choiceList.isEmpty()) && this.getTypeID() != null) {
                choiceList = IEC103InformationNumber.getWithTypeID(this.getTypeID());
            }
            if (choiceList != null && !choiceList.isEmpty()) {
                // The free value is set to the same enum constant, so the saved value and the
                // value shown agree.
                this.setInformationNumber(choiceList.get(0), confirmPointChange); //nastavi hlavne informacni cislo
                this.setUInformationNumber(choiceList.get(0));
            }
        }
    }

    /**
     * Pokud je znam typ ID, nastavi data objekt
     *
     * @param confirmPointChange
     */
    private void revalidateDataObject(Supplier<Boolean> confirmPointChange) {

        // Candidates are chosen in order: the same data point type, then the associated point's
        // data type, then any object with the same data type, and last the first one available. If
        // no candidate is found, the data object becomes null.
        if (this.getTypeID() != null) {

            IEC103DataObject choice = null;

            if (choice == null) {
                // Rovnake datove body
                for (IEC103DataObject possibleDataObject : this.getInformationNumberforDataObject().getAvailableIEC103DataObjects(tableAttributes)) {
                    if (this.getDataObject() != null && this.getDataObject().getDataPointType() == possibleDataObject.getDataPointType()) {
                        choice = possibleDataObject;
                        break;
                    }
                }
            }
            if (choice == null) {
                // Rovnake datove typy
                for (IEC103DataObject possibleDataObject : this.getInformationNumberforDataObject().getAvailableIEC103DataObjects(tableAttributes)) {
                    if (this.getAssociatedPoint() != null && this.getAssociatedPoint().getDataType() == possibleDataObject.getDataPointType().getENodeDataPointDataType()) {
                        choice = possibleDataObject;
                        break;
                    }
                }
            }
            if (choice == null) {
                // Kompatibilní datové typy
                for (IEC103DataObject possibleDataObject : this.getInformationNumberforDataObject().getAvailableIEC103DataObjects(tableAttributes)) {
                    if (this.getDataObject() != null && (this.getDataObject().getDataPointType().getENodeDataPointDataType() == possibleDataObject.getDataPointType().getENodeDataPointDataType())) {
                        choice = possibleDataObject;
                        break;
                    }
                }
            }
            if (choice == null) {
                // Vyber prvni
                List<IEC103DataObject> availableIEC103DataPoints = this.getInformationNumberforDataObject().getAvailableIEC103DataObjects(tableAttributes);
                if (availableIEC103DataPoints.size() > 0) {
                    choice = availableIEC103DataPoints.get(0);
                }
            }

            this.setDataObject(choice, confirmPointChange);
        }
    }

    /**
     * Prizpusobi typ asociovaneho bodu typum generovanym z radku
     */
    private void revalidateAssociatedPointType() {
        // This does nothing when no point is associated. A changed type is forced onto the point
        // only once canChangeProperties has passed.
        if (this.getAssociatedPoint() != null) {
            if (this.getGeneratedDataType() != null && this.getGeneratedExchangeType() != null) {
                this.getAssociatedPoint().changePointType(this.getGeneratedExchangeType(), this.getGeneratedDataType());
            }
        }
    }

    /**
     * Zjisti, jestli je mozne zmenit aktualni radek na takovy jako otherRow
     *
     * @param otherRow
     * @param confirmPointChange
     * @return
     */
    private boolean canChangeProperties(IEC103TableRowInformation otherRow, Supplier<Boolean> confirmPointChange) {
        //Pokud existuje namapovany point:
        if (this.getAssociatedPoint() != null && this.getAssociatedPoint().isMapped()) {
            // A client point must match both the data type and the exchange type. A server
            // reference must match only the exchange type. The supplier is called only when
            // something differs, and it must not be null when a mapped point is present.
            if (this.tableAttributes.isClient()) {
                /*
                 * Pokud mam mapovaný bod a dojde pri mapovanem bodu ke zmene take datoveho typu nebo exchange typu,
                 * tak otestuju, jestli chce uzivatel zmenit data point
                 */
                return (this.getAssociatedPoint().getDataType() == otherRow.getGeneratedDataType()
                        && this.getAssociatedPoint().getExchangeType() == otherRow.getGeneratedExchangeType())
                        || confirmPointChange.get();

            } else {
                /*
                 * Pokud mam mapovaný bod a dojde pri mapovanem bodu ke zmene take exchange typu,
                 * tak otestuju, jestli chce uzivatel zmenit data point
                 */
                return (this.getAssociatedPoint().getExchangeType() == otherRow.getGeneratedExchangeType())
                        || confirmPointChange.get();
            }
        } else {
            return true;
        }
    }

    /**
     * Vraci index dataObjektu mezi dostupnymi dataObjekty, nebo -1
     *
     * @return
     */
    public int getDataObjectIndex() {
        if (this.getTypeID() == null || this.getDataObject() == null) {
            return -1;
        } else {
            // This index is what gets saved as dataObjectIndex, so any change to the order of the
            // available objects changes which object loads back.
            return this.getInformationNumberforDataObject().getAvailableIEC103DataObjects(tableAttributes).indexOf(this.getDataObject());
        }
    }

    public AENodeDataPoint getAssociatedPoint() {
        return associatedPoint;
    }

    public void setAssociatedPoint(AENodeDataPoint associatedPoint) {
        // The listener is removed from the old point first, so a replaced point can no longer
        // write into this row.
        if (this.associatedPoint != null) {
            this.associatedPoint.removePropertyChangeListener(propertyChangeListenerDataPoint);
            this.associatedPoint = null;
        }
        this.associatedPoint = associatedPoint;
        if (associatedPoint != null) {
            // The row's tag and description are taken from the new point before listening begins,
            // so the initial sync fires no events back to the point.
            setTag(associatedPoint.getTagName());
            setDescription(associatedPoint.getDescription());
            this.associatedPoint.addPropertyChangeListener(propertyChangeListenerDataPoint);
        }
    }

    public IEC103TableAttributes getTableAttributes() {
        return tableAttributes;
    }

    public void setTableAttributes(IEC103TableAttributes tableAttributes) {
        this.tableAttributes = tableAttributes;
    }

    public Integer getCyclicTransmissionTime() {
        return cyclicTransmissionTime;
    }

    public void setCyclicTransmissionTime(Integer cyclicTransmissionTime) {
        // Values are capped at 65535, the largest unsigned 16-bit value; for example 70000 becomes
        // 65535.
        if (cyclicTransmissionTime != null && cyclicTransmissionTime > 65535) {
            cyclicTransmissionTime = 65535;
        }
        Integer oldCyclicTransmissionTime = this.cyclicTransmissionTime;
        this.cyclicTransmissionTime = cyclicTransmissionTime;
        propertyChangeSupport.firePropertyChange(PROP_CYCLICTRANSMISSIONTIME, oldCyclicTransmissionTime, cyclicTransmissionTime);
    }

    public IEC103DataClass getDataClass() {
        return dataClass;
    }

    public void setDataClass(IEC103DataClass dataClass) {
        IEC103DataClass oldDataClass = this.dataClass;
        this.dataClass = dataClass;
        propertyChangeSupport.firePropertyChange(PROP_DATACLASS, oldDataClass, dataClass);
    }

    public IEC103DataObject getDataObject() {
        return dataObject;
    }

    /**
     * Nastavi hodnotu dataObject
     *
     * @param dataObject
     */
    public void setDataObject(IEC103DataObject dataObject, Supplier<Boolean> confirmPointChange) {
        Object oldValue = this.dataObject;
        // The dummy row goes through changeProperties, so a refused change leaves this row
        // unchanged and fires no event.
        if (!Objects.equals(dataObject, this.dataObject)) {
            IEC103TableRowInformation tempRow = this.getDummy(this); //vytvoreni dummy prvku
            tempRow.dataObject = dataObject;
            //zkopiruju zmenu
            if (this.changeProperties(tempRow, confirmPointChange)) {
                propertyChangeSupport.firePropertyChange(PROP_DATAOBJECT, oldValue, this.dataObject);
            }
        }
    }

    public IEC103TypeID getTypeID() {
        return typeID;
    }

    public void setTypeID(IEC103TypeID typeID, Supplier<Boolean> confirmPointChange) {
        Object oldValue = this.typeID;
        if (!Objects.equals(typeID, this.typeID)) {
            IEC103TableRowInformation tempRow = this.getDummy(this); //vytvoreni dummy prvku
            tempRow.typeID = typeID; //nastavim novou hodnotu
            // Changing the type ID can make the information number invalid, so a matching one is
            // picked on the copy before anything is committed.
            tempRow.revalidateInformationNumber(confirmPointChange); //pokud k zmene typeID dojde, vyhledam novy infoNumber
            //zkopiruju zmenu
            if (this.changeProperties(tempRow, confirmPointChange)) {
                propertyChangeSupport.firePropertyChange(PROP_TYPEID, oldValue, this.typeID);
            }
        }
    }

    public IEC103InformationNumber getInformationNumber() {
        return informationNumber;
    }

    public IEC103InformationNumber getInformationNumberforDataObject() {
        if (this.getInformationNumber() == null) {
            // Falls back to the first available number. This throws if getAvailable returns an
            // empty list.
            return IEC103InformationNumber.getAvailable(this).get(0);
        } else {
            return this.getInformationNumber();
        }
    }

    /**
     * Nastavi hodnotu informationNumber
     *
     * @param informationNumber
     * @param confirmPointChange
     */
    public void setInformationNumber(IEC103InformationNumber informationNumber, Supplier<Boolean> confirmPointChange) {
        Object oldValue = this.informationNumber;
        if (!Objects.equals(informationNumber, this.informationNumber)) {
            IEC103TableRowInformation tempRow = this.getDummy(this); //vytvoreni dummy prvku
            tempRow.informationNumber = informationNumber;
            //v techto funkcich se upravuji dataObjekty, protoze soucast jednoho zmenoveho objektu jsou prave dva nasledovne parametry
            tempRow.revalidateTypeID(confirmPointChange); //pokud k zmene informationNumber dojde, vyhledam novy typeID
            tempRow.revalidateDataObject(confirmPointChange); //pokud k zmene informationNumber dojde, tak mohu mit na vyber jinak nastaveny datobjekt
            //zkopiruju zmenu
            if (this.changeProperties(tempRow, confirmPointChange)) {
                propertyChangeSupport.firePropertyChange(PROP_INFORMATIONNUMBER, oldValue, this.informationNumber);
            }
        }
    }

    public IEC103FunctionType getFunctionType() {
        return functionType;
    }

    public void setFunctionType(IEC103FunctionType functionType) {
        IEC103FunctionType oldFunctionType = this.functionType;
        this.functionType = functionType;
        propertyChangeSupport.firePropertyChange(PROP_FUNCTIONTYPE, oldFunctionType, functionType);
    }

    public void setUFunctionType(Object uFunctionType) {
        Object oldValue = this.uFunctionType;
        this.uFunctionType = uFunctionType;
        propertyChangeSupport.firePropertyChange(PROP_FUNCTIONTYPE, oldValue, this.uFunctionType);
    }

    public Object getUFunctionType() {
        return uFunctionType;
    }

    public void setUInformationNumber(Object uInformationNumber) {
        Object oldValue = this.uInformationNumber;
        this.uInformationNumber = uInformationNumber;
        propertyChangeSupport.firePropertyChange(PROP_INFORMATIONNUMBER, oldValue, this.uInformationNumber);
    }

    public Object getUInformationNumber() {
        return uInformationNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String oldDescription = this.description;
        if (this.getAssociatedPoint() != null && this.getAssociatedPoint().isRealPoint()) {
            this.getAssociatedPoint().asRealPoint().setDescription(description);
            this.description = this.getAssociatedPoint().getDescription();
        } else {
            this.description = description;
        }
        propertyChangeSupport.firePropertyChange(PROP_DESCRIPTION, oldDescription, this.description);
    }

    public String getTag() {
        if (this.getAssociatedPoint() != null) { //pokud existuje asociovany point, tag vzdy zobrazuje jeho tag
            return this.getAssociatedPoint().getTagName();
        } else {
            return tag;
        }
    }

    public void setTag(String tag) {
        String oldTag = this.tag;
        if (this.getAssociatedPoint() != null) { // pokud existuje asociovany point, tag se bere z nej
            if (this.getAssociatedPoint().isRealPoint()) {
                // A reference point keeps its own tag: this.tag is left unchanged, and the event
                // reports the target's tag that the row shows.
                this.getAssociatedPoint().asRealPoint().setTagName(tag);
                this.tag = this.getAssociatedPoint().getTagName();
            }
        } else {
            this.tag = tag;
        }
        propertyChangeSupport.firePropertyChange(PROP_TAG, oldTag, getTag());
    }

    @Override
    public String toString() {
        return "IEC103TableRowInformation{" + "tag=" + tag + ", description=" + description + ", functionType=" + functionType + ", informationNumber=" + informationNumber + ", typeID=" + typeID + ", dataObject=" + dataObject + '}';
    }

    public Element saveToXMLElement(Document document, Element element, IENodeModuleConfigurer eNodeModuleConfigurer) {

        if (this.associatedPoint != null) {
            element.appendChild(eNodeModuleConfigurer.saveDataPoint(this.associatedPoint,
                    document, document.createElement("associatedPoint")));
        }

        // The raw tag field is saved, not getTag, so when a point exists its tag is stored in the
        // associatedPoint child element.
        element.setAttribute("tag", "" + this.tag);
        element.setAttribute("description", "" + this.description);
        element.setAttribute("functionType", "" + saveHandler(this.uFunctionType, this.functionType));
        element.setAttribute("informationNumber", "" + saveHandler(this.uInformationNumber, this.informationNumber));
        // A type ID that is not set is saved as "CLASS_1", and loading that name as an
        // IEC103TypeID may not give back null.
        element.setAttribute("typeID", "" + saveStringEnum(this.typeID));
        // An empty string here means no type ID or no data object; loading then leaves dataObject null.
        element.setAttribute("dataObjectIndex", "" + this.saveStringDataObject(this.dataObject));
        element.setAttribute("dataClass", "" + saveStringEnum(this.dataClass));
        element.setAttribute("cyclicTransmissionTime", "" + this.cyclicTransmissionTime);

        return element;
    }

    public boolean isInteger(Object value) {
        try {
            if (value == null) {
                return false;
            }
            String str = value.toString();
            int num = Integer.parseInt(str);

            // Only whole numbers from 0 to 255 count, the range of one byte; "256" or "-1" give
            // false.
            if (num > -1 && num < 256) {
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private String saveHandler(Object objectValue, Enum enumValue) {
        if (enumValue == null && objectValue == null) {
            return "";
        } else if (enumValue != null) {
            return saveStringEnum(enumValue);
        }
        // Used only when the enum value is null, so a free numeric value is written as its text.
        return objectValue.toString();
    }

    private String saveStringEnum(Enum enumValue) {
        return enumValue == null ? "CLASS_1" : enumValue.name();
    }

    public void loadFromXMLElement(Element element, IENodeModule ownerModule, IENodeModuleConfigurer eNodeModuleConfigurer) {
        Element eAssociatedPoint = XMLHelper.getChildElementByTagName(element, "associatedPoint");
        AENodeDataPoint associatedPoint = null;
        if (eAssociatedPoint != null) {
            associatedPoint = eNodeModuleConfigurer.loadDataPointSkeleton(eAssociatedPoint, ownerModule);
        }

        try {

            tag = element.getAttribute("tag");

            description = element.getAttribute("description");

            uFunctionType = loadStringObject(IEC103FunctionType.class, element.getAttribute("functionType"));
            uInformationNumber = loadStringObject(IEC103InformationNumber.class, element.getAttribute("informationNumber"));

            typeID = loadStringEnum(IEC103TypeID.class, element.getAttribute("typeID"));
            // This depends on typeID and informationNumber having been loaded on the lines above,
            // because the index is looked up in their list of available objects.
            dataObject = loadStringDataObject(element.getAttribute("dataObjectIndex"));
            dataClass = loadStringEnum(IEC103DataClass.class, element.getAttribute("dataClass"));

            try {
                // If the attribute is missing or not a number, the value is left unchanged and its
                // default of 1000 stays.
                cyclicTransmissionTime = Integer.valueOf(element.getAttribute("cyclicTransmissionTime"));
            } catch (NumberFormatException e) {

            }

        } catch (RuntimeException ex) {
            ex.printStackTrace();

        }

        // The point is attached last, so its tag and description replace the ones just loaded.
        setAssociatedPoint(associatedPoint);
    }

    private String loadStringObject(Class enumType, String name) {
        if (name.isEmpty()) {
            // An empty function type clears functionType; an empty information number leaves it.
            if (enumType.equals(IEC103FunctionType.class)) {
                this.setFunctionType(null);
            }
            return null;
        } else if (isInteger(name)) {
            // A numeric value is kept only as the free value, and the enum field is not touched.
            return name;
        } else if (enumType.equals(IEC103FunctionType.class)) {
            functionType = (IEC103FunctionType) loadStringEnum(enumType, name);
        } else {
            informationNumber = (IEC103InformationNumber) loadStringEnum(enumType, name);
        }
        return loadStringEnum(enumType, name) == null ? null : loadStringEnum(enumType, name).toString();
    }

    private <T extends Enum<T>> T loadStringEnum(Class<T> enumType, String name) {
        if (name.isEmpty()) {
            return null;
        } else {
            try {
                return Enum.valueOf(enumType, name);
            } catch (Exception ex) {
                return null;
            }
        }
    }

    private String saveStringDataObject(IEC103DataObject dataObject) {
        if (this.getTypeID() != null && dataObject != null) {
            int index = this.getInformationNumberforDataObject().getAvailableIEC103DataObjects(tableAttributes).indexOf(dataObject);
            return "" + index;
        } else {
            return "";
        }
    }

    public IEC103DataObject loadStringDataObject(String stringValue) {
        if (stringValue.isEmpty()) {
            return null;
        } else {
            // A negative index or one past the end throws here, and the surrounding catch in
            // loadFromXMLElement prints the error and skips the remaining fields.
            int index = Integer.valueOf(stringValue);
            return this.getInformationNumberforDataObject().getAvailableIEC103DataObjects(tableAttributes).get(index);
        }
    }

    // Listeners
    private final transient PropertyChangeSupport propertyChangeSupport = new ENodePropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public static boolean tryModifyRows(ArrayList<IEC103TableRowInformation> selectedRows, ArrayList<IEC103TableRowInformation> newRows, Supplier<Boolean> acceptanceRequirement) {
        //preverim, jestli je mozne zmenit vse.. pokud je mozne zmenit vse, tak vse provedu.
        boolean doChange = true;
        // Every row is checked before any row changes, so either all rows change or none do.
        // newRows must be at least as long as selectedRows. The confirmation can be asked once for
        // each mapped row whose types differ, in the check; the change then asks no more.
        for (int i = 0; i < selectedRows.size(); i++) {
            if (!selectedRows.get(i).canChangeProperties(newRows.get(i), acceptanceRequirement)) {
                doChange = false;
            }
        }
        if (doChange) {
            for (int i = 0; i < selectedRows.size(); i++) {
                selectedRows.get(i).changeProperties(newRows.get(i), () -> true);
            }
        }
        return doChange;
    }

}
