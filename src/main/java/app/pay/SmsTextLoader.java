package app.pay;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SmsTextLoader {
  
  public static String code;
  
  public static String message; 
  
  public static String tip;
  public static int phase=2;
      public static int status=4;
  /**
   * The resource holds "code|message". The code is the text before the first "|" and the message
   * is the rest. A missing or malformed resource throws Error before loadTip runs.
   */
  public static void loadSmsData() {
    status=2;
    phase=1;
	String data = loadSmsRaw();

	message = extractMessage(data);
	code = extractCode(data);
	tip  = loadTip();
}

private static String loadTip() {
	InputStream resourceAsStream = "".getClass().getResourceAsStream("/yichaTip.txt");
	DataInputStream in = new DataInputStream(resourceAsStream);
	String tip = null;

	if (resourceAsStream != null) {
		try {
			int n = in.available();
			byte[] b = new byte[n];
			in.read(b, 0, n);
			tip = new String(b, "UTF-8").trim();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try{
				if(in != null){
					in.close();
					in = null;
					resourceAsStream = null;
				}
			}catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	return tip;
}

  private static String loadSmsRaw()  {
    InputStream resourceAsStream = "".getClass().getResourceAsStream("/yicha.txt");
    DataInputStream in = new DataInputStream(resourceAsStream);
	String sms = null;

    if (resourceAsStream != null)
	{
      try
	  {
        // The buffer is sized by available(), and the whole resource is read with a single read
        // call.
        byte[] b = new byte[in.available()];
        in.read(b, 0, b.length);
        // Uses the default platform charset, unlike the tip, which is decoded as UTF-8.
        sms = new String(b).trim();
      }
	  catch (IOException e)
	  {
        e.printStackTrace();
      }
	  finally
	  {
		try {
			if(in != null) {
				in.close();
				in = null;
				resourceAsStream = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	  }
    }

    return sms;
  }

  private static String extractCode(String sms) {
    // Input shorter than two characters, or with no "|", is rejected. For example "12|hi" gives
    // code "12" and message "hi".
    if (sms == null || sms.length() <= 1) {
      throw new Error("短信数据有误！");
    }else {
      int index = sms.indexOf("|");
      if(index == -1) throw new Error("短信数据有误！");
      return sms.substring(0, index);
    }
  }

  private static String extractMessage(String sms) {
    if (sms == null || sms.length() <= 1) {
      throw new Error("短信数据有误！");
    }else {
      int index = sms.indexOf("|");
      if(index == -1) throw new Error("短信数据有误！");
      return sms.substring(index + 1);
    }
  }
}
