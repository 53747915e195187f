package enode.iec103;

import enode.common.interfac.IENodeModule;
import enode.iec103.gui.IEC103TableContainerPanel;
import enode.iec103.table.IEC103TableColumnEnum;
import enode.iec103.table.IEC103TableModel;
import enode.iec103.table.IEC103TableRowInformation;

import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;

/** Test support for the IED tab tests: the first IED of a module, its tables, buttons and cells. */
final class IedTableSupport {

    /** The module's first IED (the module keeps its model private). */
    static IEC103IED ied(IENodeModule module) throws ReflectiveOperationException {
        Field field = ENodeModuleIEC103.class.getDeclaredField("mainModel");
        field.setAccessible(true);
        return ((IEC103MainModel) field.get(module)).getIEDs().get(0);
    }

    static IEC103TableContainerPanel data(IENodeModule module) throws ReflectiveOperationException {
        return ied(module).getPanel().getSetCanTableContainerPanelData();
    }

    static JTable table(Container container) {
        return Ui.find(container, JTable.class, t -> true);
    }

    static ArrayList<IEC103TableRowInformation> rows(JTable table) {
        return ((IEC103TableModel) table.getModel()).getModelInformation();
    }

    /** Clicks the table button of this name (jButtonAdd, jButtonPlusOne, ...). */
    static void press(Container container, String name) {
        Ui.find(container, JButton.class, b -> name.equals(b.getName())).doClick();
    }

    static int column(JTable table, IEC103TableColumnEnum column) {
        return table.convertColumnIndexToView(column.getColumnIndex());
    }

    static void set(JTable table, int row, IEC103TableColumnEnum column, Object value) {
        table.setValueAt(value, row, column(table, column));
    }

    /** Adds rows with +1, each copied from the row before (the first given a function type), so each on a free address. */
    static void plusOnes(IEC103TableContainerPanel container, int count) {
        JTable table = table(container);
        for (int i = 0; i < count; i++) {
            press(container, "jButtonPlusOne");
            int last = table.getRowCount() - 1;
            if (last == 0) {
                set(table, 0, IEC103TableColumnEnum.FUNCTION_TYPE, IEC103FunctionType.DISTANCE_PROTECTION);
            }
            table.setRowSelectionInterval(last, last);
        }
    }

    /** Starts the cell's combo editor and returns the combo (choosing an item ends the edit). */
    static JComboBox<?> editCombo(JTable table, int row, IEC103TableColumnEnum column) {
        if (!table.editCellAt(row, column(table, column))) {
            throw new AssertionError("Cell not editable: " + column);
        }
        return (JComboBox<?>) table.getEditorComponent();
    }

    /** Chooses the value in the cell's combo editor, as a user would. */
    static void choose(JTable table, int row, IEC103TableColumnEnum column, Object value) {
        JComboBox<?> combo = editCombo(table, row, column);
        if (combo.isEditable() || items(combo).contains(value)) {
            combo.setSelectedItem(value);
        }
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    /** Presses the server data table's Add button and maps these of the host's candidates. */
    static void map(IENodeModule server, int... indices) throws Exception {
        IEC103TableContainerPanel data = data(server);
        Ui.withDialog(() -> press(data, "jButtonAdd"), closing(dialog -> {
            Ui.find(dialog, JList.class, l -> "mappingCandidates".equals(l.getName())).setSelectedIndices(indices);
            Ui.click(dialog, "OK");
        }));
    }

    /** The answer, then the dialog closed even when the answer fails (so the test cannot hang). */
    static Consumer<JDialog> closing(Consumer<JDialog> answer) {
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
            throw new AssertionError(e);
        }
    }

    static ArrayList<Object> items(JComboBox<?> combo) {
        ArrayList<Object> items = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.add(combo.getItemAt(i));
        }
        return items;
    }
}
