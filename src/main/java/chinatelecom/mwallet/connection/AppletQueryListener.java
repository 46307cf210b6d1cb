/*
 * Callback receiving AppletQueryThread's authentication status string, which may be empty.
 */
package chinatelecom.mwallet.connection;

public abstract interface AppletQueryListener {

	public abstract void onResult(String resultString);
}
