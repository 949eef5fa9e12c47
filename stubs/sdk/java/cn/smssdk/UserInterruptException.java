// Stand-in for the SMS code SDK's "user cancelled" error (cn.smssdk.UserInterruptException).
package cn.smssdk;

public class UserInterruptException extends Exception {
}
