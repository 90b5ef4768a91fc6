package app.pay;

import app.payment.InstanceProvider;
import app.payment.PaymentLauncher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The single paid flag is kept in the record store "smsXYWorldCup". Record 1 holds one boolean.
 */
public class SmsPayTask implements Runnable {
  private static MIDlet midlet;
  private static Canvas canvas;
  private static int level = 6;
  private boolean paid = false;
  private final String storePrefix = "smsXY";
  private static SmsPayTask instance;

  public static void init(MIDlet midlet, Canvas canvas) {
    SmsPayTask.midlet = midlet;
    SmsPayTask.canvas = canvas;
    
	// This overrides the default of 6 before the instance exists, so launch always receives 4.
	level = 4;
	
    instance = new SmsPayTask();
  }

  /**
   * The constructor restores paid from the store. init must run before isPaid or startPayment,
   * because both dereference instance.
   */
  private SmsPayTask() {
    loadState();
  }

  private void writeState(DataOutputStream out) throws Exception {
    out.writeBoolean(paid);
  }

  private void readState(DataInputStream in) throws Exception {
    paid = in.readBoolean();
  }

  /**
   * A missing store or record leaves paid false. Every exception is swallowed.
   */
  private void loadState() {
    String id = storePrefix + "WorldCup";
    try {
      RecordStore rs = RecordStore.openRecordStore(id, false);
      byte[] record = rs.getRecord(1);
      ByteArrayInputStream byteIn = new ByteArrayInputStream(record);
      DataInputStream dis = new DataInputStream(byteIn);
      readState(dis);
      if (rs != null) rs.closeRecordStore();
      dis.close();
      byteIn.close();
    } catch (Exception ex) {

    }
  }

  private void saveState() {
    String id = storePrefix + "WorldCup";
    byte[] data = null;
    try {
      RecordStore rs = RecordStore.openRecordStore(id, true);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);

      writeState(dos);

      data = baos.toByteArray();

      if (data != null) {
        // Record 1 is overwritten once any record exists. Otherwise this adds it as the first
        // record.
        if (rs.getNumRecords() > 0) {
          rs.setRecord(1, data, 0, data.length);
        } else {
          rs.addRecord(data, 0, data.length);
        }
      }

      if (rs != null) rs.closeRecordStore();
      dos.close();
      baos.close();
    } catch (Exception ex) {
    }
  }

  /**
   * Runs on its own thread. paid is set and persisted only on success. On failure the launcher's
   * form is shown instead.
   */
  public void run() {
    PaymentLauncher paymentLauncher = InstanceProvider.getInstance();
    if (paymentLauncher.launch(midlet, canvas, level, "关卡激活", 0)) {
      paid = true;
      System.out.println("---------------------xy sms pay succ---------");
      saveState();  
      
    } else {
      System.out.println("---------------------xy sms pay fail---------");
      paymentLauncher.startForm(midlet);
    }
  }

  public static boolean isPaid() {
    return instance.paid;
  }

  public static void startPayment() {
    // Every call made while paid is false starts another thread.
    if (!instance.paid) {
      new Thread(instance).start();

      System.out.println("---------------------start xy sms pay----");
    }
  }
}
