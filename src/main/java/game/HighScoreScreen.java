/*
 * Keeps the five best scores in a record store as a single record of five ints, and draws them as
 * a ranked list. The constructor zeroes the table, creates the store with those zeros if it does
 * not exist yet, then reads record 1 into `scores`. submitScore first reloads the stored table. If
 * the new score beats the lowest entry, it is inserted in order and the whole record is written
 * back.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import app.ui.DrawUtil;

public class HighScoreScreen extends BaseScreen {
    private static final String RECORD_STORE_NAME = "${game.name}HighScore";
    private final static int MARGIN = 25;
    private final static byte SCORE_COUNT = 5; //最后得分所包含的名次
    private int listTop;
    private int titleY;
    private Image highScoreImage;
    /**
     * The array is kept in descending order by insertScore, so index 0 is the best score and the
     * last index is the lowest.
     */
    private int[] scores = new int[SCORE_COUNT]; //初始化记录显示个数

    public HighScoreScreen(GameView view, ScreenManager screenManager) {
        super(view, screenManager);
        for (int i = 0; i < scores.length; i++) {
            scores[i] = 0;
        }
        ensureStore();
        loadScores();
    }

    public void paint(Graphics g) {
        if (highScoreImage == null)
            highScoreImage = loadImage("highScore");
        // Layout example with a 40-pixel title image: titleY = 5 + 20 = 25, listTop = 25 + 20 + 5
        // = 50, delta = (320 - 100) / 5 = 44. The rows are then drawn at y = 50, 94, 138, 182 and
        // 226.
        titleY = MARGIN / 5 + highScoreImage.getHeight() / 2;
        listTop = titleY + highScoreImage.getHeight() / 2 + MARGIN / 5;
        int y = listTop;
        int delta = (view.getHeight() - y * 2) / SCORE_COUNT;
        Font font = g.getFont();
        // If nextScreen is set, it is painted first, and then this screen's background is filled
        // over it.
        if (nextScreen != null)
            nextScreen.paint(g);
        fillBackground(g);
        g.drawImage(highScoreImage, view.getWidth() / 2, titleY, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(0xffff00);
        for (int i = 0; i < scores.length; i++) {
            g.drawString((i + 1) + "", MARGIN, y + delta * i, 0);
            // Each score is right-aligned by subtracting its width in the current font from the
            // right margin.
            g.drawString(Integer.toString(scores[i]), view.getWidth() - MARGIN - font.stringWidth(Integer.toString(scores[i])), y + delta * i, 0);
        }
        // Only the right soft button is shown, and it leads back to the menu.
        view.setButtonLabels(null, "");
    }

    //保存得分
    private void saveScores() {
        try { //打开已有的记录并写入得分
            // The store is opened without being created, and record 1 (made by ensureStore) is
            // overwritten. The data is five 4-byte ints, 20 bytes in all.
            RecordStore recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, false);
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteOutputStream);

            for (int i = 0; i < SCORE_COUNT; i++) {
                dataOutputStream.writeInt(scores[i]);  //写入Int到输出流
            }

            byte[] data = byteOutputStream.toByteArray(); //从输出流获取字节数据
            if (data != null) {
                recordStore.setRecord(1, data, 0, data.length);
            }
            //关闭文件
            if (recordStore != null)
                recordStore.closeRecordStore();
            dataOutputStream.close();
            byteOutputStream.close();
        } catch (Exception e) {
        }
    }

    //若记录不存在则创建并写入初始得分
    private void ensureStore() {
        RecordStore recordStore = null;
        try {
            // If the store already exists, it is left untouched. If opening fails, the code falls
            // through and creates the store.
            recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, false);
            if (recordStore != null) {
                recordStore.closeRecordStore();
                return;
            }
        } catch (Exception e) {
        }
        try {
            // The first record added to a new store gets id 1, which is the id that loadScores and
            // saveScores use. The scores written here are still the zeros set in the constructor.
            recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteOutputStream);
            for (int i = 0; i < SCORE_COUNT; i++)
                dataOutputStream.writeInt(scores[i]);
            byte[] data = byteOutputStream.toByteArray();
            recordStore.addRecord(data, 0, data.length);
            recordStore.closeRecordStore();
            dataOutputStream.close();
            byteOutputStream.close();
        } catch (Exception e) {
        }
    }

    //从RecordStore获取记录
    private void loadScores() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, false);
            //读取第一条记录
            byte[] recData = recordStore.getRecord(1);

            //把字节数据提供给DataInputStream
            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(recData);
            DataInputStream dis = new DataInputStream(byteInputStream);

            for (int i = 0; i < SCORE_COUNT; i++) { //从输入流中直接读取int
                scores[i] = dis.readInt();
            }
            //关闭RecordStore
            if (recordStore != null)
                recordStore.closeRecordStore();
            dis.close();
            byteInputStream.close();
        } catch (Exception e) {
        }
    }

    public void submitScore(int score) {
        if (isHighScore(score)) {
            insertScore(score);
        }
    }

    //判断得分是否为高分
    public boolean isHighScore(int score) {
        loadScores();
        // The scores are reloaded first so the test uses stored values. The new score must be
        // strictly greater than the lowest entry, so a tie with fifth place is not inserted.
        return scores[scores.length - 1] < score;
    }

    //插入得分
    private void insertScore(int score) {
        // The lowest entry is overwritten, then the new score bubbles up. Example:
        // [50,40,30,20,10] with 35 becomes [50,40,30,20,35], then [50,40,30,35,20], then
        // [50,40,35,30,20]; at i=1, 35 < 40 so it stops moving.
        scores[scores.length - 1] = score;
        for (int i = scores.length - 2; i >= 0; i--) {
            if (scores[i + 1] > scores[i]) {
                int tmp = scores[i + 1];
                scores[i + 1] = scores[i];
                scores[i] = tmp;
            }
        }
        saveScores();
    }

    //右软键返回
    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case DrawUtil.SOFT_KEY_RIGHT:
                screenManager.transitionScreen.startTransition(screenManager.menuScreen);
                // The title image is dropped, so it is loaded again the next time this screen is
                // painted.
                highScoreImage = null;
                break;
        }
    }
}
