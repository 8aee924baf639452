/*
 * MachineRoleSwitchMap.MACHINE_ROLE_CASES must hold exactly 1 and then 2; HAPlugin.MachineRole has
 * two constants.
 */
package com.esri.arcgis.portal.plugins;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class MachineRoleSwitchMapTest {
	@Test
	void eachRoleHasItsCase() {
		assertArrayEquals(new int[] { 1, 2 },
				MachineRoleSwitchMap.MACHINE_ROLE_CASES);
	}
}
