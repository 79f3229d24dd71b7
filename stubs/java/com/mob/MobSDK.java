/*
 * Stand-in for the Mob SDK base (com.mob), which can't be had here: the app reports whether the user
 * granted the privacy policy. The stand-in SMS service needs no consent, so nothing is kept.
 */
package com.mob;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted) {
    }
}
