/*
 * Tests how GWUser derives publishing, privacy, disabled flags and user type from the values set
 * on it; setters return the user, so calls chain.
 */
package com.esri.gw.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.esri.gw.community.dp.DpStatus;

import org.junit.jupiter.api.Test;

class GWUserTest {
	@Test
	void roleDecidesPublishing() {
		// The publisher role is not enough without an account id, and a custom role such as "r7"
		// cannot publish even with one.
		GWUser u = new GWUser();
		u.setRole(GWUserRole.account_publisher);
		assertFalse(u.canPublish(), "no account");
		u.setAccountId("a1");
		assertTrue(u.canPublish());
		assertFalse(u.setRole(new GWUserRole("r7")).canPublish(), "custom role");
	}

	@Test
	void privacyFollowsAccess() {
		GWUser u = new GWUser();
		// A new user is Public; both Private and Account access give Private.
		assertEquals(GWPrivacy.Public, u.getPrivacy());
		assertEquals(GWPrivacy.Private, u.setAccess(GWUserAccess.Private).getPrivacy());
		assertEquals(GWPrivacy.Private, u.setAccess(GWUserAccess.Account).getPrivacy());
	}

	@Test
	void deniedPartyStatusDisables() {
		// A Suspect denied-party status raises both disabled flags.
		GWUser u = new GWUser();
		assertFalse(u.isAnyDisabled());
		assertTrue(u.setDeniedPartyStatus(DpStatus.Suspect).isAnyDisabled());
		assertTrue(u.isAccountAdminOrCSDisabled());
	}

	@Test
	void portalUserSignsInToPortalOnly() {
		// A new user defaults to type arcgisonly.
		assertEquals(GWUserType.arcgisonly, new GWUser().getUserType());
	}
}
