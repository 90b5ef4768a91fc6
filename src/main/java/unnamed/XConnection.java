package unnamed;

import javax.microedition.io.Connection;

/**
 * The connection for "sms" addresses; the payment tasks only open http addresses.
 */
public final class XConnection implements Connection {
    /**
     * Nothing is released, so calling close more than once has no effect.
     */
    public void close() {
    }
}
