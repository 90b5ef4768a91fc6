/*
 * Runnable that fetches a user's state from the payment server. It uses the same host probing,
 * POST body and X-Online-Host rule as StatusTask, but sends the request to update.jsp. On HTTP 200
 * the response stream goes to PaymentManager.restoreState. Every other outcome (no reachable host,
 * a non-200 code, or an exception) calls onResume instead.
 */
package app.payment;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.XConnection;

final class UpdateTask implements Runnable {
	private final PayClient hostList;
	private final PayStore config;
	private final PaymentManager listener;
	private final String user;
	private final String token;

	 UpdateTask(PayClient hostList, PayStore config, PaymentManager listener, String user, String token) {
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

		// No host was found, so the task resumes without sending a request.
		if (this.config.getServerIndex() == -1) {
			this.listener.onResume();
		} else {
			if (this.config.getServerIndex() != 0 && PayClient.isFirstHostOk()) {
				PayClient.tryHostFor(this.hostList, this.config.getServerIndex());
			}

			HttpConnection connection = null;
			DataOutputStream out = null;
			DataInputStream in = null;
			try {
				String url = "http://" + PayClient.getHosts(this.hostList)[this.config.getServerIndex()] + "/v4/update.jsp";
				XConnection smsConnection = new XConnection();
				// "sms" addresses go through XConnection instead of the platform connector
				Connection opened = url.startsWith("sms") ? smsConnection : Connector.open(url);
				connection = (HttpConnection) opened;
				connection.setRequestMethod("POST");
				if (this.config.getServerIndex() != 0) {
					connection.setRequestProperty("X-Online-Host", PayClient.getHosts(this.hostList)[0]);
				}

				out = connection.openDataOutputStream();
				out.writeUTF(this.user);
				out.writeUTF(this.token);
				out.flush();
				int responseCode;
				// restoreState reads the response body itself, so the body layout is whatever that
				// method expects.
				if ((responseCode = connection.getResponseCode()) == 200) {
					in = connection.openDataInputStream();
					this.listener.restoreState(in);
				} else {
					this.listener.onResume();
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.listener.onResume();
			} finally {
				// Uses StatusTask's close, so the streams and the connection are released on every
				// path.
				StatusTask.close(in, out, connection);
			}

		}
	}
}
