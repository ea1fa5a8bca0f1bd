/*
 * Drives RocketSMTP against GreenMail SMTP servers on the loopback address, and against a scripted
 * socket. The tests check delivery to each recipient, the MIME format, attachments, the command
 * line and error reporting. Printed messages are captured by swapping System.out for a buffer, and
 * each error is recognised by its message code. Most tests share the extension's server on port
 * 3025; the port 25 test starts its own.
 */
package com.bramemex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

class RocketSMTPTest
{
	/**
	 * This shared server is the one the client helper connects to on port 3025.
	 */
	@RegisterExtension
	static GreenMailExtension greenMail =
			new GreenMailExtension(new ServerSetup(3025, "127.0.0.1", "smtp"));

	// Runs the job and returns what it printed
	private static String printed(Runnable job)
	{
		// The real stream is kept so the finally block can restore it even when the job throws,
		// for example on a failed assertion inside it.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush and UTF-8 make the buffer hold all the printed text, decoded with the same
		// charset.
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try
		{
			job.run();
		}
		finally
		{
			System.setOut(out);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	private static RocketSMTP client(int port)
	{
		// This mail has a recipient, sender, subject "Report" and body "Hello", so each test
		// changes only what it checks.
		RocketSMTP mail = new RocketSMTP("127.0.0.1", port, Locale.ENGLISH);
		mail.setToAddress("<to@example.org>");
		mail.setFromAddress("<me@example.org>");
		mail.setMailSubject("Report");
		mail.setMailMessage("Hello");
		return mail;
	}

	@Test
	void sendsAtOnceOnPort25() throws Exception
	{
		GreenMail port25 = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));
		port25.start();
		try
		{
			// This constructor takes host, to, from, subject and body, and is expected to send
			// with no further call.
			new RocketSMTP("127.0.0.1", "<to@example.org>", "<me@example.org>", "Now", "Body");
			MimeMessage[] received = port25.getReceivedMessages();
			assertEquals(1, received.length);
			assertEquals("Now", received[0].getSubject());
			assertTrue(GreenMailUtil.getBody(received[0]).startsWith("Body"));
		}
		finally
		{
			port25.stop();
		}
	}

	@Test
	void composedMailReachesAllRecipientsInItsFormat() throws Exception
	{
		RocketSMTP mail = client(3025);
		mail.setCcAddress("<cc@example.org>");
		mail.setBccAddress("<bcc@example.org>");
		// The line break in the subject is expected to arrive as two spaces.
		mail.setMailSubject("Two\r\nlines");
		// The leading dot must survive SMTP transfer unchanged.
		mail.setMailMessage(".dot\r\n<p>x</p>");
		mail.setMimeFormat("html");
		assertEquals(0, mail.sendMessage());
		MimeMessage[] received = greenMail.getReceivedMessages();
		// GreenMail keeps one copy per recipient (to, cc and bcc), which gives three messages.
		// None of them may show a Bcc header.
		assertEquals(3, received.length);
		for (MimeMessage message : received)
			assertNull(message.getHeader("Bcc"));
		assertEquals("Two  lines", received[0].getSubject());
		assertTrue(received[0].getContentType().startsWith("text/html"));
		assertTrue(GreenMailUtil.getBody(received[0]).startsWith(".dot\r\n<p>"));

		// The purge clears the first mail, so index 0 below is the csv message.
		greenMail.purgeEmailFromAllMailboxes();
		mail = client(3025);
		// A full type string is expected to pass through as given.
		mail.setMimeFormat("text/csv");
		assertEquals(0, mail.sendMessage());
		assertTrue(greenMail.getReceivedMessages()[0].getContentType().startsWith("text/csv"));
	}

