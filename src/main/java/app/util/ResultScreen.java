package app.util;

import java.util.Vector;

/**
 * The log buffer of Logger: the records in the order they were added.
 */
public class ResultScreen {
  private final Vector items;

  /**
   * capacity only sizes the Vector at first. It grows past it.
   */
  public ResultScreen(int capacity) {
    this.items = new Vector(capacity);
  }

  public void add(Object item) {
    this.items.addElement(item);
  }

  public int size() {
    return this.items.size();
  }

  /**
   * Index 0 holds the oldest record.
   */
  public Object remove(int index) {
    Object item = this.items.elementAt(index);
    this.items.removeElementAt(index);
    return item;
  }

  public Object[] toArray(Object[] array) {
    // copyInto needs array to hold at least size() elements.
    this.items.copyInto(array);
    return array;
  }
}
