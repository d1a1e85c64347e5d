package app.messaging;

/**
 * The state of the push connection, as the service is told it.
 */
public enum ConnectionAction {
    CONNECTED,
    DISCONNECTED;

    /** The state assumed before any is known. */
    public static final ConnectionAction defaultAction = DISCONNECTED;
}
