package app.pay;

import app.payment.InstanceProvider;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The one purchase controller the game calls.
 * Type one: messages charged one at a time after a failed level, counted in RMS.
 * Type two: the level activation bought by SmsPayTask.
 */
public class SmsController {
  /**
   * Created on the first getInstance call; init must run before either send, since the sends use
   * the midlet and canvas it stores.
   */
  private static SmsController instance;
  private final String storePrefix = "smsOne";
  private MIDlet midlet;
  private Canvas canvas;
  private int sentCount = 0;

  public static SmsController getInstance() {
    if (instance == null) instance = new SmsController();
    return instance;
  }

  public void init(MIDlet midlet, Canvas canvas) {
    this.midlet = midlet;
    this.canvas = canvas;
    SmsPayTask.init(midlet, canvas);
    SmsDataLoader.loadProductCode();
    SmsTextLoader.loadSmsData();
    // Runs last, so the saved count replaces the initial 0 only after the product code and texts
    // are loaded.
    loadState();
  }

  public boolean isTypeOneLimitReached() {
    // The type one limit is reached once the saved count of paid messages reaches
    // SmsDataLoader.firstIndex.
    return sentCount >= SmsDataLoader.firstIndex;
  }

  public void sendTypeOne(final SmsListener listener) {
    new Thread() {
      public void run() {
        // The text is chosen by how many messages were already paid.
        String text = SmsDataLoader.selectFirstText(sentCount);
        boolean paid = InstanceProvider.getInstance().launch(midlet, canvas, 1, text, 1);
        if (paid) {
          // Only a paid message is counted and saved. The listener hears the result with type 1
          // either way.
          sentCount++;
          saveState();
        }
        listener.onSmsResult(paid, 1);
      }
    }.start();
  }

  public boolean isTypeTwoLimitReached() {
    return SmsPayTask.isPaid();
  }

  public void sendTypeTwo(SmsListener listener) {
    SmsPayTask.startPayment();
  }

  private void loadState() {
    try {
      // The store is opened without create, so before the first save this throws and the count
      // stays at 0.
      RecordStore rs = RecordStore.openRecordStore(storePrefix + "WorldCup", false);
      sentCount = rs.getRecord(1)[0];
      rs.closeRecordStore();
    } catch (Exception ex) {
    }
  }

  private void saveState() {
    try {
      RecordStore rs = RecordStore.openRecordStore(storePrefix + "WorldCup", true);
      // The count is stored as a single byte.
      byte[] data = { (byte) sentCount };
      // Record 1 is replaced once it exists. On the first save it is added instead.
      if (rs.getNumRecords() > 0) {
        rs.setRecord(1, data, 0, data.length);
      } else {
        rs.addRecord(data, 0, data.length);
      }
      rs.closeRecordStore();
    } catch (Exception ex) {
    }
  }
}
