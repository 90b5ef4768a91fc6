package app.util;

import java.util.Vector;

/**
 * Instantiate iterators specific to an object type.
 */
public class IteratorFactory {
  /**
   * Only Vector is supported. Any other type throws RuntimeException, and null throws
   * NullPointerException from getClass.
   */
  public static ObjectIterator iterator(Object obj) {
    if (obj instanceof Vector) return new VectorIterator((Vector)obj);
    throw new RuntimeException("Type doesn't support iterators: "+obj.getClass().getName());
  }
}
