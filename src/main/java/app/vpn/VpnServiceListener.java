/*
 * Holds the VPN service passed at construction for use as a ProxyTunnel state listener.
 */
package app.vpn;

import com.belnono.udp.core.VPNService;

import app.proxy.ProxyTunnel;

public class VpnServiceListener implements ProxyTunnel.VpnStateListener {
	public final VPNService service;

	public VpnServiceListener(VPNService service) {
		this.service = service;
	}
}
