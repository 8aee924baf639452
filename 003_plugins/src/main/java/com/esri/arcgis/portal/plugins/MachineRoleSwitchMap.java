package com.esri.arcgis.portal.plugins;

/**
 * Maps each machine role's ordinal to its case index in switch statements over
 * {@link HAPlugin.MachineRole}.
 */
class MachineRoleSwitchMap {
    /**
     * One slot per ordinal, so every role can be indexed.
     */
    static final int[] MACHINE_ROLE_CASES = new int[HAPlugin.MachineRole.values().length];

    static {
        // A constant missing at run time throws NoSuchFieldError; catching it leaves its slot 0,
        // which matches no case.
        try {
            MACHINE_ROLE_CASES[HAPlugin.MachineRole.PRIMARY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            MACHINE_ROLE_CASES[HAPlugin.MachineRole.STANDBY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
