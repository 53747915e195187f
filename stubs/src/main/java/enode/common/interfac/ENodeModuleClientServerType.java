// Stand-in for the host platform: whether a module is a protocol client (master) or server (slave).
package enode.common.interfac;

public enum ENodeModuleClientServerType {
    CLIENT(" Client"), SERVER(" Server");

    private final String treeSuffix;

    ENodeModuleClientServerType(String treeSuffix) {
        this.treeSuffix = treeSuffix;
    }

    public boolean isClient() {
        return this == CLIENT;
    }

    public String getTreeSuffix() {
        return treeSuffix;
    }
}
