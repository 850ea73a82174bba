/*
 * Callback that hands one integer result code to its implementer.
 */
package telmeno.business;

public interface OnStatusListener {
    void onStatus(int resultCode);
}
