package app.util;

/**
 * The class is final and has a private constructor, so it can be neither instantiated nor
 * subclassed.
 */
public final class Utils {
  private Utils() {
    // This class is not to be instantiated.
  }
}
