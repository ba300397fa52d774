/*
 * Reply to a cancellation; OTPCustomDialog closes when its code is non-zero.
 */
package model;

public class CancelBookingResponse extends GeneralResponse {
}
