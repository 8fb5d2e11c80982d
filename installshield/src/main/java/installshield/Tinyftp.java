/*
 * Uploads a file to an FTP server over a control connection on port 21, using active mode. connect
 * logs in and switches to binary type; uploadfile then creates and enters each directory of the
 * path, returns to the root, and sends PORT and STOR so that the server connects back to a local
 * listening socket. The caller then accepts that connection with getdatasocksrv, writes the data,
 * calls closedata and reads the result with checkfinished, and close sends QUIT. Every command
 * shares one reader and writer and waits for its reply, so calls must run one at a time.
 */
package installshield;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class Tinyftp {
	String ip;
	String port;
	String username;
	String passwd;
	Socket ftpsock = null;
	String filename;
	BufferedReader reader = null;
	OutputStreamWriter writer = null;
	ServerSocket socket = null;
	Socket acceptsock = null;

	public Tinyftp(String ip, String username, String passwd) {
		this.ip = ip;
		this.port = port;
		this.username = username;
		this.passwd = passwd;
	}

	/**
	 * Walks the path parts recursively from index level, entering each directory and creating it
	 * only when cwd fails; it stops one part short, so the file name is never created. Example:
	 * "a/b/f.txt" enters a and b, then returns at level 2 because the length is 3. A failed mkd,
	 * or a failed cwd after mkd, ends the walk silently.
	 */
	public void checkandmakepath(String pathname[], int level) {
		if (pathname.length <= level + 1) {
			return;
		} else {
			if (cwdir(pathname[level]) != true) {
				if (mkdir(pathname[level]) != true) {
					return;
				} else {
					if (cwdir(pathname[level]) != true) {
						return;
					}
				}
			}
			level++;
			checkandmakepath(pathname, level);
		}
	}

	/**
	 * Reads the reply after a data transfer; 226 or 250 means success, and a read error or timeout
	 * means failure.
	 */
	public boolean checkfinished() {
		try {
			String result = readReply();
			if (result.startsWith("226 ") || result.startsWith("250 ")) {
				return true;
			} else {
				return false;
			}

		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Exceptions are swallowed, so close can run even if connect failed partway.
	 */
	public void close() {
		try {
			writer.write("quit\r\n");
			writer.flush();
			readReply();
			ftpsock.close();
		} catch (Exception e) {

		}
	}

	public void closedata() {
		try {
			socket.close();
			acceptsock.close();
		} catch (Exception e) {

		}
	}

	public boolean connect() {
		try {
			ftpsock = new Socket(ip, 21);
			// The 120000 ms timeout makes readReply throw instead of blocking forever on a silent
			// server.
			ftpsock.setSoTimeout(120000);
			reader = new BufferedReader(new InputStreamReader(ftpsock
					.getInputStream()));
			writer = new OutputStreamWriter(ftpsock.getOutputStream());
			String result = readReply();
			if (!result.startsWith("220 ")) {
				return false;
			}
			writer.write("user " + username + "\r\n");
			writer.flush();
			result = readReply();
			if (!result.startsWith("331 ")) {
				return false;
			}
			// An empty password still sends a pass command, because a 331 reply asks for one.
			if (passwd.length() == 0) {
				writer.write("pass  \r\n");
			} else {
				writer.write("pass " + passwd + "\r\n");
			}
			writer.flush();
			result = readReply();

			if (!result.startsWith("230 ")) {
				return false;
			}
			// type i selects binary mode, so file bytes are sent unchanged.
			writer.write("type i\r\n");
			writer.flush();
			result = readReply();
			if (result.startsWith("200 ")) {
				return true;
			} else
				return false;
		} catch (Exception e) {
			System.out.println(e.toString());

			return false;
		}

	}

	public boolean cwdir(String pathname) {
		try {
			writer.write("cwd " + pathname + "\r\n");
			writer.flush();
			String result = readReply();
			if (result.startsWith("250 ")) {
				System.err.println("cwd " + pathname + " success");
				return true;
			} else {
				System.err.println("cwd " + pathname + " fail");
				return false;
			}
		} catch (IOException e) {
			System.err.println("cwd " + pathname + " exception");
			e.printStackTrace();
			return false;
		}

	}

	public boolean douploadfile(String filename) {

		try {
			// Port 0 lets the system pick a free port for the data listener.
			socket = new ServerSocket(0);
			socket.setSoTimeout(120000);
			byte hostBytes[] = ftpsock.getLocalAddress().getAddress();
			// Splits the port into high and low bytes for PORT's h1,h2,h3,h4,p1,p2 form; port
			// 50000 casts to short -15536, giving bytes -61 and 80, which become 195 and 80
			// (195*256+80 = 50000).
			byte portBytes[] = toByteArray((short) socket.getLocalPort());
			String cmd = "port " + toUnsignedShort(hostBytes[0]) + ","
					+ toUnsignedShort(hostBytes[1]) + "," + toUnsignedShort(hostBytes[2])
					+ "," + toUnsignedShort(hostBytes[3]) + ","
					+ toUnsignedShort(portBytes[0]) + "," + toUnsignedShort(portBytes[1]);
			writer.write(cmd + "\r\n");
			writer.flush();
			String result = readReply();
			if (!result.startsWith("200 ")) {
				socket.close();
				return false;
			}
			writer.write("stor " + filename + "\r\n");
			writer.flush();
			result = readReply();
			// 150 means the server will open the data connection, so the listener stays open for
			// getdatasocksrv.
			if (result.startsWith("150 ")) {
				return true;
			} else {
				socket.close();
				return false;
			}
		} catch (IOException e) {

			return false;
		}

	}

	public Socket getdatasocksrv() {
		try {
			// Blocks until the server connects back; the 120000 ms timeout makes it return null.
			Socket sock = socket.accept();
			acceptsock = sock;
			return sock;
		} catch (IOException e) {

			return null;
		}
	}

	public boolean mkdir(String pathname) {
		try {
			writer.write("mkd " + pathname + "\r\n");
			writer.flush();
			String result = readReply();
			if (result.startsWith("257 ")) {
				System.err.println("mkd " + pathname + " success");
				return true;
			} else {
				System.err.println("mkd " + pathname + " fail");
				return false;
			}
		} catch (IOException e) {
			System.err.println("mkd " + pathname + " exception");
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * A fourth character of '-' starts a multi-line reply that ends at a line with the same code
	 * and a space; "230-Hi", "text", "230 OK" yields "230-Hi text OK".
	 */
	private String readReply() throws IOException {
		String line = reader.readLine();

		if (line == null || line.length() == 0) {
			throw new IOException("Unexpected null reply received");
		}
		StringBuffer reply = new StringBuffer(line);

		String replyCode = reply.toString().substring(0, 3);

		boolean complete = false;

		if (reply.charAt(3) == '-') {
			while (!complete) {
				line = reader.readLine();
				if (line == null) {
					throw new IOException("Unexpected null reply received");
				}
				if (line.length() > 3 && line.substring(0, 3).equals(replyCode)
						&& line.charAt(3) == ' ') {
					// line has answer code, so its last line and ignore
					// answer code.
					reply.append(line.substring(3));
					complete = true;
				} else {
					// multi-line reply, just append and continue
					reply.append(" ");
					reply.append(line);
				}
			}
		}
		return reply.toString();
	}

	protected byte[] toByteArray(short theShort) {
		byte bytes[] = new byte[2];
		bytes[0] = (byte) (theShort >> 8);
		bytes[1] = (byte) (theShort & 0xFF);
		return bytes;
	}

	private short toUnsignedShort(byte b) {
		// Adds 256 to negative bytes, so each value prints as 0 to 255.
		return b >= (byte) 0 ? (short) b : (short) (b + 256);
	}

	public boolean uploadfile(String filename) {
		// Backslashes become slashes, so Windows-style paths split into directories.
		filename = filename.replace('\\', '/');
		String pathnamelist[] = filename.split("/");
		if (pathnamelist.length == 0) {
			return false;
		} else {

			if (pathnamelist.length > 1) {
				checkandmakepath(pathnamelist, 0);
			}

			System.out.println("uploading " + filename);

			// Returns to the root, so the stor path, which still holds its directories, resolves
			// from the top.
			cwdir("/");
			return douploadfile(filename);

		}
	}
}
