package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Common base for all screens. The hooks update, paint, keyPressed, keyReleased and pointerPressed
 * do nothing until a subclass overrides them. The shared images are static, so they are loaded
 * once and reused by every screen.
 */
public class BaseScreen {
	public BaseScreen nextScreen;
	public BaseScreen prevScreen;
	protected GameView view;
	protected ScreenManager screenManager;	
	
	/**
	 * These stay null when loading fails, because loadImage returns null instead of throwing.
	 */
	private static Image backgroundImage;
    private static Image tileImage;
    private static Image titleImage;
	/**
	 * These are captured once in the constructor. The fill and centre helpers use them, while
	 * drawTitle, drawBackground and the getScreen methods read the view size each time.
	 */
	protected int width, height;
    private static Random rng = new Random();

    protected static final int ORIGIN = 0;
	
    /**
     * BaseScreen(GameView, ScreenManager)
     * 
     * Constructor for BaseScreen.
     * Initializes the screen with the provided GameView and ScreenManager references.
     * Gets the screen dimensions and loads common image resources.
     * 
     * @param view The GameView instance
     * @param screenManager The ScreenManager instance
     */
	public BaseScreen(GameView view, ScreenManager screenManager) {
		this.view = view;
        width = this.view.getWidth();
        height = this.view.getHeight();
		this.screenManager = screenManager;		
		
		// A load runs only while the image is still null. A failed load is retried when the next
		// screen is constructed.
		if (backgroundImage == null) {
			backgroundImage = loadImage("splash");
		}
        if (titleImage== null) {
            // This name already contains "/", so loadImage passes it through without adding
            // another slash.
            titleImage= loadImage("/title_back");
        }
        if (tileImage == null) {
            tileImage = loadImage("sms");
        }
	}
	
	/**
	 * update()
	 * 
	 * Called periodically to update the state of the screen.
	 * Default implementation does nothing.
	 */
	public void update() {}
	
	/**
	 * paint(Graphics)
	 * 
	 * Paints the screen on the provided Graphics.
	 * Default implementation does nothing.
	 * 
	 * @param graphics The Graphics context to draw on
	 */
	public void paint(Graphics graphics){}
		
	/**
	 * keyPressed(int)
	 * 
	 * Handles key press events.
	 * Default implementation does nothing.
	 * 
	 * @param keyCode The key code of the pressed key
	 */
	public void keyPressed(int keyCode) {}
		
	/**
	 * keyReleased(int)
	 * 
	 * Handles key release events.
	 * Default implementation does nothing.
	 * 
	 * @param keyCode The key code of the released key
	 */
    public void keyReleased(int keyCode) {}
    
	/**
	 * pointerPressed(int, int)
	 * 
	 * Handles pointer (touch/mouse) press events.
	 * Default implementation does nothing.
	 * 
	 * @param x X coordinate of the pointer
	 * @param y Y coordinate of the pointer
	 */
    public void pointerPressed(int x, int y) {}
    
	/**
	 * randomInt(int, int)
	 * 
	 * Utility method to generate a random integer between minVal and maxVal (inclusive).
	 * 
	 * @param minVal Minimum value
	 * @param maxVal Maximum value
	 * @return A random integer in the specified range
	 */
	public final int randomInt(int minVal, int maxVal) {		
		// The range is maxVal - minVal + 1 and must not be zero. Example: randomInt(0, 3) gives
		// nextInt() % 4 in -3..3; abs maps that to 0..3, then minVal is added.
		return Math.abs(rng.nextInt() % (maxVal - minVal + 1)) + minVal;		
	}
	
	/**
	 * drawTitle(Graphics)
	 * 
	 * Draws the game title image at the center of the screen.
	 * 
	 * @param graphics The Graphics context to draw on
	 */
	public final void drawTitle(Graphics graphics) {
        // An image larger than the screen gets a negative offset and is drawn partly off-screen.
        int x = (view.getWidth()- titleImage.getWidth()) / 2;
        int y = (view.getHeight() - titleImage.getHeight()) / 2;
        graphics.drawImage(titleImage, x, y, ORIGIN);
	}
	
