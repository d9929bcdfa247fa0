/*
 * An abstract base type with no members and no behavior of its own.
 */
package com.tencent.edu.kernel.login.misc;

public abstract class LoginAuthCallback {
}
