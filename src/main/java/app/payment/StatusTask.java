/*
 * Runnable that asks the payment server for a user's status and reports the result to
 * PaymentManager. If PayStore has no server index (-1), it first probes the hosts and stores the
 * index found. It then POSTs the user and token and reads an int result, which on success is
 * followed by three ints and a note. The static close is shared with UpdateTask.
 */
package app.payment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.XConnection;

final class StatusTask implements Runnable {
	private final PayClient hostList;
	private final PayStore config;
	private final PaymentManager listener;
	private final String user;
	private final String token;

	 StatusTask(PayClient hostList, PayStore config, PaymentManager listener, String user, String token) {
		this.hostList = hostList;
		this.config = config;
		this.listener = listener;
		this.user = user;
		this.token = token;
	}

	public final void run() {
		if (this.config.getServerIndex() == -1) {
			int serverIndex = PayClient.probeHostsFor(this.hostList, this.config.getCurrentItem().getIndex());
			this.config.setServerIndex(serverIndex);
		}

		// Still -1 after probing means no host answered; a failure note is shown and no request is
		// made.
		if (this.config.getServerIndex() == -1) {
			this.listener.showNote("充值失败，联网失败");
		} else {
			if (this.config.getServerIndex() != 0 && PayClient.isFirstHostOk()) {
				PayClient.tryHostFor(this.hostList, this.config.getServerIndex());
			}

			HttpConnection connection = null;
			DataOutputStream out = null;
			DataInputStream in = null;
			try {
				String url = "http://" + PayClient.getHosts(this.hostList)[this.config.getServerIndex()] + "/v4/getstatus.jsp";
				XConnection smsConnection = new XConnection();
				// "sms" addresses go through XConnection instead of the platform connector
				Connection opened = url.startsWith("sms") ? smsConnection : Connector.open(url);
				connection = (HttpConnection) opened;
				connection.setRequestMethod("POST");
				// Requests through any host other than the first carry the first host's name in an
				// X-Online-Host header.
				if (this.config.getServerIndex() != 0) {
					connection.setRequestProperty("X-Online-Host", PayClient.getHosts(this.hostList)[0]);
				}

				out = connection.openDataOutputStream();
				// The body is the user and then the token, each written as a length-prefixed UTF
				// string.
				out.writeUTF(this.user);
				out.writeUTF(this.token);
				out.flush();
				int responseCode;
				if ((responseCode = connection.getResponseCode()) != 200) {
					String message = "充值失败，错误" + responseCode;
					this.listener.showNote(message);
				} else {
					int result;
					// Result 1 is followed by three ints and a note for showCount; 0 is a plain
					// failure; any other value hands over to startDelayed.
					if ((result = (in = connection.openDataInputStream()).readInt()) == 1) {
						int firstValue = in.readInt();
						int secondValue = in.readInt();
						int thirdValue = in.readInt();
						String note = in.readUTF();
						this.listener.showCount(firstValue, secondValue, thirdValue, note);
					} else if (result == 0) {
						this.listener.showNote("充值失败");
					} else {
						this.listener.startDelayed();
					}
				}
			} catch (Exception e) {
				// Any failure while connecting, writing or reading is reported as a network
				// failure note.
				e.printStackTrace();
				this.listener.showNote("充值失败，联网失败");
			} finally {
				// Runs on every path, so the streams and the connection are closed even after an
				// exception.
				close(in, out, connection);
			}

		}
	}

	/** Closes a request's streams and its connection; UpdateTask closes its own through this too. */
	static void close(DataInputStream in, DataOutputStream out, Connection connection) {
		// Any argument may be null; the input stream is closed first, then the output stream, then
		// the connection.
		try {
			if (in != null) in.close();
			if (out != null) out.close();
			if (connection != null) connection.close();
		} catch (IOException e) {
		}
	}
}
