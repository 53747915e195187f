// Stand-in for the host platform: a module's user restrictions.
package enode.common.interfac;

public interface IENodeModuleRestrictions {
}
