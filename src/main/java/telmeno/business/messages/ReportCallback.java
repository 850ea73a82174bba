/*
 * Declares a single hook that turns an integer suffix into a message string.
 */
package telmeno.business.messages;

public interface ReportCallback {
    String getMessage(int messageSuffix);
}
