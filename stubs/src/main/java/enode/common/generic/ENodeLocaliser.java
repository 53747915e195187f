// Stand-in for the host platform: the host's questions to the user and its resource bundle lookup.
package enode.common.generic;

import enode.common.events.ENodeModuleEventHandler;
import enode.common.interfac.ENodeModuleClientServerType;
import enode.common.interfac.IENodeModule;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.function.Supplier;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ENodeLocaliser {
    private static int autoClient = 0;

    /** Loads the bundle of the given name from the package of the locator's class. */
    public static class ENodeBundleLocator {
        private final String bundleName;

        public ENodeBundleLocator(String bundleName) {
            this.bundleName = bundleName;
        }

        public ResourceBundle getBundle() {
            return ResourceBundle.getBundle(getClass().getPackage().getName() + "." + bundleName, Locale.getDefault(), getClass().getClassLoader());
        }
    }

    /** While set (not 0), Client is pre-selected in askNewApplicationClientOrServer. */
    public static void setAutoClient(int value) {
        autoClient = value;
    }

    /** Asks whether the new application is a client or a server; null on Cancel. */
    public static ENodeModuleClientServerType askNewApplicationClientOrServer(IENodeModule module, ENodeModuleEventHandler eventHandler, Component parent) {
        JRadioButton client = new JRadioButton("Client", autoClient != 0);
        JRadioButton server = new JRadioButton("Server", autoClient == 0);
        ButtonGroup group = new ButtonGroup();
        group.add(client);
        group.add(server);
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(client);
        panel.add(server);
        int answer = JOptionPane.showConfirmDialog(parent, panel, "New " + module.getENodeModuleInformation().getMenuName() + " application",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            return null;
        }
        ENodeModuleClientServerType type = client.isSelected() ? ENodeModuleClientServerType.CLIENT : ENodeModuleClientServerType.SERVER;
        eventHandler.fireENodeModuleEvent(ENodeHelper.newLogEvent(module, Level.INFO, "New application is a " + type.name().toLowerCase(), null));
        return type;
    }

    /** Asks the user to confirm a change that removes a point's mapping. */
    public static Supplier<Boolean> askChangingPointRemovesMappingSupplier() {
        return () -> JOptionPane.showConfirmDialog(null, "Changing the point's type removes its mapping. Continue?", "Mapping",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
    }
}
