package app.util;

/**
 * A class representing a bitmap (non-platform image that can be
 * manipulated pixel by pixel).
 */
public class Bitmap {
  private int[] pixels;
  private int width, height;
  private boolean alpha;
  
  /**
   * Create a bitmap with alpha-channel.
   */
  public Bitmap(int width, int height, int colorRGB) {
    this(width,height,colorRGB,true);
  }
  
  /**
   * A color whose alpha byte is zero skips the fill, so every pixel stays 0 rather than taking the
   * given RGB bits.
   */
  public Bitmap(int width, int height, int colorRGB, boolean alpha) {
    int[] pixels = new int[width*height];
    this.width = width;
    this.height = height;
    // Only fill when the color is not fully transparent.
    if ((colorRGB & 0xff000000) != 0) {
      for (int i=0;i<width*height;i++) {
       pixels[i] = colorRGB;
      }
    }
    this.pixels = pixels;
    this.alpha = alpha;
  }
  
  public Bitmap(int[] pixels, int width) {
    this(pixels,width,true);
  }
  
  public Bitmap(int[] pixels, int width, boolean alpha) {
    setPixels(pixels, width, alpha);
  }
  
  public Bitmap(javax.microedition.lcdui.Image img, boolean alpha) {
    int width = img.getWidth();
    int[] pixels = new int[width*img.getHeight()];
    // getRGB is called with a scan length equal to the width, so rows are packed back to back with
    // no padding, as draw expects.
    img.getRGB(pixels, 0, width, 0, 0, width, img.getHeight());
    
    setPixels(pixels, width, alpha);
  }

  public int getHeight() {
    return this.height;
  }
  
  public int getWidth() {
    return this.width;
  }
  
  /**
   * @return If this bitmap uses alpha-values in the RGB int-array.
   */
  public boolean getAlpha() {
    return this.alpha;
  }

  /**
   * Set if this bitmap will attempt to use alpha-pixels on draw.
   * @param alpha
   */
  public void setAlpha(boolean alpha) {
    this.alpha = alpha;
  }
  
  /**
   * @return The pixel data.
   */
  public int[] getPixels() {
    return this.pixels;
  }
  
  public void setPixels(int[] pixels, int width) {
    setPixels(pixels, width, this.alpha);
  }
  
  public void setPixels(int[] pixels, int width, boolean alpha) {
    this.pixels = pixels;
    this.width = width;
    // Height comes from integer division. For example, 100 pixels at width 30 give height 3, and
    // draw ignores the last 10 pixels. A width of zero throws ArithmeticException.
    this.height = pixels.length/width;
    this.alpha = alpha;
  }
  
  public void draw(int x, int y, javax.microedition.lcdui.Graphics g) {
    // The width is also the scan length, so pixels must hold at least width*height values in
    // row-major order.
    g.drawRGB(this.pixels, 0, this.width, x, y, this.width, this.height, this.alpha);
  }

  /**
   * This changes only the height used by draw. The pixel array is not resized.
   */
  public void setHeight(int targetHeight) {
    this.height = targetHeight;
  }

  public void setWidth(int targetWidth) {
    this.width = targetWidth;
  }
}
