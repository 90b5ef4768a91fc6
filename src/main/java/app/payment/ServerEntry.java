/*
 * Holds one server record with a host, a name and a status. The stream constructor and write use
 * the same order: host and name as UTF strings, passed through HexUnscrambler.decode on reading
 * and HexScrambler.encode on writing, then status as an int.
 */
package app.payment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.HexScrambler;
import unnamed.HexUnscrambler;

public final class ServerEntry {
	
    private String host;
    private String name;
    private int status;

    public ServerEntry(String name, int status) {
        this.name = name;
        this.status = status;
    }

    /**
     * The field order must match write, or a written entry will not read back correctly.
     */
    public ServerEntry(DataInputStream dis) throws IOException {
        this.host = HexUnscrambler.decode(dis.readUTF());
        this.name = HexUnscrambler.decode(dis.readUTF());
        this.status = dis.readInt();
    }

    public final void write(DataOutputStream dos) throws IOException {
        dos.writeUTF(HexScrambler.encode(this.host));
        dos.writeUTF(HexScrambler.encode(this.name));
        dos.writeInt(this.status);
    }

    public final String getHost() {
        return this.host;
    }

    public final String getName() {
        return this.name;
    }

    public final int getStatus() {
        return this.status;
    }
}
