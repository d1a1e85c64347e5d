package cn.jiguang.service;

/**
 * Stands in for JCore's native bridge to the push connection. There is no native layer here and
 * so no connection: nothing is sent.
 */
public final class Protocol {
    /** The result for data that could not be sent. */
    public static final int NOT_SENT = -1;

    private Protocol() {
    }

    public static int SendData(long connId, byte[] data, int timeout) {
        return NOT_SENT;
    }
}
