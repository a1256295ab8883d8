package com.google.android.gms.plus.model.people;

/**
 * Stand-in for a Google+ person, made from a Google account name: its id is a number that stays
 * the same for that account.
 */
public class Person {
	private final String accountName;

	public Person(String accountName) {
		this.accountName = accountName;
	}

	public String getId() {
		return String.valueOf(accountName.hashCode() & 0x7fffffff);
	}

	/** The stand-in has no profile pictures. */
	public String getImage() {
		// Play services returns a Person.Image here, not a String.
		return null;
	}
}
