/*
 * Stand-in for the SMS sign-in SDK's exception (cn.smssdk) for a request the user broke off, which
 * can't be had here. The stand-in SMSSDK has nothing to break off, so it never sends one.
 */
package cn.smssdk;

public class UserInterruptException extends Exception {
}
