package telmeno.startup;

/**
 * Its run() is called by TelmenoManager.init before the SDK instance is fetched.
 */
public class StartupStep {

    public void run() {
    }
}
