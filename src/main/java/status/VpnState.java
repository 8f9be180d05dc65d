package status;

public enum VpnState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
