package com.aldera.androidclient;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Finds the core service on the Wi-Fi network: broadcasts a discovery request and
 * takes the address of the host that answers.
 */
public class Discoverer {

	// Port and message that the core service answers.
	private static final int DISCOVERY_PORT = 47001;
	private static final byte[] DISCOVERY_REQUEST = "ALDERA_DISCOVER".getBytes();
	private static final int TIMEOUT = 3000;

	private WifiManager mWifi;

	public Discoverer(WifiManager wifi) {
		mWifi = wifi;
	}

	/**
	 * Returns the answering core service's address, or "" when none answers.
	 */
	public String getCoreServiceAddress() {
		String address = "";
		try {
			DatagramSocket socket = new DatagramSocket();
			try {
				socket.setBroadcast(true);
				socket.setSoTimeout(TIMEOUT);
				socket.send(new DatagramPacket(DISCOVERY_REQUEST, DISCOVERY_REQUEST.length, getBroadcastAddress(), DISCOVERY_PORT));
				DatagramPacket answer = new DatagramPacket(new byte[256], 256);
				socket.receive(answer);
				address = answer.getAddress().getHostAddress();
			} finally {
				socket.close();
			}
		} catch (Exception e) {
		}
		return address;
	}

	/**
	 * Works out the network's broadcast address from the DHCP info.
	 */
	private InetAddress getBroadcastAddress() throws Exception {
		DhcpInfo dhcp = mWifi.getDhcpInfo();
		int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
		byte[] quads = new byte[4];
		for (int k = 0; k < 4; k++) {
			quads[k] = (byte) (broadcast >> (k * 8));
		}
		return InetAddress.getByAddress(quads);
	}
}
