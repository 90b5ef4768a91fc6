package app.ui;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawUtil {

	public static final int SCREEN_WIDTH = 240;
	public static final int SCREEN_HEIGHT = 320;
	public static final int SOFT_KEY_LEFT = -6;
	public static final int SOFT_KEY_RIGHT = -7;
	public static final char NEWLINE = '\n';

	public static final Font SMALL_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font MEDIUM_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public static final Font BODY_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static final int RED = 0xFF0000;

	public static final int HIGHLIGHT_COLOR = RED;

	private static Random r = new Random();

	public static Image loadImage(String name) {
		// Drops the first 7 characters, the length of "/images". This assumes the path starts with
		// it, so "/images/a.png" becomes "/a.png". Returns null if loading fails.
		if (name.indexOf("/images") != -1) {
			name = name.substring(7);
		}

		Image img = null;
		try {
			img = Image.createImage(name);
		} catch (Exception ex) {
		}
		return img;
	}

	public static boolean containsInt(int i, int[] arr) {
		if (arr == null) {
			return false;
		}
		for (int k = 0; k < arr.length; k++) {
			if (arr[k] == i) {
				return true;
			}
		}
		return false;
	}

	public static void drawTextLines(Graphics g, String[] lines, int start, int count, int y, int color) {
		// Lines containing "T" are left out of the width and centered one by one. The other lines
		// share a single left edge.
		int x = (SCREEN_WIDTH - maxTextWidth(lines, BODY_FONT)) / 2;
		// Spreads count rows between y and 305, so count must not be zero. For example y=105 and
		// count=4 give 50 px per row.
		int lineSpacing = (305 - y) / count;
		g.setColor(color);
		int index = start;

		for (int row = 0; index < count + start && index < lines.length; ++row) {
			// lines containing "T" are centered on their own, without the first character
			if (lines[index].indexOf("T") != -1) {
				String text = lines[index].substring(1, lines[index].length());
				g.drawString(text, (SCREEN_WIDTH - BODY_FONT.stringWidth(text)) / 2, y + row * lineSpacing, Graphics.LEFT | Graphics.TOP);
			} else {
				g.drawString(lines[index], x, y + row * lineSpacing, Graphics.LEFT | Graphics.TOP);
			}
			++index;
		}
	}

	public static int maxTextWidth(String[] lines, Font font) {
		int width = 0;

		for (int i = 0; i < lines.length; ++i) {
			if ((lines[i].indexOf("T") == -1) && (width < font.stringWidth(lines[i]))) {
				width = font.stringWidth(lines[i]);
			}
		}

		return width;
	}

	public static void drawImageClipped(Graphics g, Image img, int x, int y, int ox, int oy, int w, int h) {
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.setClip(x, y, w, h);
		g.drawImage(img, x - ox, y - oy, Graphics.LEFT | Graphics.TOP);
		g.setClip(cx, cy, cw, ch);
	}

	public static void drawImageRegionClipped(Graphics g, Image img, int x, int y, int clipX, int clipY, int clipW, int clipH) {
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.setClip(x, y, clipW, clipH);
		// The region is drawn mirrored horizontally, not as stored.
		g.drawRegion(img, clipX, clipY, clipW, clipH, ImageTransform.FLIP_HORIZONTAL, x, y, Graphics.LEFT | Graphics.TOP);
		g.setClip(cx, cy, cw, ch);
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (Exception ex) {
		}
	}

	public static void drawCenteredLines(Graphics g, String[] strs, int y) {
		int textHeight = BODY_FONT.getHeight();

		g.setColor(HIGHLIGHT_COLOR);
		g.setFont(BODY_FONT);

		int x = (SCREEN_WIDTH - maxTextWidth(strs, BODY_FONT)) / 2;
		int dy = 0;

		for (int i = 0; i < strs.length; i++) {
			g.drawString(strs[i], x, y + dy * textHeight, Graphics.LEFT | Graphics.TOP);
			dy++;
		}
	}

	public static int randomInt(int start, int end) {
		// The range is inclusive. nextInt may be negative, so the remainder can be negative, hence
		// abs. For example (3,5) uses span 3 and yields 3 to 5.
		return Math.abs(r.nextInt() % (end - start + 1)) + start;
	}

	public static byte[][] copyGrid(byte[][] grid) {
		// Every row is assumed to be as long as row 0. The grid needs at least one row.
		byte[][] result = new byte[grid.length][grid[0].length];
		for (int i = 0; i < grid.length; i++) {
			System.arraycopy(grid[i], 0, result[i], 0, grid[0].length);
		}
		return result;
	}

	/**
	 * Always returns at least one element. A newline character stays at the end of its own line. A
	 * line breaks when the next character would pass maxWidth, so a character wider than maxWidth
	 * still gets a line to itself.
	 */
	public static String[] wrapText(String text, Font font, int maxWidth, char mustNewline) {
		if (text == null || text.length() == 0) {
			return new String[] { "" };
		}
		String[] wrapResult = null;

		Vector v = new Vector();

		int currentWidth = 0;

		int startIndex = 0;
		int charCount = 0;

		for (int i = 0; i < text.length(); i++) {
			currentWidth += font.charWidth(text.charAt(i));
			charCount++;

			// The last character flushes whatever remains, including a trailing newline.
			if (i >= text.length() - 1) {
				v.addElement(text.substring(startIndex));
				break;
			}

			if (text.charAt(i) == mustNewline) {
				v.addElement(text.substring(startIndex, startIndex + charCount));
				startIndex += charCount;
				charCount = 0;
				currentWidth = 0;
			} else {
				if (currentWidth + font.charWidth(text.charAt(i + 1)) > maxWidth) {
					v.addElement(text.substring(startIndex, startIndex + charCount));
					startIndex += charCount;
					charCount = 0;
					currentWidth = 0;
				}
			}
		}
		wrapResult = new String[v.size()];
		for (int i = 0; i < wrapResult.length; i++) {
			wrapResult[i] = (String) v.elementAt(i);
		}
		v = null;
		return wrapResult;
	}

	public static boolean inRect(int pointerX, int pointerY, int rectX, int rectY, int rectW, int rectH) {
		// Edges are inclusive, so a rect of width w covers w+1 pixel columns.
		return pointerX >= rectX && pointerX <= (rectX + rectW) && pointerY >= rectY && pointerY <= (rectY + rectH);
	}

	/**
	 * The format is height and width as shorts, then height*width shorts, each truncated to a
	 * byte. Any failure, including a missing resource, returns null.
	 */
	public static byte[][] loadByteGrid(String resourceName) {
		byte[][] result = null;
		try {
			DataInputStream in = new DataInputStream("".getClass().getResourceAsStream(resourceName));
			short height = in.readShort();
			short width = in.readShort();
			result = new byte[height][width];

			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					result[i][j] = (byte) in.readShort();
				}
			}
			in.close();
			in = null;
		} catch (Exception ex) {
			result = null;
		}
		return result;
	}

	public static void drawShadowText(Graphics g, String text, int x, int y, int color) {
		// A gray shadow is drawn one pixel down and right, first, so the text covers it.
		g.setColor(0x808080);
		g.drawString(text, x + 1, y + 1, Graphics.LEFT | Graphics.TOP);
		g.setColor(color);
		g.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
	}

	public static void drawText(Graphics g, String text, int x, int y) {
		g.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
	}

	public static void drawTextRight(Graphics g, String text, int right, int y) {
		g.drawString(text, right - g.getFont().stringWidth(text), y, Graphics.LEFT | Graphics.TOP);
	}

	public static void drawTextCentered(Graphics g, String text, int centerX, int centerY) {
		g.drawString(text, centerX - g.getFont().stringWidth(text) / 2, centerY - g.getFont().getHeight() / 2, Graphics.LEFT | Graphics.TOP);
	}

	public static void drawTextHCenter(Graphics g, String text, int centerX, int y) {
		g.drawString(text, centerX - g.getFont().stringWidth(text) / 2, y, Graphics.LEFT | Graphics.TOP);
	}
}
