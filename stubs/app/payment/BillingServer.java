/*
 * Stand-in for the billing server (stubs/): a small HTTP server on loopback that answers every
 * request as "not paid". update.jsp: the member (the phone given) with no K-coins;
 * getstatus.jsp: result 0, "充值失败".
 */
package app.payment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

final class BillingServer implements Runnable {
	private final ServerSocket serverSocket;

	private BillingServer(ServerSocket serverSocket) {
		this.serverSocket = serverSocket;
	}

	/** Starts the server on a free loopback port; returns its host:port, or ":0" when it can't start. */
	static String start() {
		try {
			ServerSocket serverSocket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
			Thread thread = new Thread(new BillingServer(serverSocket));
			thread.setDaemon(true);
			thread.start();
			return serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
		} catch (IOException e) {
			e.printStackTrace();
			return ":0";
		}
	}

	public void run() {
		while (true) {
			try {
				Socket client = this.serverSocket.accept();
				try {
					answer(client);
				} finally {
					client.close();
				}
			} catch (Exception e) {
				// PayClient's probe connects and closes without a request
			}
		}
	}

	private void answer(Socket client) throws IOException {
		DataInputStream in = new DataInputStream(client.getInputStream());
		String path = readLine(in).split(" ")[1];
		int length = 0;
		for (String header = readLine(in); header.length() > 0; header = readLine(in)) {
			if (header.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(header.substring(15).trim());
			}
		}
		byte[] request = new byte[length];
		in.readFully(request);
		String user = new DataInputStream(new ByteArrayInputStream(request)).readUTF();

		String status = "200 OK";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		if (path.equals("/v4/update.jsp")) {
			out.writeUTF(user);
			out.writeInt(0);
		} else if (path.equals("/v4/getstatus.jsp")) {
			out.writeInt(0);
			out.writeUTF("充值失败");
		} else {
			status = "404 Not Found";
		}
		OutputStream response = client.getOutputStream();
		response.write(("HTTP/1.0 " + status + "\r\nContent-Length: " + body.size() + "\r\n\r\n").getBytes("ISO-8859-1"));
		body.writeTo(response);
		response.flush();
	}

	private static String readLine(DataInputStream in) throws IOException {
		StringBuffer line = new StringBuffer();
		for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}
}
