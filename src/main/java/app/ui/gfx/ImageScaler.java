package app.ui.gfx;

public final class ImageScaler {
	private ImageScaler() {
	}

	/** Scales ARGB pixels of srcW x srcH into dst, dstW x dstH, taking the nearest source pixel. */
	public static void scale(int[] src, int dstW, int dstH, int srcW, int srcH, int[] dst) {
		for (int y = 0; y < dstH; y++) {
			// Integer division picks the source row. For example, srcH 4 and dstH 2 make
			// destination row 1 read source row 2.
			int srcRow = (y * srcH / dstH) * srcW;
			for (int x = 0; x < dstW; x++) {
				dst[y * dstW + x] = src[srcRow + x * srcW / dstW];
			}
		}
	}
}
