package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.ui.DrawUtil;

/**
 * Shows HelpText.lines one page at a time. Right soft key returns to the menu.
 */
public class HelpScreen extends BaseScreen {
	private TextPager pager;
	
	/**
	 * HelpScreen(GameView, ScreenManager)
	 * 
	 * Constructor for HelpScreen.
	 * Initializes the help screen with the provided GameView and ScreenManager.
	 * 
	 * @param view The GameView instance
	 * @param screenManager The ScreenManager instance managing screen transitions
	 */
	public HelpScreen(GameView view, ScreenManager screenManager) {
		super(view, screenManager);
	}
	
	/**
	 * paint(Graphics)
	 * 
	 * Paints the help screen content.
	 * Creates the TextPager if needed, draws background, and renders current page.
	 * 
	 * @param graphics The Graphics context to draw on
	 */
	public void paint(Graphics graphics) {
		// The pager is built on first paint because page size depends on the graphics font. It is
		// dropped on leaving, so the next visit starts at page 1.
		if (pager == null) {
			pager = new TextPager(view, graphics.getFont());
			pager.setLines(HelpText.lines);
		}
		
		if (nextScreen != null) {
			nextScreen.paint(graphics);
		}
		
		fillBackground(graphics);
		// The page text and the page number both use this colour.
		graphics.setColor(0xffff00);		
		pager.drawPage(graphics);
		
		view.setButtonLabels(null, "");
	}
	
	/**
	 * keyPressed(int)
	 * 
	 * Handles key press events on the help screen.
	 * Processes page navigation and return to menu.
	 * 
	 * @param keyCode The key code of the pressed key
	 */
	public void keyPressed(int keyCode)	{
		// Keys other than the right soft key assume paint has already created the pager.
		if (keyCode == DrawUtil.SOFT_KEY_RIGHT) {
			screenManager.transitionScreen.startTransition(screenManager.menuScreen);
			pager = null;
		} else if (pager.turnPage(keyCode)) {
            Navigation.playSelect();
		}
	}
	
	/**
     * TextPager (private class)
     * 
     * Handles text pagination and display for the help screen.
     * Supports multi-page text with navigation between pages.
     * Implements special formatting with markers for title and text alignment.
     */
	private class TextPager {
        /**
         * Zero-based index, kept within 0..pageCount-1 by turnPage.
         */
        private int pageIndex = 0;
		private int linesPerPage;
		private int pageCount;
		private String[] lines;
        private Canvas canvas;
        /**
         * Font height plus 2 px spacing.
         */
        private final int lineHeight;
        private Font font;
        /**
         * Pixels kept free above the text. drawLines uses this value as the top offset of the
         * first line.
         */
        public static final int FOOTER_HEIGHT = 20;
		
        /**
         * TextPager(Canvas, Font)
         * 
         * Constructor for TextPager.
         * Calculates the number of lines per page based on screen height.
         * 
         * @param canvas The Canvas for rendering
         * @param font The Font used for text measurement
         */
		private TextPager(Canvas canvas, Font font) {
            this.canvas = canvas;
            this.font = font;
            lineHeight = font.getHeight() + 2;
            // Example: canvas height 320 and font height 16 give lineHeight 18 and (320 - 18 - 20)
            // / 18 = 15 lines per page.
            linesPerPage = (this.canvas.getHeight() - lineHeight - FOOTER_HEIGHT) / lineHeight;
		}
		
        /**
         * drawPage(Graphics)
         * 
         * Draws the current page of text and the page number indicator.
         * 
         * @param graphics The Graphics context to draw on
         */
		private void drawPage(Graphics graphics) {
            // Draws lines [pageIndex * linesPerPage, next page start). On a short last page,
            // drawLines stops at the array end.
            drawLines(graphics, lines, pageIndex * linesPerPage, 
                      pageIndex * linesPerPage + linesPerPage, FOOTER_HEIGHT);
            
            String pageNumber = "(" + (pageIndex + 1) + "/" + pageCount + ")";
            Font oldFont = graphics.getFont();
            // The page number is centred 1 px above the bottom edge and measured with the current
            // graphics font.
            graphics.drawString(pageNumber, (canvas.getWidth() - oldFont.stringWidth(pageNumber)) / 2, 
                               canvas.getHeight() - oldFont.getHeight() - 1, 0);
		}
		
