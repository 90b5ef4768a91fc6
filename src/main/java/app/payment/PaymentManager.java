package app.payment;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The payment SDK's callback: PaymentForm's commands and the answers of UpdateTask and StatusTask.
 */
public interface PaymentManager {
	public void markDone();
	public void markFinished();
	public void showRemaining();
	public void resumePayment();
	public void showCancel();
	public void showMain();
	public void sendPayment();
	public void sendWithOrderSeq();
	public void resendPayment();
	public void retryPayment();
	public void onResponse(String user, String password);
	public void sendRequest(String cardNumber, String cardPassword, String phone, int faceValue);
	public void openLink(int index);
	public void openUrlAndContinue();
	public void onRequestComplete(boolean accepted);
	public void exitApp();
	/**
	 * Reads back state from the stream. An IOException goes to the caller.
	 */
	public void restoreState(DataInputStream in) throws IOException;
	public void onResume();
	public void showNote(String note);
	public void showCount(int chargeAmount, int coins, int freeCoins, String itemDesc);
	public void startDelayed();
}
