package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/**
 * Stand-in for Google+ sign-in: the person and account name of the client's signed-in account.
 */
public class Plus {
	/**
	 * These are strings here, while Play services makes API an Api and SCOPE_PLUS_LOGIN a Scope.
	 */
	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

	public static final class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			return client.account == null ? null : new Person(client.account.name);
		}
	}

	public static final class Account {
		public String getAccountName(GoogleApiClient client) {
			return client.account == null ? "" : client.account.name;
		}
	}

	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();
}
