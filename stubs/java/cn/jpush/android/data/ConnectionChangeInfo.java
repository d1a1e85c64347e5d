package cn.jpush.android.data;

/**
 * Stands in for the JPush SDK's connection-change record: the server the push connection moves to.
 */
public final class ConnectionChangeInfo {
    public final String server;
    public final String host;
    public final String ip;
    public final String dynamicServer;
    /** Whether the change came in an Intent. */
    public boolean fromIntent;

    public ConnectionChangeInfo(String server, String host, String ip, String dynamicServer) {
        this.server = server;
        this.host = host;
        this.ip = ip;
        this.dynamicServer = dynamicServer;
    }
}
