/*
 * Shows up to five images from an array in a row, with the selected one large in the middle and
 * its neighbours as small cells stacked two per column on each side. Each image is read as ARGB
 * and scaled into frameData, and only the current entry is frame-sized. Left and right traversal
 * call showFrame, which rescales the incoming and outgoing images, swaps their buffers and
 * repaints.
 */
package app.ui.kit;

import app.ui.gfx.ImageScaler;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CarouselItem extends CustomItem {
	private Image[] images;
	/**
	 * Row-major pixels per image. paint uses frameWidth as the scanline length for the current
	 * index and cellWidth for all others, so buffer sizes must follow currentFrame.
	 */
	private int[][] frameData;
	private int currentFrame = 0;
	private int cellWidth, cellHeight;
	private int frameWidth, frameHeight;
	private String[] labels;
	private int gap = 1;
	private int spacing = 1;

	public CarouselItem(String label, Image[] images, String[] labels, int scale) {
		super(label);
		this.images = images;
		this.labels = labels;

		{
			final Image frame = images[0];
			// Cell size comes from the first image, with scale as a percentage: a 40x30 image at
			// scale 50 gives 20x15 cells and, with spacing 1, a 41x31 frame.
			this.cellWidth = (frame.getWidth() * scale) / 100;
			this.cellHeight = (frame.getHeight() * scale) / 100;
		}

		this.frameWidth = 2 * cellWidth + this.spacing;
		this.frameHeight = 2 * cellHeight + this.spacing;

		int colorCount = cellWidth * cellHeight;

		this.frameData = new int[images.length][];
		for (int si = 0; si < images.length; ++si) {
			final int imageWidth = images[si].getWidth();
			final int imageHeight = images[si].getHeight();
			final int[] imageRgb = new int[imageWidth * imageHeight];
			this.images[si].getRGB(imageRgb, 0, imageWidth, 0, 0, imageWidth, imageHeight);

			if (si == this.currentFrame) {
				frameData[si] = new int[frameHeight * frameWidth];
				ImageScaler.scale(imageRgb, frameWidth, frameHeight, imageWidth, imageHeight, frameData[si]);
			} else {
				frameData[si] = new int[colorCount];
				ImageScaler.scale(imageRgb, cellWidth, cellHeight, imageWidth, imageHeight, frameData[si]);
			}
		}
	}

	public int getFrameCount() {
		return frameData.length;
	}

	protected int getMinContentWidth() {
		// Left column, two gaps, frame, right column: 2*20 + 2*1 + 41 = 83 for the sizes above.
		return 2 * cellWidth + 2 * gap + frameWidth;
	}

	protected int getMinContentHeight() {
		return 2 * cellHeight + spacing;
	}

	protected int getPrefContentWidth(int suggested) {
		return getMinContentWidth();
	}

	protected int getPrefContentHeight(int suggested) {
		return getMinContentHeight();
	}

	public void showFrame(int index) {
		int[] targetRgb = frameData[index];

		if ((index == currentFrame) && (targetRgb != null)) {
			// Zaten doğru frame gösteriliyor
			return;
		}

		{
			final Image newFrameImage = images[index];
			final int newFrameWidth = newFrameImage.getWidth();
			final int newFrameHeight = newFrameImage.getHeight();
			final int[] newFrameRgb = new int[newFrameWidth * newFrameHeight];
			newFrameImage.getRGB(newFrameRgb, 0, newFrameWidth, 0, 0, newFrameWidth, newFrameHeight);

			targetRgb = new int[frameHeight * frameWidth];
			ImageScaler.scale(newFrameRgb, frameWidth, frameHeight, newFrameWidth, newFrameHeight, targetRgb);
		}

		// The outgoing image is scaled back to cell size, so only one buffer is frame-sized after
		// the swap.
		if (frameData[currentFrame] != null) {
			// Eski frame'i küçült
			final Image oldFrameImage = images[currentFrame];
			final int oldFrameWidth = oldFrameImage.getWidth();
			final int oldFrameHeight = oldFrameImage.getHeight();
			final int[] oldFrameRgb;
			oldFrameRgb = new int[oldFrameWidth * oldFrameHeight];
			oldFrameImage.getRGB(oldFrameRgb, 0, oldFrameWidth, 0, 0, oldFrameWidth, oldFrameHeight);
			this.frameData[this.currentFrame] = new int[cellWidth * cellHeight];
			ImageScaler.scale(oldFrameRgb, cellWidth, cellHeight, oldFrameWidth, oldFrameHeight, frameData[currentFrame]);
		}

		this.frameData[index] = targetRgb;
		this.currentFrame = index;
		repaint();
	}

	protected void paint(Graphics g, int w, int h) {
		final int tx = g.getTranslateX();
		final int ty = g.getTranslateY();
		g.translate(-tx, -ty);
		// Start up to two images before the current one and wrap: with 7 images and current 1, -1
		// becomes 6, so 6 and 0 sit on the left, 1 is large, then 2 and 3 follow.
		int frameIndex = currentFrame - Math.min(2, images.length - 1);
		if (frameIndex < 0)
			frameIndex = images.length + frameIndex;
		final int frameCount = Math.min(5, images.length);
		int dx = tx;
		int dy = ty;
		for (int i = 0; i < frameCount; ++i) {
			// The current image opens a new column after the left cells and resets dy, so the
			// remaining cells stack from the top on the right.
			if (frameIndex == currentFrame) {
				dy = ty;
				dx += cellWidth + gap;
				g.drawRGB(frameData[frameIndex], 0, frameWidth, dx, dy, frameWidth, frameHeight, false);
				dx += frameWidth + gap;
			} else {
				g.drawRGB(frameData[frameIndex], 0, cellWidth, dx, dy, cellWidth, cellHeight, false);
				dy += cellHeight + spacing;
			}
			frameIndex++;
			if (frameIndex == images.length)
				frameIndex = 0;
		}
		g.translate(tx, ty);
	}

	protected boolean traverse(final int dir, final int visRecX, final int visRecY, final int[] vis) {
		// Left and right wrap around and keep focus. Other directions, or a single image, return
		// false so focus can leave the item.
		if (images.length > 1) {
			if (dir == Canvas.LEFT) {
				if (currentFrame == 0) {
					showFrame(images.length - 1);
				} else {
					showFrame(currentFrame - 1);
				}
				return true;
			} else if (dir == Canvas.RIGHT) {
				if (currentFrame < images.length - 1) {
					showFrame(currentFrame + 1);
				} else {
					showFrame(0);
				}
				return true;
			}
		}
		return false;
	}

	public int getCurrentFrame() {
		return currentFrame;
	}

	public String getLabel(int i) {
		if (labels == null)
			return null;

		return labels[i];
	}
}
