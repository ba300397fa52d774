/*
 * Reply to TRP activation, carrying only the shared code and message.
 */
package model;

public class ActivateTRPResponse extends GeneralResponse {
}
