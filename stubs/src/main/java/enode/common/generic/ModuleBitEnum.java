// Stand-in for the host platform: a module's bit in the device's module mask.
package enode.common.generic;

public enum ModuleBitEnum {
    BIT_103_MASTER, BIT_103_SLAVE
}
