/*
 * Stand-in for the SMS sign-in SDK's event handler (cn.smssdk), which can't be had here: SMSSDK
 * tells each registered handler how a request ended.
 */
package cn.smssdk;

public abstract class EventHandler {
    public abstract void afterEvent(int event, int result, Object data);
}
