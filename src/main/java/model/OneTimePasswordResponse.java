/*
 * Reply to OTP requests and checks; OTPCustomDialog reads its code and message.
 */
package model;

public class OneTimePasswordResponse extends GeneralResponse {
}
