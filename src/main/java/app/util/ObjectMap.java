package app.util;

/**
 * A map of non-null keys to non-null values.
 */
public interface ObjectMap {
  /**
   * Like OpenAddressMap, returns the value replaced for an equal key, or null for a new key.
   */
  public Object put(Object key, Object value);
  public Object get(Object key);
  public Object remove(Object key);
  public boolean isEmpty();
  public int size();
  public boolean containsKey(Object key);
  public boolean containsValue(Object value);
  public void clear();
  public Object[] keys();
  public Object[] values();
  public ObjectIterator iterator();
}
