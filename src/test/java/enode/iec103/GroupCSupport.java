package enode.iec103;

import enode.common.interfac.IENodeModule;
import enode.iec103.gui.IEC103IEDPanel;
import enode.iec103.gui.IEC103TableContainerPanel;
import enode.iec103.table.IEC103TableColumnEnum;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/** Test support for group C: drives a module's panel the way a user does. */
final class GroupCSupport {

    private GroupCSupport() {
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        Ui.onEdt(() -> result.set(call.call()));
        return result.get();
    }

    static JTabbedPane tabs(IENodeModule module) {
        return Ui.find(module.getPanel(), JTabbedPane.class, t -> true);
    }

    /** Tab 0 is Settings, tab n the n-th IED. */
    static IEC103IEDPanel ied(IENodeModule module, int n) {
        return (IEC103IEDPanel) tabs(module).getComponentAt(n);
    }

    static Container settings(IENodeModule module) {
        return (Container) tabs(module).getComponentAt(0);
    }

    static JButton button(Container root, String name) {
        return Ui.find(root, JButton.class, b -> name.equals(b.getName()));
    }

    static JSpinner named(Container root, String name) {
        return Ui.find(root, JSpinner.class, s -> name.equals(s.getName()));
    }

    /** The spinner on the same line as the label (the client settings spinners have no names). */
    static JSpinner beside(Container panel, String label) {
        panel.setSize(800, 600);
        panel.doLayout();
        JLabel l = Ui.find(panel, JLabel.class, x -> label.equals(x.getText()));
        int y = l.getY() + l.getHeight() / 2;
        return Ui.find(panel, JSpinner.class, s -> s.getY() <= y && y < s.getY() + s.getHeight());
    }

    static JTable table(IEC103TableContainerPanel panel) {
        return Ui.find(panel, JTable.class, t -> true);
    }

    /** Edits a cell as the table's editor does. */
    static void set(JTable table, int row, IEC103TableColumnEnum column, Object value) {
        table.setValueAt(value, row, table.convertColumnIndexToView(column.ordinal()));
    }

    /** Adds a client row with "+1" and completes it by cell edits. */
    static void addClientRow(IEC103TableContainerPanel panel, String tag, IEC103FunctionType functionType,
            IEC103InformationNumber informationNumber) throws Exception {
        Ui.onEdt(() -> {
            button(panel, "jButtonPlusOne").doClick();
            JTable table = table(panel);
            int row = table.getRowCount() - 1;
            set(table, row, IEC103TableColumnEnum.TAG, tag);
            set(table, row, IEC103TableColumnEnum.FUNCTION_TYPE, functionType);
            set(table, row, IEC103TableColumnEnum.INFORMATION_NUMBER, informationNumber);
        });
    }

    /** Clicks Add on a server table and picks the host's mapping candidates with these tags. */
    static void mapReferences(IEC103TableContainerPanel panel, String... tags) throws Exception {
        Ui.withDialog(() -> button(panel, "jButtonAdd").doClick(), dialog -> {
            JList<?> list = Ui.find(dialog, JList.class, l -> "mappingCandidates".equals(l.getName()));
            List<Integer> picked = new ArrayList<>();
            for (String tag : tags) {
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    if (tag.equals(list.getModel().getElementAt(i).toString())) {
                        picked.add(i);
                    }
                }
            }
            list.setSelectedIndices(picked.stream().mapToInt(Integer::intValue).toArray());
            Ui.click(dialog, "OK");
        });
    }
}
