package app.payment;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

/**
 * The payment SDK's entry: charges a purchase and shows its payment form.
 */
public interface PaymentLauncher {
	/** Charges the purchase; returns true once it is paid. */
	public boolean launch(MIDlet midlet, Canvas canvas, int fee, String itemDesc, int type);

	/** Shows the payment form for the purchase last launched. */
	public void startForm(MIDlet midlet);
}
