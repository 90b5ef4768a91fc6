package app.pay;

public interface SmsListener {
  /**
   * type is the purchase kind. SmsController passes 1 for a type one send.
   */
  public void onSmsResult(boolean success, int type);
}
