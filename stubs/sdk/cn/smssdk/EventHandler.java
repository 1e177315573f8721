/*
 * Stand-in for Mob's SMS verification SDK (cn.smssdk), which no registry here serves: the
 * callback the app registers to hear the SDK's events.
 */
package cn.smssdk;

public class EventHandler {
	public void afterEvent(int event, int result, Object data) {
	}
}
