// Stand-in for the SMS code SDK's event callback (cn.smssdk.EventHandler); SMSSDK calls
// afterEvent on its worker thread.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
