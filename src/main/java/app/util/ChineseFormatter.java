package app.util;

import java.util.Calendar;
import java.util.Date;

/**
 * <p>This class defines some patterns for formatting data into human-readable
 * texts.
 *
 */
public final class ChineseFormatter {

  /** The ISO4217 currency code for the currency used in PRC. */
  public static final String CURRENCY_CODE = "CNY";
  /** The Human readable sign for the currency used in PRC. */
  public static final String CURRENCY_SIGN = "\uFFE5";
  /** Human readable country name of PRC. */
  public static final String COUNTRY_NAME = "\u4E2D\u56FD";
  /** The ISO3166 country code for PRC. */
  public static final String COUNTRY_CODE = "CN";
  /** The human readable sign for the positive infinity in PRC. */
  public static final String INFINITY_SIGN = "\u221E";
  /** The human readable sign for the permille in PRC. */
  public static final char PERMILLE_SIGN = '\u2030';
  /** The human readable sign for the percentage in PRC. */
  public static final char PERCENT_SIGN = '%';
  /** The grouping separator for numbers used in PRC. */
  public static final char GROUPING_SEPARATOR = ',';
  /** The decimal separator for numbers used in PRC. */
  public static final char DECIMAL_SEPARATOR = '.';
  /** The decimal separator for numbers used in PRC. */
  public static final char DECIMAL_POINT = '.';
  /** The zero char for numbers used in PRC. */
  public static final char ZERO_DIGIT = '0';
  /** The minus sign for numbers used in PRC. */
  public static final char MINUS_SIGN = '-';
  /** The name of the language used in PRC. */
  public static final String LANGUAGE_NAME = "\u4E2D\u6587";
  /** The code of the language used in PRC. ISO639 */
  public static final String LANGUAGE_CODE = "zh";

  /**
   * Both tables are indexed by the message number passed to format. A null argOrder row means the
   * arguments are used in the order given.
   */
  private static String[][] patterns;
  private static short[][] argOrder;


  /**
   * The preprocessed format method.
   * @param msg The parameters to be put in the message. It does not have to be
   * in the same order as the corresponding message; the ordering is provided
   * by the mapping specification. It cannot be <code>null</code>.
   * @return The string value of the decoded message.
   * @throws NullPointerException If <code>msg</code> is null.
   */
  public static final String format(int which, String[] msg) {
    // Used to translate a future argument location to the correct one.
    short[] ordering = argOrder[which];
    
	  // Apply the ordering if required.
    if (ordering != null) {
      // Each slot takes the argument that ordering names. For example, ordering {1,0} turns
      // {"a","b"} into {"b","a"}. An ordering shorter than msg drops arguments, and an index may
      // repeat.
      String[] temp = new String[ordering.length];
      for(int i=0; i<temp.length; i++) {
	      temp[i] = msg[ordering[i]];
	    }
      msg = temp;
    }
    
	  // Pattern string is interleaved with separators.
    String[] pattern = patterns[which];
    StringBuffer result = new StringBuffer();
    // Piece i of the pattern goes before argument i, so the pattern needs at least msg.length
    // pieces. For example, {"X=",", Y=",""} with {"1","2"} gives "X=1, Y=2".
    for(int i=0; i<msg.length; i++){
	    result.append(pattern[i]).append(msg[i]);
    }
    // Append the last bit of the pattern.
    for(int i=msg.length; i<pattern.length; i++) {
	    result.append(pattern[i]);
    }
    return result.toString();
  }

  /**
   * Format a date into a compact form.
   * @param dateMillis The date value to format, in milliseconds.
   * @return the string value of this date obeyed on the Chinese date convention.
   */
  public static String formatDate(final long dateMillis) {
    return formatDate( new Date(dateMillis) );
  }
  
  /**
   * Format a date into a compact form.
   * @param date The date value to format.
   * @return the string value of this date obeyed on the Chinese date convention.
   */
  public static String formatDate(final Date date) {
    // Calendar.getInstance uses the default time zone, so the fields read later are local ones.
    Calendar tempCal = Calendar.getInstance();
    tempCal.setTime(date);
    return formatDate(tempCal);
  }

  /**
   * Format a date into a compact form.
   * @param c The date value to format.
   * @return the string value of this date obeyed on the Chinese date convention.
   */
  public static String formatDate(final Calendar c)
  {
    // A capacity of 10 fits a four-digit year followed by "-MM-dd".
    StringBuffer sb = new StringBuffer(10);
    appendDate(c, sb);
    return sb.toString();
  }

  /**
   * This method appends a date to a StringBuffer.
   * @param c The date value to format.
   * @param sb The StringBuffer to append to.
   */
  public static void appendDate(final Calendar c, StringBuffer sb)
  {
    final int year = c.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based. Raw months 0 to 8 print as "01" to "09", and raw month 9
    // prints as "10". The year is never padded.
    final int month = c.get(Calendar.MONTH);
    final int day = c.get(Calendar.DATE);
    sb.append(year).append("-");
    if (month < 9) sb.append('0');
    sb.append(month + 1).append("-");
    if (day < 10) sb.append('0');
    sb.append(day);
  }

}
