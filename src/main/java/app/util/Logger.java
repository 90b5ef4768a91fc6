/*
 * Keeps recent log records in a bounded in-memory buffer, echoes each to standard output and can
 * show them on a MIDP display. Every log overload ends in the Throwable variant, which builds a
 * LogRecord, prints it and any stack trace, appends it to the shared buffer and refreshes the log
 * TextBox if one is open. show builds that TextBox and remembers the screen it replaced. The
 * Return handler restores that screen and clears the shared static state. createLogForm shows the
 * same records in a Form with a listener supplied by the caller.
 */
package app.util;

import app.payment.LogRecord;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Utilities for logging and debugging.
 */
public final class Logger implements CommandListener {
  /**
   * When true, log calls print nothing and add nothing to the buffer.
   */
  public static boolean disabled;
  public static final Command returnCommand = new Command("Return",Command.SCREEN,1);
  /**
   * The screen that was showing when the current log box was built, and the screen that Return
   * goes back to.
   */
  private static Displayable previousDisplayable;
  private static Display display;
  private static TextBox logBox;
  private static final ResultScreen logBuffer = new ResultScreen(100);
  
  /**
   * Throwable details go down the stack-trace path. Any other detail is joined onto the message
   * text, so message "Count " with detail 3 logs "Count 3".
   */
  public static final void log(String sourceClass, String level, int timestamp, Object message, Object detail) {
    if (detail instanceof Throwable)
      log(sourceClass,level,timestamp,message,(Throwable)detail);
    else
      log(sourceClass,level,timestamp,message.toString()+detail);
  }
  
  /**
   * Each primitive overload joins its detail onto the message string and logs it with no error.
   */
  public static final void log(String sourceClass, String level, int timestamp, Object message, char detail) {
    log(sourceClass,level,timestamp,message.toString()+detail);
  }
  
  public static final void log(String sourceClass, String level, int timestamp, Object message, int detail) {
    log(sourceClass,level,timestamp,message.toString()+detail);
  }
  
  public static final void log(String sourceClass, String level, int timestamp, Object message, long detail) {
    log(sourceClass,level,timestamp,message.toString()+detail);
  }
  
  public static final void log(String sourceClass, String level, int timestamp, Object message, short detail) {
    log(sourceClass,level,timestamp,message.toString()+detail);
  }
  
  public static final void log(String sourceClass, String level, int timestamp, Object message, byte detail) {
    log(sourceClass,level,timestamp,message.toString()+detail);
  }
  
  public static final void log(String sourceClass, String level, int timestamp, Object message, boolean detail) {
    log(sourceClass,level,timestamp,message.toString()+detail);
  }
  
  public static final void log(String sourceClass, String level, int timestamp, Object message) {
    // The null literal resolves to the Throwable overload, the most specific match, so this logs
    // with no error.
    log(sourceClass,level,timestamp,message,null);
  }
  
  public static final void log(String sourceClass, String level, int timestamp, Throwable error) {
    log(sourceClass,level,timestamp,"Error",error);
  }

  public static final void log(String sourceClass, String level, int timestamp, Object message, Throwable error) {
    if (disabled) return;
    String errorString = null;
    if (error != null) errorString = error.toString();
    LogRecord logRecord = new LogRecord(level,timestamp,System.currentTimeMillis(),sourceClass,message.toString(),errorString);
    System.out.println(logRecord.toString());
    if (error != null) error.printStackTrace();

    // Remove log entries beyond what may be easily displayed in a TextBox.
    logBuffer.add(logRecord);
    // Holds the buffer at 98 records: adding a 99th drops the oldest, which is at index 0.
    if (logBuffer.size() > 98) logBuffer.remove(0);
    TextBox box = logBox;  // read once: Return may clear it meanwhile
    if (box != null) refreshLogBox(box);
  }

  public static final Form createLogForm(boolean obeyLogLevel, CommandListener cl)
  {
    // Copies the buffer into an array so the loop below works on a fixed set of records.
    LogRecord[] records = (LogRecord[]) logBuffer.toArray(new LogRecord[logBuffer.size()]);
    StringItem[] formItems = new StringItem[records.length];
    // With obeyLogLevel set, k walks backwards so the newest record comes first; otherwise records
    // appear oldest first.
    int k = formItems.length-1;
    for (int i=0; i<formItems.length; i++) {
      LogRecord rec;
      if (obeyLogLevel)
        rec = records[k--];
      else
        rec = records[i];
      formItems[i] = new StringItem(null,rec.toString());
    }
    Form logForm = new Form("Log",formItems);
    logForm.setCommandListener(cl);
    logForm.addCommand(returnCommand);
    return logForm;
  }
  
  public static void show(Display display) {
    if (display == null) {
      System.err.println("Unable to show log with null-Display.");
      return;
    }
    
    Displayable currentDisplayable = display.getCurrent();

    // Rebuild the log box when called from a different screen.
    if (previousDisplayable != currentDisplayable) {
      previousDisplayable = currentDisplayable;
      Logger.display = display;
      // The TextBox may grant less than the 4096 characters requested; getMaxSize reports the size
      // it actually granted, and refreshLogBox uses that size.
      logBox = new TextBox("Log", null, 4096, TextField.ANY);
      int maxSize = logBox.getMaxSize();
      logBox.setMaxSize(maxSize);
      refreshLogBox(logBox);
      logBox.addCommand(Logger.returnCommand);
      // A new Logger serves only as the listener; all the state it touches is static.
      logBox.setCommandListener(new Logger());
    }
    display.setCurrent(logBox);
  }

  private static final void refreshLogBox(TextBox logBox) {
    StringBuffer sb = new StringBuffer();
    int maxSize = logBox.getMaxSize();
    LogRecord[] records = (LogRecord[]) logBuffer.toArray(new LogRecord[logBuffer.size()]);
    // Appends newest first and stops once the text reaches maxSize, so older records are the ones
    // left out.
    for (int i=records.length-1; sb.length() < maxSize && i >= 0; i--) {
      sb.append(records[i].toString()).append('\n');
    }
    // Trims the text to maxSize-1 characters so setString never gets more than the box allows; for
    // example, 4200 characters with a 4096 limit become 4095.
    if (sb.length() >= maxSize) sb.delete(maxSize-1, sb.length());
    logBox.setString(sb.toString());
  }
  
  public void commandAction(Command c, Displayable d) {
    // Any command returns to the saved screen. Resetting all shared state means the next show
    // builds a new box.
    logBox = null;
    Display logDisplay = display;
    display = null;
    Displayable returnTo = previousDisplayable;
    previousDisplayable = null;
    logDisplay.setCurrent(returnTo);
  }

  /**
   * Does nothing; calling it only loads this class.
   */
  public static void init() {
  }
}
