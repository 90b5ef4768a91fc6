package math.decimal;

/* Supplies the coefficients of a power series, one index at a time. */
public interface Series {
  /**
   * Called with successive indexes to obtain each coefficient.
   */
  public HighPrecisionDecimal term(int index);
}
