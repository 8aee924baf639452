package com.esri.gw.data;

/**
 * How the credits of an account are assigned to its users, kept as text.
 */
public class GWAccountCreditAssignments {

	private final String assignments;

	public GWAccountCreditAssignments(String assignments) {
		this.assignments = assignments;
	}

	@Override
	public String toString() {
		// Returns the text as given, so a null assignment prints as "null" in concatenation.
		return assignments;
	}
}
