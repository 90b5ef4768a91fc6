/*
 * Callback contract for GameSaveScreen: the game state is written and read as data streams, and
 * the result is reported with OPTION_NEW or OPTION_RESUME.
 */
package app.save;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public interface Persistable {
	public static final int OPTION_NEW = 0;
	public static final int OPTION_RESUME = 1;
	public void writeState(DataOutputStream dos) throws Exception;
	public void readState(DataInputStream dis) throws Exception;
	public boolean isReady();
	public void onFinished(boolean save, int option);
}
