package com.bramemex.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Reads the replies of an SMTP server from a socket, one whole reply at a time.
 */
public class SMTPInputStream
{
	// How long one read waits for the server before it gives up and returns ""
	final int READ_WAIT = 200;

	private InputStream in;
	/**
	 * Holds the bytes of a reply that has not fully arrived yet; they are kept across reads
	 * that end in a timeout.
	 */
	private ByteArrayOutputStream pending = new ByteArrayOutputStream();
	private int lineLength = 0;
	private boolean continued = false;

	public SMTPInputStream(Socket sock) throws IOException
	{
		sock.setSoTimeout(READ_WAIT);
		in = new BufferedInputStream(sock.getInputStream());
	}

	/**
	 * Returns the server's next reply with its line ends. A multi-line reply, whose lines but
	 * the last have a "-" after the code, is returned whole. Returns "" when no whole reply came
	 * within the wait or the stream has ended.
	 */
	public String read() throws IOException
	{
		try
		{
			int c;
			while ((c = in.read()) != -1)
			{
				pending.write(c);
				lineLength++;
				if (lineLength == 4)
					continued = (c == '-');
				if (c != '\n')
					continue;

				// A line has ended; the reply ends with it unless it is continued
				lineLength = 0;
				if (continued)
				{
					continued = false;
					continue;
				}
				String reply = pending.toString(StandardCharsets.UTF_8);
				pending.reset();
				return reply;
			}
		}
		catch (SocketTimeoutException ex)
		{
			// Nothing more came within the wait; what did come stays pending
		}
		return "";
	}

	public void close() throws IOException
	{
		in.close();
	}
}
