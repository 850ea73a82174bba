package telmeno.bll.callback;

/**
 * Outcome of a storage permission request made through PermissionRequester: 0 when granted
 * (the screen then goes on with its share or save), 1, 2 and 3 for the other outcomes the
 * permission prompt reports. Callers return null; the text is not used.
 */
public interface ReportCallback {
    String onReport(int result);
}
