package com.google.android.gms.plus;

/**
 * Stand-in for Google+'s old client type; only declared, never used.
 */
public class PlusClient {
}
