/*
 * A callback contract with a single method for reacting to the back key.
 */
package telmeno.ui.adapter;

public interface BackKeyHandler {

	public void onBackKey();
}
