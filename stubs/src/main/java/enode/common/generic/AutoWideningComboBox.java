// Stand-in for the host platform: a combo box whose popup is at least as wide as its widest item.
package enode.common.generic;

import java.awt.Dimension;

import javax.swing.JComboBox;

public class AutoWideningComboBox<E> extends JComboBox<E> {
    private boolean layingOut = false;

    @Override
    public void doLayout() {
        try {
            layingOut = true;
            super.doLayout();
        } finally {
            layingOut = false;
        }
    }

    /** The popup takes its width from here, so it is widened to the items' preferred width. */
    @Override
    public Dimension getSize() {
        Dimension size = super.getSize();
        if (!layingOut) {
            size.width = Math.max(size.width, getPreferredSize().width);
        }
        return size;
    }
}
