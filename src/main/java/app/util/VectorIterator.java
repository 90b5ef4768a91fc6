package app.util;

import java.util.Vector;

/**
 * Iterates over the elements of a Vector.
 */
public class VectorIterator implements ObjectIterator {
  private final Vector vector;
  private int index;

  public VectorIterator(Vector vector) {
    this.vector = vector;
  }

  public boolean hasNext() {
    return this.index < this.vector.size();
  }

  public Object next() {
    return this.vector.elementAt(this.index++);
  }

  public void remove() {
    // Removes what next last returned and steps back, so the following element is not skipped.
    this.vector.removeElementAt(--this.index);
  }
}
