package app.payment;

public final class PayMethods {
	/**
	 * The order matches the payment form's choices: 0 text message, 1 game K coins, 2 recharge
	 * card.
	 */
	public static final String[] payMethodNames = { "短信支付", "游戏K币支付", "神州行充值卡充值" };
}
