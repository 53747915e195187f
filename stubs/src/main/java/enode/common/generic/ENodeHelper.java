// Stand-in for the host platform: helpers shared by the host's modules.
package enode.common.generic;

import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleLogEvent;
import enode.common.interfac.IENodeModule;
import enode.common.treenode.ENodeTreeNode;
import enode.common.treenode.ENodeTreeNodeType;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatter;

public class ENodeHelper {

    /** Installs a number model on a spinner; setDefaultValue and reinstall replace a value that is out of range. */
    public static class SpinnerModelValues {
        private final JSpinner spinner;
        private final int min;
        private final int max;
        private final int step;
        private final boolean hideGrouping;
        private final boolean commitOnValidEdit;
        private int defaultValue;

        SpinnerModelValues(JSpinner spinner, int min, int max, int step, boolean hideGrouping, boolean commitOnValidEdit) {
            this.spinner = spinner;
            this.min = min;
            this.max = max;
            this.step = step;
            this.hideGrouping = hideGrouping;
            this.commitOnValidEdit = commitOnValidEdit;
            this.defaultValue = min;
        }

        public SpinnerModelValues setDefaultValue(int defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        /** Keeps the spinner's value when it is a number in range, otherwise takes the default. */
        public SpinnerModelValues reinstall() {
            Object current = spinner.getValue();
            int value = current instanceof Number && ((Number) current).intValue() >= min && ((Number) current).intValue() <= max
                    ? ((Number) current).intValue() : defaultValue;
            spinner.setModel(new SpinnerNumberModel(value, min, max, step));
            if (hideGrouping) {
                spinner.setEditor(new JSpinner.NumberEditor(spinner, "#"));
            }
            JFormattedTextField field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
            if (field.getFormatter() instanceof DefaultFormatter) {
                ((DefaultFormatter) field.getFormatter()).setCommitsOnValidEdit(commitOnValidEdit);
            }
            return this;
        }
    }

    public static SpinnerModelValues setSpinnerModelValues(JSpinner spinner, int min, int max, int step, boolean hideGrouping, boolean commitOnValidEdit) {
        return new SpinnerModelValues(spinner, min, max, step, hideGrouping, commitOnValidEdit).reinstall();
    }

    /** Keeps what is typed into the spinner within min and max: a number outside is replaced by the nearest bound. */
    public static void JSpinnerKeyListener(JSpinner spinner, int min, int max) throws IOException {
        if (!(spinner.getEditor() instanceof JSpinner.DefaultEditor)) {
            throw new IOException("Spinner has no text editor");
        }
        JFormattedTextField field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                try {
                    long typed = Long.parseLong(field.getText().trim());
                    if (typed < min || typed > max) {
                        int bounded = (int) Math.max(min, Math.min(max, typed));
                        field.setText(String.valueOf(bounded));
                        spinner.setValue(bounded);
                    }
                } catch (NumberFormatException ex) {
                    // not a number yet: the formatter refuses it on commit
                }
            }
        });
    }

    /** Orders two comparable values; a null value is placed by nullOrder (-1 first, 1 last). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compareObjects(Comparable first, Comparable other, int nullOrder) {
        if (first == null || other == null) {
            return first == other ? 0 : (first == null ? nullOrder : -nullOrder);
        }
        return first.compareTo(other);
    }

    /** Text to an Integer, or to the enum constant whose toString or name matches; otherwise the text itself. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object convertToObjectType(String text, Class<?> type) {
        if (type == Integer.class) {
            try {
                return Integer.valueOf(text.trim());
            } catch (NumberFormatException e) {
                return text;
            }
        }
        if (type.isEnum()) {
            return convertToObjectType(text, (List) java.util.Arrays.asList(type.getEnumConstants()));
        }
        return text;
    }

    /** The item whose toString (or, for an enum, name) is the text; otherwise the text itself. */
    public static Object convertToObjectType(String text, List<?> items) {
        for (Object item : items) {
            if (item.toString().equals(text) || (item instanceof Enum && ((Enum<?>) item).name().equals(text))) {
                return item;
            }
        }
        return text;
    }

    /** Moves the selected indices of list one step and returns their new indices; a block at the end stays. */
    public static <T> ArrayList<Integer> moveUpDown(List<T> list, List<Integer> selected, boolean moveUp) {
        ArrayList<Integer> order = new ArrayList<>(selected);
        Collections.sort(order);
        if (!moveUp) {
            Collections.reverse(order);
        }
        int direction = moveUp ? -1 : 1;
        ArrayList<Integer> newIndices = new ArrayList<>();
        for (int index : order) {
            int target = index + direction;
            if (target >= 0 && target < list.size() && !newIndices.contains(target)) {
                Collections.swap(list, index, target);
                newIndices.add(target);
            } else {
                newIndices.add(index);
            }
        }
        Collections.sort(newIndices);
        return newIndices;
    }

    public static ENodeModuleEvent newLogEvent(Object source, Level level, String message, Throwable exception) {
        return new ENodeModuleLogEvent(source, level, message, exception);
    }

    /** Closes the window as its close button would. */
    public static void closeWindow(Window window) {
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
    }

    public static void addCloseOperation(AbstractButton button, Window window) {
        button.addActionListener(e -> closeWindow(window));
    }

    public static void addEscapeCloseOperation(JDialog dialog) {
        dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
        dialog.getRootPane().getActionMap().put("close", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                closeWindow(dialog);
            }
        });
    }

    /** The first module of module's class below its device node, in tree order (module itself if it has no device). */
    public static IENodeModule getFirstOfProtocolTypeOnDeviceAncestor(IENodeModule module) {
        ENodeTreeNode device = module.getTreeNode();
        while (device != null && device.getENodeTreeNodeType() != ENodeTreeNodeType.TREENODE_DEVICE) {
            device = device.getParent();
        }
        IENodeModule first = device == null ? null : findFirst(device, module.getClass());
        return first == null ? module : first;
    }

    private static IENodeModule findFirst(ENodeTreeNode node, Class<?> type) {
        if (type.isInstance(node.getUserObject())) {
            return (IENodeModule) node.getUserObject();
        }
        for (ENodeTreeNode child : node.getChildren()) {
            IENodeModule found = findFirst(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
