/*
 * Static helpers for LCDUI screens, items and text fields. Most methods take no action or return a
 * fixed value: null, false, -1 or -9999. addScreenCommand adds only its first command to the
 * screen. getDecimalText is the one method that reads field content.
 */
package app.ui.kit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class LcdUtils {
	/**
	 * Item kind codes run from 0 to 4. getItemKind here returns -1, which matches none of them.
	 */
	public static final int ITEM_KIND_NONE = 0;

	public static final int ITEM_KIND_TEXT = 1;

	public static final int ITEM_KIND_IMAGE = 2;

	public static final int ITEM_KIND_GAUGE = 3;

	public static final int ITEM_KIND_CHOICE = 4;

	private LcdUtils() {
	}

	public static Item getScreenItem(Screen screen) {
		return null;
	}

	public static void setScreenItem(Screen screen, Item item) {
	}

	public static int getScreenState(Screen screen) {
		return -1;
	}

	public static void clearScreen(Screen screen) {
	}
	
	public static void initScreen(Screen screen) {
	}
	
	public static void addScreenCommand(Command c, Command cmd, Screen screen) {
		screen.addCommand(c);
	}

	public static boolean isScreenReady(Screen screen) {
		return false;
	}

	public static void showList(Display display, List list, int count) {
	}

	public static void attachItem(Screen screen, Item item) {
	}

	public static void resetItem(Item item) {
	}

	public static void setItemPair(Item child, Item parent) {
	}

	public static void removeItem(Screen screen, Item item) {
	}

	public static int getItemKind(Item item) {
		return -1;
	}

	public static int getItemRow(Item item) {
		return -1;
	}

	public static int getItemColumn(Item item) {
		return -1;
	}

	public static int getItemOffset(Item item) {
		return -9999;
	}

	public static void setScreenIndex(Screen screen, int index) {
	}

	public static void setListSelectCommand(List list, int index, Command cmd) {
	}

	public static void disposeScreen(Screen screen) {
	}

	public static void initLcd() {
	}
	
	public static void reset() {
	}
	
	public static void setFieldMaxSize(TextField field, int maxSize) {
	}

	public static void setBoxMaxSize(TextBox box, int maxSize) {
	}
	
	public static void setFieldConstraints(TextField field, int constraints) {
	}

	public static void setBoxConstraints(TextBox box, int constraints) {
	}
	
	public static int getFieldMaxSize(TextField field) {
		return -1;
	}

	public static int getBoxMaxSize(TextBox box) {
		return -1;
	}
	
	public static String getDecimalText(TextField field) {
		// The DECIMAL bits are tested with a mask, so DECIMAL combined with a modifier such as
		// PASSWORD passes. Other fields, such as NUMERIC or PHONENUMBER, throw
		// IllegalStateException.
		if ((field.getConstraints() & TextField.DECIMAL) != TextField.DECIMAL) {
			throw new IllegalStateException();
		}

		String text = field.getString();

		if (text == null) {
			return null;
		}

		// Commas become points, so text typed with a comma separator, such as "3,14", comes back
		// as "3.14".
		return text.replace(',', '.');
	}

	public static void setScreenTimeout(Screen screen, int timeout) {
	}
	
	public static void setScreenTitle(Screen screen, String title) {
	}
}
