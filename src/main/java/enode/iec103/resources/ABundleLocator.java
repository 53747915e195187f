/*
 * Exposes one shared locator for the "BundleIEC103" resource bundle, created when the class loads,
 * through a static getter.
 */
package enode.iec103.resources;

import enode.common.generic.ENodeLocaliser;

import java.util.ResourceBundle;

public class ABundleLocator extends ENodeLocaliser.ENodeBundleLocator {

    private final static ABundleLocator _instance = new ABundleLocator();

    private ABundleLocator() {
        super("BundleIEC103");
    }

    public static ResourceBundle getResourceBundle() {
        return _instance.getBundle();
    }

}
