package com.bramemex.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Writes SMTP commands and mail text to a socket as UTF-8.
 */
public class SMTPOutputStream
{
	private OutputStream out;

	public SMTPOutputStream(Socket sock) throws IOException
	{
		out = sock.getOutputStream();
	}

	// Sends the text at once
	public void write(String text) throws IOException
	{
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	public void close() throws IOException
	{
		out.close();
	}
}
