package app.util;

/**
 * <p>Implement an open addressing scheme and eliminate Entry objects (improves
 * speed and memory requirements) in Map.
 *
 * <p>This class implements an open addressing scheme to eliminate Entry
 * objects, yielding a fixed insertion time. */
public class OpenAddressMap implements ObjectMap {
  /**
   * Implement a linear probe. The step size is 1.
   */
  public static final int PROBE_LINEAR = 0;

  /**
   * Implement a quadratic probe. The step size for the ith probe is i+3, where i
   * starts at 0.
   */
  public static final int PROBE_QUADRATIC = 1;

  /**
   * Implement a double hashing probe. The step size for a probe is obtained from
   * a second hash value.
   */
  public static final int PROBE_DOUBLE_HASH = 2;

  /**
   * The default maximum number of elements expected in this Map.
   */
  public static final int DEFAULT_CAPACITY = 17;

  /**
   * The default maximum percent of object load before enlargement occurs.
   */
  public static final int DEFAULT_LOAD_PERCENT = 60;

  /**
   * Stores one key, value pair in the table.
   */
  private static final class Entry {
    /**
     * What the key object points to. Replaced when the
     * key is put again.
     */
    public Object value;

    /**
     * The cached key object hash-code.
     */
    public final int hash;

    /**
     * The key object.
     */
    public final Object key;

    public Entry(int hash, Object key, Object value) {
      this.hash = hash;
      this.key = key;
      this.value = value;
    }
  }

  /**
   * The indexed table with objects which are key, value pairs.
   */
  private Entry[] table;

  /**
   * The number of objects in 'table'.
   */
  private int size;

  /**
   * A power-of-two flag.
   */
  private final boolean powerOfTwo;

  /**
   * The maximum percentage load that the table is allowed to reach.
   */
  private final int maxLoad;

  /**
   * The rehash probe type, one of the PROBE_ constants.
   */
  private final int probeMode;

  /**
   * Creates a new OpenAddressMap with a {@link #DEFAULT_CAPACITY}, {@link
   * #DEFAULT_LOAD_PERCENT} and {@link #PROBE_LINEAR}.
   */
  public OpenAddressMap() {
    this(DEFAULT_CAPACITY, DEFAULT_LOAD_PERCENT, PROBE_LINEAR);
  }

  /**
   * Creates a new OpenAddressMap with a maximum expected element count.
   *
   * @param elementCount The number of elements expected in the Map.
   */
  public OpenAddressMap(int elementCount) {
    this(elementCount, DEFAULT_LOAD_PERCENT, PROBE_LINEAR);
  }

  /**
   * Creates a new OpenAddressMap with a maximum expected element count.
   *
   * @param elementCount The number of elements expected in the Map.
   * @param maxLoad The maximum allowed loaded percentage. Integer between 0 and
   * 100.
   */
  public OpenAddressMap(int elementCount, int maxLoad) {
    this(elementCount, maxLoad, PROBE_LINEAR);
  }

  /**
   *
   * Creates a new OpenAddressMap with a maximum expected element count and
   * rehash behaviour.
   *
   * @param elementCount The number of elements expected in the Map.
   * @param maxLoad The maximum allowed loaded percentage. Integer between 0 and
   * 100.
   * @param probeMode The rehash probing mechanism to use.
   */
  public OpenAddressMap(int elementCount, int maxLoad, int probeMode)
  {
    this.probeMode = probeMode;
    // pot only decides powerOfTwo, and the table length is elementCount itself. For example, 16
    // gives masking and the default 17 gives modulo. elementCount must be at least 1, because a
    // zero-length table makes put divide by zero.
    int pot = 1;  // The smallest power of two not less than elementCount.
    while (pot < elementCount) pot = pot<<1;
    this.powerOfTwo = pot == elementCount;
    this.table = new Entry[elementCount];
    this.maxLoad = maxLoad;
  }

  /**
   * Computes the probe step used by double hashing.
   * @param hashCode the cached hash code of the key.
   * @param tableLength the length of the table being probed.
   */
  private int hashIndex(int hashCode, final int tableLength)
  {
    // Chuck the first bit to force index to be positive.
    int result = hashCode &= 0x7fffffff;
    int entropy = 0;
    for (;;) {
      result >>= 3;
      entropy = (entropy << 5) - entropy + result - 1;
      if (result <= 0) break;
    }
    result = (entropy * 28629151) & 0x7fffffff;
    result = (powerOfTwo ? result & (tableLength-1) : result % tableLength);
    return result;
  }

  //-------------------------------------------------------------- Instance
  // Data Methods
  //-------------------------------------------------------------------------------

  /**
   * Store an object.
   */
  public Object put(Object key, Object value) {
   if (key == null || value == null) {
      throw new IllegalArgumentException("HashMap cannot accept"
        +" null key ["+key+"] or value ["+value+"].");
    }

    // Enlarge the table once the load reaches the allowed percentage.
    if ((this.size)*100/this.table.length >= this.maxLoad) rehash();
    // Clearing the sign bit keeps the modulo index non-negative.
    int hash = key.hashCode() & 0x7fffffff;
    int index = (powerOfTwo ? hash & (this.table.length-1) : hash % this.table.length);
    return insertEntry(null, key, value,  this.table, index, this.table[index], hash);
  }

