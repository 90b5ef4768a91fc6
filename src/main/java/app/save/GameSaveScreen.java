/*
 * Confirmation screen that either saves the game (OPTION_NEW) or loads it (OPTION_RESUME) through
 * a Persistable callback. The game state is kept in one RecordStore and the save-time text in
 * another. The constructor reads the stored time, and stage becomes 1 once a time record exists or
 * a save succeeds; hasSavedGame reports this. A key press confirms or cancels and passes the
 * outcome and option to callback.onFinished, so the callback must be set before any key arrives.
 */
package app.save;

import app.ui.DrawUtil;
import game.BaseScreen;
import game.GameView;
import game.ScreenManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class GameSaveScreen extends BaseScreen {
	private int option;
	/**
	 * Store names are these prefixes plus a fixed suffix: the title store holds the save-time text
	 * and the data store holds the game state.
	 */
	private final String titlePrefix="title";
	private final String dataPrefix="Data";
	private Persistable callback;
	private String[] saveMessage = new String[] {
		"是否保存当前","的游戏记录？"
	};
	/**
	 * Index 3 holds the stored or newly stamped save time and is shown as the last line.
	 */
	private String[] continueMessage = new String[] {
		"是否继续之前","的游戏任务？", "任务保存时间：",""
	};
	/**
	 * 0 until a time record is read or a save succeeds, then 1.
	 */
	private int stage=0;
	public GameSaveScreen(GameView m, ScreenManager sm) {
		super(m,sm);
		loadTimestamp();
	}
	public GameSaveScreen(GameView m, ScreenManager sm, int op) {
		this(m,sm);
		setOption(op);
	}
	public void setOption(int op) {
		this.option=op;
	}
	public boolean hasSavedGame(){
		return this.stage>=1;
	}
	public void setCallback(Persistable cb) {
		this.callback=cb;
	}
	public void paint(Graphics g) {
		// When a next screen is set it is painted first, so this dialog is drawn over it.
		if(nextScreen!=null)
			nextScreen.paint(g);
		fillBackground(g);
		g.setColor(0xffffff);
		
		if( option==Persistable.OPTION_NEW) {
			drawCentered(g, saveMessage);
			
			
		}else if( option==Persistable.OPTION_RESUME) {
			drawCentered(g, continueMessage);
		}
		view.setButtonLabels("","");
	}
	/** Saves the game and its time; false when the game could not be stored. */
	public boolean stampSave() {
		Calendar cl = Calendar.getInstance(TimeZone.getDefault());

		// MONTH is zero-based, hence the +1; for example, 9:05 on March 7 gives 3月7日9时5分, with
		// minutes not zero-padded.
		int mon = cl.get(Calendar.MONTH)+1;
		int day = cl.get(Calendar.DATE);
		int hour =  cl.get(Calendar.HOUR_OF_DAY);
		int min = cl.get(Calendar.MINUTE);
		String time = mon+"月"+day+"日"+hour+"时"+min+"分";

		
		// 任务保存时间
		continueMessage[3] = time;
		// The time record is written first and its failure is ignored; only the state save decides
		// the result.
		saveTimestamp();
		if (!saveRecord(1)) {
			return false;
		}
		stage = 1;
		return true;
	}
	
	public void keyPressed(int key) {
		// the left soft key and FIRE confirm, the right soft key cancels
		if(key==DrawUtil.SOFT_KEY_LEFT || key==Canvas.FIRE) {
			if( option==Persistable.OPTION_NEW) {
				// The save or load runs here, and its true/false result goes to onFinished; cancel
				// always reports false.
				this.callback.onFinished(stampSave(), option);
			}else if( option==Persistable.OPTION_RESUME) {
				this.callback.onFinished(loadRecord(1), option);
			}
		}
		else if(key==DrawUtil.SOFT_KEY_RIGHT) {
			if( option==Persistable.OPTION_NEW) {
				this.callback.onFinished(false, option);
			}else if( option==Persistable.OPTION_RESUME) {
				this.callback.onFinished(false, option);
			}
		}
	}
	private boolean loadRecord(int num ) {
		// The whole serialized state is kept in record 1 of the data store; opening with false
		// makes a missing store throw, so the load returns false.
		String recordName= dataPrefix+ "WorldCup";
		
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(recordName, false); 
			byte [] buf = rs.getRecord(num);
			ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			DataInputStream dis = new DataInputStream(bais);
			this.callback.readState(dis);
			if (rs != null){
				rs.closeRecordStore();
			}
			dis.close();
			bais.close();
			return true;
		} catch(Exception e) {
			
		}
		return false;
	}

	private boolean saveRecord(int index ) {
		String recordName= dataPrefix+ "WorldCup";
		
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(recordName, true); 
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			this.callback.writeState(dos);
			byte[] buf = baos.toByteArray();
			if (buf != null){
				// Record ids start at 1: with fewer records than index, addRecord appends (id 1
				// for an empty store); otherwise that record is overwritten.
				if(rs.getNumRecords() < index) {
					rs.addRecord(buf, 0, buf.length);
				}
				else {
					rs.setRecord(index, buf, 0, buf.length);
				}
			}
			if (rs != null){
				rs.closeRecordStore();
			}
			dos.close();
			baos.close();
			return true;
		} catch(Exception e) {
			
		}
		return false;
	}
	private void loadTimestamp(){
		String recordName= titlePrefix+"WorldCup";
		RecordStore rs = null;
		try {
			// A missing store throws here, which leaves stage at 0 and the time line empty.
			rs = RecordStore.openRecordStore(recordName, false); 
			byte [] buf = rs.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			DataInputStream dis = new DataInputStream(bais);
			// stage is set before the text is read, so a record that fails to decode still counts
			// as a saved game.
			this.stage = 1;
			this.continueMessage[3] = dis.readUTF();
			if (rs != null){
				rs.closeRecordStore();
			}
			dis.close();
			bais.close();
			
		} catch(Exception e) {
			
		}
		
	}
	private void saveTimestamp(){
		String recordName= titlePrefix+"WorldCup";
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(recordName, true); 
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(continueMessage[3]);
			byte[] buf = baos.toByteArray();
			if (buf != null){
				// Keeps a single record: record 1 is overwritten if any records exist, and
				// otherwise it is added.
				if(rs.getNumRecords() > 0) {
					rs.setRecord(1, buf, 0, buf.length);
				}
				else {
					rs.addRecord(buf, 0, buf.length);
				}
			}
			if (rs != null){
				rs.closeRecordStore();
			}
			dos.close();
			baos.close();
			
		} catch(Exception e) {
			
		}
	}
	private void drawCentered(Graphics g, String[] a) {
		Font font =g.getFont();
		int h = font.getHeight();
		// Centres the block vertically: with height 320, font height 20 and 4 lines, y =
		// (320-80)/2 = 120; each line is also centred horizontally.
		int y = (height -(h*a.length))/2;
		for(int i=0;i<a.length;i++) {
			int x = (width-font.stringWidth(a[i]))/2;
			
			g.drawString(a[i], x, y+(h*i), 0);
		}
	}
}
