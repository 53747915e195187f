/*
 * Records whether a table holds data or commands and whether it sits on the client or server side,
 * both fixed at construction, plus an editing mode that starts at NORMAL and can be changed later.
 */
package enode.iec103.table;

public class IEC103TableAttributes {
    private final boolean data;
    private final boolean client;
    private TableEditingMode tableEditingMode;

    public IEC103TableAttributes(boolean isDataNotCommand, boolean isClient) {
        this.data = isDataNotCommand;
        this.client = isClient;
        this.tableEditingMode = TableEditingMode.NORMAL;

    }

    /**
     * Copies both flags through the main constructor, then overwrites the NORMAL mode that
     * constructor sets with the source's current mode.
     */
    public IEC103TableAttributes(IEC103TableAttributes toCopy) {
        this(toCopy.data, toCopy.client);
        this.tableEditingMode = toCopy.tableEditingMode;
    }

    public boolean isData() {
        return data;
    }

    public boolean isCommand() {
        return !isData();
    }

    public boolean isClient() {
        return client;
    }

    public boolean isServer() {
        return !isClient();
    }

    /** Client tables produce client points. */
    public boolean producesClientPoints() {
        return isClient();
    }

    public TableEditingMode getTableEditingMode() {
        return tableEditingMode;
    }

    public void setTableEditingMode(TableEditingMode tableEditingMode) {
        this.tableEditingMode = tableEditingMode;
    }

    public enum TableEditingMode {
        NORMAL,
        PREVIEW_NEW_ROWS
    }

}
