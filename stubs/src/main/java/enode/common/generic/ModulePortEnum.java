// Stand-in for the host platform: the command ports the device's applications listen on.
package enode.common.generic;

public enum ModulePortEnum {
    MODULE_PORT_COMMAND_TEMP(20000), MODULE_PORT_COMMAND_103_C(20103), MODULE_PORT_COMMAND_103_S(20104);

    private final int port;

    ModulePortEnum(int port) {
        this.port = port;
    }

    public int toBinary() {
        return port;
    }
}
