/*
 * Stand-in for the payment SDK's host list (stubs/): the hosts are BillingServer's on this machine.
 */
package app.payment;

import java.net.InetSocketAddress;
import java.net.Socket;

final class PayClient {
	private static boolean firstHostOk;
	private final String[] hosts;

	PayClient(String[] hosts) {
		this.hosts = hosts;
	}

	static String[] getHosts(PayClient client) {
		return client.hosts;
	}

	/** The index of the first host that answers, or -1. */
	static int probeHostsFor(PayClient client, int itemIndex) {
		for (int i = 0; i < client.hosts.length; i++) {
			if (answers(client.hosts[i])) {
				firstHostOk = i == 0;
				return i;
			}
		}
		return -1;
	}

	static boolean isFirstHostOk() {
		return firstHostOk;
	}

	/** Probes the chosen host once more before a request goes through it. */
	static void tryHostFor(PayClient client, int index) {
		answers(client.hosts[index]);
	}

	private static boolean answers(String host) {
		int colon = host.lastIndexOf(':');
		try {
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1))), 2000);
			socket.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
