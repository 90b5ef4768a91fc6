package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import app.payment.ServerEntry;

public class ScrambleTest {

    @Test
    public void decodeGivesBackWhatEncodeScrambled() {
        String[] texts = {"a", "pay.example:8080", "世界杯 WorldCup 2010", "\u00ff\u0100"};
        for (int i = 0; i < texts.length; i++) {
            String scrambled = HexScrambler.encode(texts[i]);
            // Every char becomes six chars, for CJK as for ASCII. The last text sits on either
            // side of U+00FF.
            assertEquals(texts[i].length() * 6, scrambled.length());
            assertEquals(texts[i], HexUnscrambler.decode(scrambled));
        }
        assertEquals("", HexUnscrambler.decode(""));
        assertNull(HexUnscrambler.decode(null));
        // null gives null and empty gives empty. Text that is not a scrambled form gives the
        // string "-1" instead of throwing.
        assertEquals("-1", HexUnscrambler.decode("abcd"));
    }

    @Test
    public void serverEntryIsWrittenAndReadBackScrambled() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(HexScrambler.encode("pay.example:8080"));
        out.writeUTF(HexScrambler.encode("支付服务器"));
        // ServerEntry reads scrambled host, scrambled name, then the status int, in that order.
        out.writeInt(3);
        ServerEntry entry = new ServerEntry(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        bytes.reset();
        entry.write(out);
        // write keeps the host scrambled, so its plain text must not appear in the bytes.
        assertFalse(new String(bytes.toByteArray(), "UTF-8").contains("pay.example"));
        ServerEntry back = new ServerEntry(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals("pay.example:8080", back.getHost());
        assertEquals("支付服务器", back.getName());
        assertEquals(3, back.getStatus());
    }
}
