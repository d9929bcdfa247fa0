/*
 * Authentication modes, each with an integer code; valueOf(int) maps a code back and returns
 * UnKnown for unmatched values.
 */
package com.tencent.edu.kernel.protocol;

public enum AuthType {

    UnKnown(0),
	WithAuth(1),
	WithoutAuth(2),
	EitherAuth(3);

	public final int intType;

	private AuthType(int type) {
		intType = type;
	}

	public static AuthType valueOf(int value) {
		for (AuthType authType : AuthType.values()) {
			if (authType.intType == value) {
				return authType;
			}
		}

		return AuthType.UnKnown;
	}
 };
