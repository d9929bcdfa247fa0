/*
 * Declares an empty SignupController class with no fields or methods.
 */
package com.tencent.edutea.live.signup;

public class SignupController {
}