        /**
         * setLines(String[])
         * 
         * Sets the lines of text to be displayed and calculates the total number of pages.
         * 
         * @param newLines The array of text lines to display
         */
		private void setLines(String[] newLines) {
			lines = newLines;
            pageIndex = 0;
            // This is ceiling division: 40 lines at 15 per page give 2 full pages plus 1. An empty
            // array gives 0 pages.
            pageCount = (lines.length / linesPerPage);
            if((lines.length % linesPerPage) != 0) pageCount++;
		}
		
        /**
         * turnPage(int)
         * 
         * Handles page navigation based on the key code.
         * 
         * @param keyCode The key code for navigation
         * @return true if the page was changed, false otherwise
         */
		private boolean turnPage(int keyCode)	{
			// Up/left/2 go back and right/down/8 go forward, with no wrap. At either end it
			// returns false.
			switch (keyCode) {
                case Canvas.UP:
                case Canvas.LEFT:
                case Canvas.KEY_NUM2:
					if (pageIndex > 0){
                        pageIndex--;
						return true;
					}
					break;
                case Canvas.RIGHT:
                case Canvas.DOWN:
                case Canvas.KEY_NUM8:
                    if(pageIndex < pageCount - 1) {
                        pageIndex++;
						return true;
					}
					break;
			}
			
			return false;
		}
		
        /**
         * drawLines(Graphics, String[], int, int, int)
         * 
         * Draws the text lines on the current page.
         * Lines containing "T" are drawn centered without their first character;
         * other lines are drawn left-aligned at a common x position.
         * 
         * @param graphics The Graphics context to draw on
         * @param lines The array of text lines
         * @param from Starting line index
         * @param to Ending line index (exclusive)
         * @param yOffset Vertical offset from the top of the screen
         */
		private void drawLines(Graphics graphics, String[] lines, int from, int to, int yOffset) {
            // Spacing is based on a full page count, so a short last page keeps the same line
            // spacing. Example: height 320, offset 20, lineHeight 18 give 282 / 15 = 18 px.
            int total = to - from;
            // The x position comes from the widest line in the whole text, so plain lines share
            // one left edge on every page.
            int drawX = (canvas.getWidth() - measureWidth(lines, font)) / 2;
            int destY = (canvas.getHeight() - yOffset - lineHeight);
			int lineInc = destY / total;
            
            int lineYOffset = 0;
			for (int i = from; i < to && i < lines.length; i++) {
                
                // A "T" anywhere in the line selects this branch. Its first character is dropped
                // and the rest is centred.
                if(lines[i].indexOf("T") != -1){
                    String text = lines[i].substring(1, lines[i].length());                    
                    graphics.drawString(text, (canvas.getWidth() - font.stringWidth(text))/2, 
                            yOffset + lineYOffset * lineInc, 0);
                }else{
                    graphics.drawString(lines[i], drawX, yOffset + lineYOffset * lineInc, 0);
                }
                lineYOffset++;
			}
		}
		
        /**
         * measureWidth(String[], Font)
         * 
         * Calculates the maximum width required for the provided text lines.
         * Takes into account the special formatting markers.
         * 
         * @param lines The array of text lines to measure
         * @param font The Font used for text measurement
         * @return The maximum width in pixels
         */
		private int measureWidth(String[] lines, Font font) {
            int i = 0;
			int largestWidth = 0;
			for (i = 0; i < lines.length; i++) {
                int lineWidth=0;
                // The same "T" rule as drawLines. Lines with "D" are measured without their first
                // two characters.
                if(lines[i].indexOf("T") != -1){
                    lineWidth = font.stringWidth(lines[i].substring(1, lines[i].length()));
                }else if(lines[i].indexOf("D") != -1){
                    lineWidth = font.stringWidth(lines[i].substring(2, lines[i].length()));
                }else{
                    lineWidth = font.stringWidth(lines[i]);
                }
				if (lineWidth > largestWidth) {
					largestWidth = lineWidth;
				}
			}
			
			return largestWidth;
		}
    }
}
