/*
 * Holds the command strings sent for Bluetooth lock and unlock.
 */
package com.tallemex.instacar.pojos.enums;

public enum MyCarBluetoothActionsEnum {
    LOCK("LOCK"),
    UNLOCK("UNLOCK");

    private String commandValue;

    MyCarBluetoothActionsEnum(String commandValue) {
        this.commandValue = commandValue;
    }

    public String getCommandValue() {
        return commandValue;
    }

    /**
     * Enum constants are process-wide singletons, so a value set here replaces the command for
     * every later caller until the process ends.
     */
    public void setCommandValue(String commandValue) {
        this.commandValue = commandValue;
    }
}