  /**
   * A non-null entry means rehash is moving an existing Entry, so size is not counted again. The
   * method returns the replaced value, or null when it adds a new key.
   */
  private Object insertEntry(Entry entry, Object key, Object value, Entry[] newTable,
    int index, Entry oldEntry, int hash)
  {
    int rehashIndex = 1, probes = 0;
    if (oldEntry != null) {
      if (probeMode == PROBE_DOUBLE_HASH)
        rehashIndex = hashIndex(hash,newTable.length);
      else if (probeMode == PROBE_QUADRATIC)
        rehashIndex = 3;
    }

    while (oldEntry != null) {
      // On a match only the value is replaced, and the stored key object is kept.
      if (oldEntry.key.equals(key)) {
        // Put the value into this object.
        Object previousValue = oldEntry.value;
        oldEntry.value = value;
        return previousValue;
      }
      
      // Progress to next element and retrieve.
      index = index + rehashIndex;
      index = (powerOfTwo ? index & (newTable.length-1) : index % newTable.length);
      if (probeMode == PROBE_QUADRATIC) rehashIndex++;
      // Once a probe has taken as many steps as there are slots, go on one by one.
      if (++probes >= newTable.length) rehashIndex = 1;
      oldEntry = newTable[index];
    }
    
    // Create a new entry object unless an existing entry is being moved
    // into the table.
    if (entry == null) {
      entry = new Entry(hash, key, value);
      size++;
    }
    newTable[index] = entry;
    return null;
  }

  /**
   * Retrieve an object.
   */
  public Object get(Object key) {
    if(key == null) {
      throw new IllegalArgumentException();
    }
    int hash = key.hashCode() & 0x7fffffff;
    int index = (powerOfTwo ? hash & (this.table.length-1) : hash % this.table.length);
    Entry entry = this.table[index];
    // A lookup ends at the first empty slot. This holds because entries are never removed one by
    // one, only all at once by clear.
    if (entry == null) return null;

    int rehashIndex = 1, probes = 0;
    if (probeMode == PROBE_DOUBLE_HASH)
      rehashIndex = hashIndex(hash,this.table.length);
    else if (probeMode == PROBE_QUADRATIC)
      rehashIndex = 3;

    do {
      if (entry.key.equals(key)) return entry.value;
      
      // Else progress to next element and retrieve.
      index += rehashIndex;
      index = (powerOfTwo ? index & (this.table.length-1) : index % this.table.length);
      if (probeMode == PROBE_QUADRATIC) rehashIndex++;
      if (++probes >= this.table.length) rehashIndex = 1;
      entry = this.table[index];
    } while (entry != null);
    return null;
  }

  /**
   * This is not supported.
   */
  public Object remove(Object key) {
    throw new RuntimeException("remove not supported.");
  }

  public boolean isEmpty() {
    return (this.size == 0 ? true : false);
  }

  public int size() {
    return (this.size);
  }
  
  public boolean containsKey(Object key) {
    return (get(key) == null ? false : true);
  }
  
  public boolean containsValue(Object value) {
    for (int i=0; i<this.table.length; i++) {
      Entry entry = this.table[i];
      // Values are compared by identity, not by equals.
      if (entry != null && entry.value == value) {
        return true;
      }
    }
    return false;
  }
  
  public void clear() {
    for(int i=0; i<this.table.length; i++) {
      this.table[i] = null;
    }
    this.size = 0;
  }
  
  public Object[] values() {
    return values(new Object[this.size]);
  }
  
  /**
   * Values and keys come out in slot order, not insertion order. rv must have room for size
   * elements.
   */
  public Object[] values(Object[] rv) {
    // Collect the values in this map.
    int j=0;
    for(int i=0; i<this.table.length; i++) {
      Entry entry = this.table[i];
      if (entry != null) rv[j++] = entry.value;
    }
    return rv;
  }
  
  public Object[] keys() {
    return keys(new Object[this.size]);
  }
  
  public Object[] keys(Object[] rv) {
    // Collect the keys in this map.
    int j=0;
    for(int i=0; i<this.table.length; i++) {
      Entry entry = this.table[i];
      if (entry != null) rv[j++] = entry.key;
    }
    return rv;
  }
  
  public String toString() {
    // The initial capacity assumes about 23 characters per entry.
    StringBuffer sb = new StringBuffer(this.size*23);
    sb.append(super.toString()).append("{\n");
    Object[] entries = this.values();
    for(int i=0;i<entries.length;i++) {
      sb.append(entries[i]).append('\n');
    }
    sb.append('}');
    return sb.toString();
  }

  /**
   * Go through and reposition every object into an enlarged table according to
   * their recomputed hash indices.
   *
   * <p>Step up array size.
   */
  private void rehash() {
    // Power-of-two tables double, for example 16 to 32, so masking still works. Other tables
    // become 2n-1, for example 17 to 33.
    int expandedSize = (this.powerOfTwo ? this.table.length<<1 : (this.table.length<<1)-1);
	  Entry[] newTable = new Entry[expandedSize];
    for(int i=0; i<this.table.length; i++) {
      Entry entry = this.table[i];
      if (entry != null) {
        // Recopy and rehash keys.
        int index = (this.powerOfTwo ? entry.hash & (newTable.length-1) : entry.hash % newTable.length);
        Entry newEntry = newTable[index];
        if (newEntry == null)
          newTable[index] = entry;
        else
          insertEntry(entry, entry.key, entry.value, newTable, index, newEntry, entry.hash);
      }
    }
    this.table = newTable;
  }

  public ObjectIterator iterator() {
    return null;
  }
}
