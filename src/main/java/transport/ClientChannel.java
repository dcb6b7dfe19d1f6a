package transport;

// A client channel: the transport it is about to use and which transports are in use.
public final class ClientChannel {
    public final InUseSet usageTracker = new InUseSet();
    public Object pendingTransport;

    public ClientChannel(Object pendingTransport) {
        this.pendingTransport = pendingTransport;
    }
}
