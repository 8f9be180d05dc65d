package app.proxy;

/** The tunnel's side of the VPN service. */
public final class ProxyTunnel {

    /** Hears of the VPN service's state. */
    public interface VpnStateListener {
    }

    private ProxyTunnel() {
    }
}
