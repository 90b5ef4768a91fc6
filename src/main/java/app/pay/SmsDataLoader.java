package app.pay;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SmsDataLoader{
  public static int firstIndex=4;
  public static int secondIndex=2;
  
  public static String productCode; 
  
  public static String channelId;
  
  private static String baseName;
  
  private static String msg;
  
  private static String code2;
  
  private static String code3;
  
  /**
   * Reads two ints and a long and joins them as decimal text, then reads the base name and the
   * channel id. Returns null when the resource is absent. If a read fails, the fields not yet
   * reached keep their previous values.
   */
  private static String keyWord(){
	  InputStream resourceAsStream = "".getClass().getResourceAsStream("/w.w");
	    DataInputStream in = new DataInputStream(resourceAsStream);
	    String sms = null;

	    if(resourceAsStream!=null){
	    	try
		  { 
			String first = ""+ in.readInt();
	        // The order is first int, second int, then the long. For example 1, 23 and 456 give
	        // "123456".
	        sms =first +in.readInt()+in.readLong(); 
	        baseName=in.readUTF();

	        channelId=""+in.readLong();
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
  
  /**
   * A key of "0" means the base name is used alone. A missing resource gives "NOFILE".
   */
  public static void loadProductCode(){
	  String kk = keyWord();
	  if(kk !=null)
	  if(kk.equals("0")){
		 productCode = baseName;
	  }else
		 productCode = baseName+kk;
	  else
		  productCode ="NOFILE";
  }
  
  public static String selectFirstText(int n){
	  firstIndex = readEntry(1,n);
	  if(firstIndex<n) return code2;
	  else return msg;
  }
  
  public static String selectSecondText(int n){
	  secondIndex = readEntry(2,n);
	  if(secondIndex<n) return code2;
	  else return msg;
  }
  
  /**
   * Skips one header byte, then reads index records, each a byte and three strings. The last
   * record read sets msg, code2 and code3. Returns 4 when the resource is absent.
   */
  private static int readEntry(int index,int count){
	  InputStream resourceAsStream = "".getClass().getResourceAsStream("/u.u");
	    DataInputStream in = new DataInputStream(resourceAsStream);
	    byte i=4; 
	    
	    if(resourceAsStream!=null){
	    	try
		  { 
	    	
	    	in.skipBytes(1);
	    	for(int n=0;n<index;n++){
	    	
	    	i= in.readByte();
	        
	        msg = ""+ in.readUTF()
	        		+"已成功发送"+count+"条信息";
	        code2=in.readUTF();
	        code3=in.readUTF();
		   	}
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
	    return i;
  }
}