	/**
	 * drawBackground(Graphics)
	 * 
	 * Draws the background image at the bottom of the screen.
	 * 
	 * @param graphics The Graphics context to draw on
	 */
    public void drawBackground(Graphics graphics) {
        // The bottom-left anchor at the view height keeps the image's bottom edge on the screen's
        // bottom edge, whatever its height.
        graphics.drawImage(backgroundImage, 0, view.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
    }
    
    /**
     * fillBackground(Graphics)
     * 
     * Fills the entire screen with a repeating tile pattern.
     * 
     * @param graphics The Graphics context to draw on
     */
    public void fillBackground(Graphics graphics) {
        int tileWidth = tileImage.getWidth();
        int tileHeight = tileImage.getHeight();
        // The clip is set to the full screen and left there. Edge tiles that overhang are cut off.
        graphics.setClip(0, 0, width, height);
        for(int x = 0; x < width; x += tileWidth) {
            for(int y = 0; y < height; y += tileHeight) {
                graphics.drawImage(tileImage, x, y, ORIGIN);
            }
        }
    }
    
    /**
     * fillTiles(Graphics, int, int, int, int)
     * 
     * Fills a specific rectangular area with a repeating tile pattern.
     * 
     * @param graphics The Graphics context to draw on
     * @param x X coordinate of the area to fill
     * @param y Y coordinate of the area to fill
     * @param w Width of the area
     * @param h Height of the area
     */
    public void fillTiles(Graphics graphics,int x, int y, int w, int h){
    	int tileWidth = tileImage.getWidth();
        int tileHeight = tileImage.getHeight();
        // The clip keeps overhanging edge tiles inside the area.
        graphics.setClip(x, y, w, h);
        for(int i = x; i < x + w; i += tileWidth) {
            for(int j = y; j < y + h; j += tileHeight) {
                graphics.drawImage(tileImage, i, j, ORIGIN);
            }
        }
        // This resets the clip to the full screen rather than restoring the caller's previous
        // clip.
        graphics.setClip(0, 0, width, height);    	
    }
	
    /**
     * drawCentered(Graphics, Image)
     * 
     * Draws an image centered on the screen.
     * 
     * @param graphics The Graphics context to draw on
     * @param image The Image to draw
     */
    public final void drawCentered(Graphics graphics, Image image) {
    	graphics.drawImage(image, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
        
    /**
     * loadImage(String)
     * 
     * Loads an image from the resources.
     * Automatically adds the ".png" extension if not already present.
     * Handles paths with or without leading slash.
     * 
     * @param filename The name/path of the image to load
     * @return The loaded Image or null if loading failed
     */
	public Image loadImage(String filename) {		
		String imageName = filename;
		// ".png" is appended only when it appears nowhere in the name. Example: "splash" becomes
		// "/splash.png".
		if (imageName.indexOf(".png") == -1) imageName += ".png";
		
		Image loadedImage = null;
		try {
			// Any name containing "/" is used exactly as given. Only bare names get a leading
			// slash.
			if (imageName.indexOf("/") != -1) {
				loadedImage = Image.createImage(imageName);
			} else {
				loadedImage = Image.createImage("/" + imageName);
			}
		} catch (Exception ex) {}	
		
		return loadedImage;
	}        
    
    /**
     * drawClipped(Graphics, Image, int, int, int, int, int, int)
     * 
     * Draws a region of an image at a screen position, clipped to the region's size.
     * 
     * @param graphics The Graphics context to draw on
     * @param image The Image to draw
     * @param x X coordinate on screen
     * @param y Y coordinate on screen
     * @param clipX X offset of the region within the image
     * @param clipY Y offset of the region within the image
     * @param clipWidth Width of the region
     * @param clipHeight Height of the region
     */
    public void drawClipped(Graphics graphics, Image image, int x, int y, int clipX, int clipY, int clipWidth, int clipHeight) {
        // The caller's clip is saved here and restored after drawing.
        int currentClipX = graphics.getClipX();
        int currentClipY = graphics.getClipY();
        int currentClipWidth = graphics.getClipWidth();
        int currentClipHeight = graphics.getClipHeight();
        
        graphics.setClip(x, y, clipWidth, clipHeight);
        // The image is shifted by the region origin so the region's top-left lands at (x, y).
        // Example: clipX 32 with x 10 draws the image at x -22.
        graphics.drawImage(image, x - clipX, y - clipY, ORIGIN);
        graphics.setClip(currentClipX, currentClipY, currentClipWidth, currentClipHeight);
    }

    /**
     * getScreenHeight()
     * 
     * Returns the height of the screen.
     * 
     * @return The height of the screen in pixels
     */
    public int getScreenHeight() {
    	return view.getHeight();
    }
    
    /**
     * getScreenWidth()
     * 
     * Returns the width of the screen.
     * 
     * @return The width of the screen in pixels
     */
    public int getScreenWidth() {
    	return view.getWidth();
    }
    
    /**
     * isInside(int, int, int, int, int, int)
     * 
     * Utility method to check if a point is inside a rectangular area.
     * 
     * @param x The x coordinate of the point to check
     * @param y The y coordinate of the point to check
     * @param tx The x coordinate of the rectangle's top-left corner
     * @param ty The y coordinate of the rectangle's top-left corner
     * @param tw The width of the rectangle
     * @param th The height of the rectangle
     * @return true if the point is inside the rectangle, false otherwise
     */
    public final boolean isInside(int x, int y, int tx, int ty, int tw, int th) {    	
        // The bounds are strict, so points on an edge are outside. Example: tx 10, tw 20 accepts x
        // 11..29.
        return (x > tx && x < tx + tw && y > ty && y < ty + th);
    }        
}
