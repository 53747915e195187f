package enode.iec103;

import enode.common.interfac.IENodeModule;
import enode.host.ExampleHost;
import enode.iec103.gui.IEC103IEDPanel;
import enode.iec103.gui.IEC103TableContainerPanel;
import enode.iec103.table.IEC103TableColumnEnum;
import enode.iec103.table.IEC103TableModel;
import enode.iec103.table.IEC103TableRowInformation;

import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/** Test support: drives a module's panels (tabs, IED tables, buttons, cells and dialogs) the way a user does. */
final class Panels {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Panels() {
    }

    /**
     * Runs the call on the event dispatch thread and hands back its result. The AtomicReference
     * carries the value out of the lambda, which cannot assign a local.
     */
    static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        Ui.onEdt(() -> result.set(call.call()));
        return result.get();
    }

    static JTabbedPane tabs(IENodeModule module) {
        // Takes the first JTabbedPane found under the module panel, which is assumed to be the
        // module's tab pane.
        return Ui.find(module.getPanel(), JTabbedPane.class, t -> true);
    }

    /** Clicks the "+" button, the tab component of the module tab pane's last tab. */
    static void clickAdd(JTabbedPane tabs) {
        // The cast throws ClassCastException if the last tab's component is not a button. The name
        // check rejects any other button.
        JButton add = (JButton) tabs.getTabComponentAt(tabs.getTabCount() - 1);
        if (!"addItemButton".equals(add.getName())) {
            throw new AssertionError("No add button");
        }
        add.doClick();
    }

    /** Clicks the close button on the title of this tab. */
    static void clickClose(JTabbedPane tabs, int tab) {
        // The tab component is a container that holds both the title and the close button.
        press((Container) tabs.getTabComponentAt(tab), "closeItemButton");
    }

    /** Tab 0 is Settings, tab n the n-th IED (a server's one IED on tab 1). */
    static IEC103IEDPanel ied(IENodeModule module, int tab) {
        // The cast fails for tab 0 (Settings) and for the "+" tab.
        return (IEC103IEDPanel) tabs(module).getComponentAt(tab);
    }

    /** The data table panel (else the commands table panel) of the IED on this tab. */
    static IEC103TableContainerPanel tables(IENodeModule module, int tab, boolean data) {
        IEC103IEDPanel panel = ied(module, tab);
        return data ? panel.getSetCanTableContainerPanelData() : panel.getSetCanTableContainerPanelCommands();
    }

    /** The model of the module's first IED (the module keeps its model private). */
    static IEC103IED firstIedModel(IENodeModule module) throws ReflectiveOperationException {
        // The field is looked up by name, so renaming it breaks this at run time rather than at
        // compile time.
        Field field = ENodeModuleIEC103.class.getDeclaredField("mainModel");
        field.setAccessible(true);
        return ((IEC103MainModel) field.get(module)).getIEDs().get(0);
    }

    static Container settings(IENodeModule module) {
        return (Container) tabs(module).getComponentAt(0);
    }

    static JSpinner named(Container root, String name) {
        return Ui.find(root, JSpinner.class, s -> name.equals(s.getName()));
    }

    /** The spinner on the same line as the label (the client settings spinners have no names). */
    static JSpinner beside(Container panel, String label) {
        // Components have no positions until they are laid out. The fixed size gives the layout
        // room for every line.
        panel.setSize(800, 600);
        panel.doLayout();
        JLabel l = Ui.find(panel, JLabel.class, x -> label.equals(x.getText()));
        // The label's vertical middle. For a label at y 40 with height 20 this is 50, which
        // matches a spinner spanning y 45 to 67.
        int y = l.getY() + l.getHeight() / 2;
        return Ui.find(panel, JSpinner.class, s -> s.getY() <= y && y < s.getY() + s.getHeight());
    }

    /** Clicks the button of this name (jButtonAdd, jButtonPlusOne, ...). */
    static void press(Container container, String name) {
        Ui.find(container, JButton.class, b -> name.equals(b.getName())).doClick();
    }

    static JTable table(Container container) {
        return Ui.find(container, JTable.class, t -> true);
    }

    static ArrayList<IEC103TableRowInformation> rows(JTable table) {
        return ((IEC103TableModel) table.getModel()).getModelInformation();
    }

    static int column(JTable table, IEC103TableColumnEnum column) {
        // Converts the model column to the view column, because JTable.setValueAt takes view
        // coordinates; with moved columns the model index would hit the wrong cell.
        return table.convertColumnIndexToView(column.getColumnIndex());
    }

    /** Edits a cell as the table's editor does. */
    static void set(JTable table, int row, IEC103TableColumnEnum column, Object value) {
        table.setValueAt(value, row, column(table, column));
    }

    /** Adds a client row with "+1" and completes it by cell edits. */
    static void addClientRow(IEC103TableContainerPanel panel, String tag, IEC103FunctionType functionType,
            IEC103InformationNumber informationNumber) throws Exception {
        Ui.onEdt(() -> {
            press(panel, "jButtonPlusOne");
            JTable table = table(panel);
            // The new row is taken to be the last one.
            int row = table.getRowCount() - 1;
            set(table, row, IEC103TableColumnEnum.TAG, tag);
            set(table, row, IEC103TableColumnEnum.FUNCTION_TYPE, functionType);
            set(table, row, IEC103TableColumnEnum.INFORMATION_NUMBER, informationNumber);
        });
    }

    /** Adds rows with +1, each copied from the row before (the first given a function type), so each on a free address. */
    static void plusOnes(IEC103TableContainerPanel container, int count) {
        JTable table = table(container);
        for (int i = 0; i < count; i++) {
            press(container, "jButtonPlusOne");
            int last = table.getRowCount() - 1;
            // Only the first row needs a function type. Later rows copy the selected row before
            // them.
            if (last == 0) {
                set(table, 0, IEC103TableColumnEnum.FUNCTION_TYPE, IEC103FunctionType.DISTANCE_PROTECTION);
            }
            // The row selected here is the one the next +1 copies.
            table.setRowSelectionInterval(last, last);
        }
    }

    /** Starts the cell's combo editor and returns the combo (choosing an item ends the edit). */
    static JComboBox<?> editCombo(JTable table, int row, IEC103TableColumnEnum column) {
        // editCellAt returns false for a cell that cannot be edited, which otherwise would leave
        // no editor component.
        if (!table.editCellAt(row, column(table, column))) {
            throw new AssertionError("Cell not editable: " + column);
        }
        return (JComboBox<?>) table.getEditorComponent();
    }

    /** Chooses the value in the cell's combo editor, as a user would. */
    static void choose(JTable table, int row, IEC103TableColumnEnum column, Object value) {
        JComboBox<?> combo = editCombo(table, row, column);
        // A non-editable combo is given only values it lists. Any other value leaves the editor's
        // starting item selected.
        if (combo.isEditable() || items(combo).contains(value)) {
            combo.setSelectedItem(value);
        }
        // Choosing an item may already have ended the edit, and getCellEditor is null once editing
        // has stopped.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    static ArrayList<Object> items(JComboBox<?> combo) {
        ArrayList<Object> items = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.add(combo.getItemAt(i));
        }
        return items;
    }

    /** Presses Add on a server table and maps the host's mapping candidates at these indices. */
    static void mapReferences(IEC103TableContainerPanel server, int... indices) throws Exception {
        mapReferences(server, candidates -> indices);
    }

    /** Presses Add on a server table and maps the host's mapping candidates with these tags. */
    static void mapReferences(IEC103TableContainerPanel server, String... tags) throws Exception {
        // Candidates are matched on their toString. A tag with no match is skipped, and every
        // candidate with a matching tag is selected.
        mapReferences(server, candidates -> IntStream.range(0, candidates.getModel().getSize())
                .filter(i -> Arrays.asList(tags).contains(candidates.getModel().getElementAt(i).toString())).toArray());
    }

    private static void mapReferences(IEC103TableContainerPanel server, Function<JList<?>, int[]> choice) throws Exception {
        Ui.withDialog(() -> press(server, "jButtonAdd"), closing(dialog -> {
            JList<?> candidates = Ui.find(dialog, JList.class, l -> "mappingCandidates".equals(l.getName()));
            // An empty index array selects nothing.
            candidates.setSelectedIndices(choice.apply(candidates));
            Ui.click(dialog, "OK");
        }));
    }

    /** The answer, then the dialog closed even when the answer fails (so the test cannot hang). */
    static Consumer<JDialog> closing(Consumer<JDialog> answer) {
        // The dialog is disposed even when the answer throws, so the waiting action can return.
        return dialog -> {
            try {
                answer.accept(dialog);
            } finally {
                dialog.dispose();
            }
        };
    }

    /** Ui.withDialog for use inside an answer (the nested dialog is closed when its answer fails). */
    static void nested(Ui.Action action, Consumer<JDialog> answer) {
        try {
            Ui.withDialog(action, closing(answer));
        } catch (Exception e) {
            // Wraps checked exceptions, because a Consumer answer cannot throw them.
            throw new AssertionError(e);
        }
    }

    /** The module as the host saves it. */
    static Element save(ExampleHost host, IENodeModule module) throws Exception {
        // Uses a new empty document for each save.
        return module.saveToXMLElement(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument(), host);
    }
}
