package enode.iec103;

import enode.iec103.table.IEC103TableRowInformation;

/**
 * This is a wrapper between an IED and an IEC103TableRowInformation within that IED.
 */
public class IEC103ORTItem {

    /**
     * Pairs one IED with one of its table rows so the point can be written with its owner.
     */
    private final IEC103IED ied;
    private final IEC103TableRowInformation rowInformation;

    public IEC103ORTItem(IEC103IED setCanIED, IEC103TableRowInformation rowInformation){
        this.ied = setCanIED;
        this.rowInformation = rowInformation;
    }

    public IEC103IED getIED(){
        return this.ied;
    }

    public IEC103TableRowInformation getRowInformation(){
        return this.rowInformation;
    }

    /**
     * Returns the number of elements in this single point; always 1.
     */
    public int getInfoCount(){
        return 1;
    }

    public int getElementIndex(){
        // Turns the zero-based data object index into a one-based one, so index 0 gives 1.
        return this.rowInformation.getDataObjectIndex() + 1;
    }

}
