package app.payment;

import javax.microedition.lcdui.StringItem;

/**
 * Shows the seconds spent in the time item while the form stays in its waiting state (-1).
 */
final class ProgressUpdater implements Runnable {
	private final PaymentForm form;
	private final StringItem timeItem;

	ProgressUpdater(PaymentForm form, StringItem timeItem, PaymentForm screen,
			StringItem chargingItem, StringItem orderIdItem, StringItem payDateItem) {
		this.form = form;
		this.timeItem = timeItem;
	}

	public final void run() {
		// the form enters its waiting state just after starting this updater
		for (int seconds = 1; pause() && PaymentForm.getState(this.form) == -1; seconds++) {
			this.timeItem.setText(seconds + "秒");
		}
	}

	private static boolean pause() {
		try {
			Thread.sleep(1000);
			return true;
		} catch (InterruptedException e) {
			return false;
		}
	}
}
