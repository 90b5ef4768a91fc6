package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageTransform {
	
	/**
	 * These values are the MIDP Sprite transform codes that drawRegion expects.
	 */
	public static final int NONE         = 0;
	public static final int FLIP_VERTICAL   = 1;
	
	public static final int FLIP_HORIZONTAL = 2;
	
	public static final int ROTATE_180    = 3;
	public static final int ROTATE_90     = 5;
	public static final int ROTATE_270    = 6;

	private ImageTransform() {}

	
	/**
	 * Draws the w-by-h region at (cx,cy) of the untransformed image, transformed, at (x,y). The
	 * whole image is drawn transformed, and the clip exposes only the region, so cx and cy are
	 * remapped into transformed space.
	 */
	public static void drawImageTransformed(Graphics g, Image img, int x, int y, int cx, int cy, int w, int h, int transform) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int imgW  = img.getWidth();
		int imgH  = img.getHeight();

		int finalW = w, finalH = h;
		
		switch(transform) {
			case FLIP_HORIZONTAL:
				// For example a region at cx=10 with w=20 in a 100-wide image starts at 70 once
				// mirrored.
				cx = imgW - (cx + w);
			break;
			
			case FLIP_VERTICAL:
				cy = imgH - (cy + h);
			break;
			
			// Rotation swaps the clip's width and height, and the source axes trade places.
			case ROTATE_90: {
				finalW = h;
				finalH = w;
				int oldCy = cy;
				cy = cx;
				cx = imgH - (oldCy + h);
			break;
			}
			
			case ROTATE_180:
				cx = imgW - (cx + w);
				cy = imgH - (cy + h);
			break;
			
			case ROTATE_270: {
				finalW = h;
				finalH = w;
				int oldCx = cx;
				cx = cy;
				cy = imgW - (oldCx + w);
			break;
			}
		}
			
		g.setClip(x, y, finalW, finalH);
		
		if(transform == NONE) {
			g.drawImage(img, x - cx, y - cy, Graphics.LEFT | Graphics.TOP);		
		}
		else {
			g.drawRegion(img, 0, 0, imgW, imgH, transform, x - cx, y - cy, Graphics.LEFT | Graphics.TOP);		
		}

		g.setClip(clipX, clipY, clipW, clipH);

	}
	
	
	
	/**
	 * Makes one 1-by-1 clip and one draw call per pixel. Source pixel (ix, imgH-1-iy) lands at
	 * (x+iy, y+ix).
	 */
	public void drawImageDiagonal(Image img, Graphics g, int x, int y) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int imgW = img.getWidth();
		int imgH = img.getHeight();
		for (int ix = 0; ix < imgW; ix++) {
			for (int iy = 0; iy < imgH; iy++) {
				g.setClip(x + iy, y + ix, 1, 1);
				g.drawImage(img, x + iy - ix, y - imgH + iy + ix + 1, Graphics.LEFT | Graphics.TOP);
			}
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}
	public static void drawImageClipOffset(Graphics g, Image img, int x, int y, int cx, int cy, int w, int h ) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		g.setClip(x, y, w, h);

		g.drawImage(img, x - cx, y - cy, Graphics.LEFT | Graphics.TOP);

		g.setClip(clipX, clipY, clipW, clipH);
	}
	public static void drawRegionClipped(Graphics g, Image img, int x, int y, int cx, int cy, int w, int h) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();

		g.setClip(x, y, w, h);

		// The region is drawn mirrored, the same as drawImageRegionClipped.
		g.drawRegion(img, cx, cy, w, h, FLIP_HORIZONTAL, x, y, Graphics.LEFT | Graphics.TOP);

		g.setClip(clipX, clipY, clipW, clipH);
	}
}
