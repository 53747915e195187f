// Stand-in for the host platform: the menus a module adds to the host's menus (this module adds none).
package enode.common.interfac;

public class ENodeModuleMenus {
}
