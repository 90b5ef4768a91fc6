package app.util;

/**
 * Callers should rely only on the sign of the result. A zero means the compared features match,
 * which need not agree with equals().
 */
public interface Comparer {
  /**
   * Returns zero if and only if the features of the two
   * objects match.
   * The domain of compare can be a subset of the objects
   * e.g. the first object is <i>compared</i> to the second
   * and they return { >0 | ==0 | <0 }, the features of one
   * match the features of another.
   * @param A The object being compared
   * @param B the reference object.
   */
  public int compare(Object A,Object B);
}