	@Test
	void attachmentsFollowTheBodyAsParts(@TempDir Path dir) throws Exception
	{
		Path file = Files.writeString(dir.resolve("notes.txt"), "line one\nline two\n");
		RocketSMTP mail = client(3025);
		mail.addAttachment(file.toString());
		mail.addAttachment(file.toString(), "text/csv");
		mail.addAttachment("inline.txt", "text/plain", "from a string");
		// A missing file prints CWQ8212E and adds no part.
		String out = printed(() -> mail.addAttachment(dir.resolve("missing.txt").toString()));
		assertTrue(out.startsWith("CWQ8212E"), out);
		assertEquals(0, mail.sendMessage());

		MimeMultipart parts = (MimeMultipart) greenMail.getReceivedMessages()[0].getContent();
		// The four parts are the body plus the three attachments, in the order they were added.
		assertEquals(4, parts.getCount());
		assertTrue(((String) parts.getBodyPart(0).getContent()).startsWith("Hello"));
		assertEquals("notes.txt", parts.getBodyPart(1).getFileName());
		assertTrue(parts.getBodyPart(2).getContentType().startsWith("text/csv"));
		assertEquals("inline.txt", parts.getBodyPart(3).getFileName());
		assertTrue(((String) parts.getBodyPart(3).getContent()).startsWith("from a string"));
	}

	@Test
	void commandLineSendsOnItsPortWithAttachment(@TempDir Path dir) throws Exception
	{
		Path file = Files.writeString(dir.resolve("report.txt"), "figures\n");
		// The -h and -p options override the "mail" host and port 25 that RocketSMTPMain starts
		// with.
		RocketSMTPMain.main(new String[] {"-h", "127.0.0.1", "-p", "3025",
				"-t", "<to@example.org>", "-f", "<me@example.org>", "-s", "Report",
				"-mime", "text/csv", "-a", file.toString()});
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("Report", received[0].getSubject());
		MimeMultipart parts = (MimeMultipart) received[0].getContent();
		// -mime sets the type of the body part, while the attachment keeps its file name.
		assertTrue(parts.getBodyPart(0).getContentType().startsWith("text/csv"));
		assertEquals("report.txt", parts.getBodyPart(1).getFileName());
	}

	@Test
	void settingAndConnectionErrorsAreReported() throws Exception
	{
		RocketSMTP noRecipient = client(3025);
		noRecipient.setToAddress("");
		// An empty to address is refused before any connection, with -1 and CWQ8200E.
		assertTrue(printed(() -> assertEquals(-1, noRecipient.sendMessage())).startsWith("CWQ8200E"));
		// 70000 is beyond the highest TCP port, 65535, and is expected to give -1 and CWQ8201E.
		assertTrue(printed(() -> assertEquals(-1, client(70000).sendMessage())).startsWith("CWQ8201E"));
		assertTrue(printed(() -> client(65400).sendMessage()).startsWith("CWQ8202I"));

		int closed;
		// The socket is bound to a free port and then closed, so a connection there is expected to
		// fail with CWQ8204E.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			closed = server.getLocalPort();
		}
		assertTrue(printed(() -> assertEquals(-1, client(closed).sendMessage())).contains("CWQ8204E"));
	}

	@Test
	void refusedRecipientStopsBeforeData() throws Exception
	{
		// The script thread writes this builder, and the join below makes its writes visible
		// before the final check.
		StringBuilder commands = new StringBuilder();
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			// Answers HELO with a multi-line reply, which must be read whole
			Thread script = new Thread(() -> {
				try (Socket sock = server.accept())
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
					OutputStream out = sock.getOutputStream();
					out.write("220 ready\r\n".getBytes());
					// These are the replies to HELO (two lines), MAIL FROM (accepted) and RCPT TO
					// (refused).
					for (String reply : new String[] {"250-hello\r\n250 more\r\n", "250 ok\r\n", "550 unknown\r\n"})
					{
						commands.append(in.readLine()).append('\n');
						out.write(reply.getBytes());
					}
					// Records anything more the client sends until it closes the socket. The final
					// check expects nothing after RCPT TO.
					for (String line; (line = in.readLine()) != null; )
						commands.append(line).append('\n');
				}
				catch (IOException ex)
				{
					commands.append(ex);
				}
			});
			script.start();
			// sendMessage is expected to return the refusing reply code, 550.
			String out = printed(() -> assertEquals(550, client(server.getLocalPort()).sendMessage()));
			script.join();
			assertTrue(out.contains("CWQ8210E") && out.contains("CWQ8213E"), out);
		}
		// Exactly three commands may reach the server, and DATA must not be among them.
		assertEquals("HELO 127.0.0.1\nMAIL FROM: <me@example.org>\nRCPT TO: <to@example.org>\n",
				commands.toString());
	}
}
