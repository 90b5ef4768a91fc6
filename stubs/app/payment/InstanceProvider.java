/*
 * Stand-in for the payment SDK (stubs/): it is both the PaymentLauncher and the PaymentManager.
 * No purchase is ever charged: launch answers unpaid unless a test's own call to setPaid says otherwise.
 * The form's steps run against BillingServer, the billing server's stand-in on this machine.
 */
package app.payment;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class InstanceProvider implements PaymentLauncher, PaymentManager {
	private static InstanceProvider instance;
	private static boolean paid = false;
	private final PayClient hostList = new PayClient(new String[] { BillingServer.start() });
	private final PayStore config = new PayStore();
	private MIDlet midlet;
	private Canvas canvas;
	private int fee;
	private String itemDesc;
	private PaymentForm form;
	private StatusTask statusTask;

	public static PaymentLauncher getInstance() {
		if (instance == null) {
			instance = new InstanceProvider();
		}
		return instance;
	}

	/** For tests only: what launch answers from now on. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public boolean launch(MIDlet midlet, Canvas canvas, int fee, String itemDesc, int type) {
		this.canvas = canvas;
		this.fee = fee;
		this.itemDesc = itemDesc;
		return paid;
	}

	public void startForm(MIDlet midlet) {
		this.midlet = midlet;
		this.form = new PaymentForm("支付");
		this.form.setCallback(this);
		this.form.showPurchasePrompt(this.fee, this.fee * 100, this.itemDesc);
		Display.getDisplay(midlet).setCurrent(this.form);
	}

	private void backToGame() {
		Display.getDisplay(this.midlet).setCurrent(this.canvas);
	}

	public void markDone() {
		backToGame();
	}

	public void markFinished() {
		backToGame();
	}

	public void showRemaining() {
		backToGame();
	}

	public void openLink(int index) {
		backToGame();
	}

	public void openUrlAndContinue() {
		backToGame();
	}

	public void onRequestComplete(boolean accepted) {
		backToGame();
	}

	public void exitApp() {
		backToGame();
	}

	public void resumePayment() {
		this.form.showSmsConfirm("游戏", this.itemDesc, this.fee, 1, "010-55500000");
	}

	public void sendPayment() {
		this.form.showSending();
		this.form.showSmsFailed();
	}

	public void sendWithOrderSeq() {
		sendPayment();
	}

	public void resendPayment() {
		sendPayment();
	}

	public void retryPayment() {
		this.form.showPaying();
		this.form.showPromptRetry("支付失败");
	}

	public void showCancel() {
		this.form.showLogin();
	}

	public void showMain() {
		this.form.showRechargeForm();
	}

	public void onResponse(String user, String password) {
		this.form.showLoggingIn();
		new Thread(new UpdateTask(this.hostList, this.config, this, user, password)).start();
	}

	public void sendRequest(String cardNumber, String cardPassword, String phone, int faceValue) {
		this.statusTask = new StatusTask(this.hostList, this.config, this, phone, cardNumber);
		this.form.showRechargeProgress();
		new Thread(this.statusTask).start();
	}

	public void restoreState(DataInputStream in) throws IOException {
		String member = in.readUTF();
		int coins = in.readInt();
		if (coins >= this.fee * 100) {
			this.form.showPayment(member, coins);
		} else {
			this.form.showInsufficientCoins(member, coins);
		}
	}

	public void onResume() {
		this.form.showLoginRetry("登录失败，联网失败");
	}

	public void showNote(String note) {
		this.form.showRetryMessage(note);
	}

	public void showCount(int chargeAmount, int coins, int freeCoins, String itemDesc) {
		this.form.showRechargeSuccess(chargeAmount, coins, freeCoins, itemDesc);
	}

	public void startDelayed() {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					return;
				}
				statusTask.run();
			}
		}.start();
	}
}
