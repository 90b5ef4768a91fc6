package app.util;

/**
 * remove acts on the element last returned by next, so next must come before each remove.
 */
public interface ObjectIterator {
  /**
   * Test to see if there are any more objects.
   */
  boolean hasNext();
  
  /**
   * Returns the next element.
   */
  Object next();
  
  /**
   * Removes the object most recently retrieved
   * through <code>next()</code>.
   */
  public void remove();
}
