/*
 * A plain SMTP client that sends one message per call over a raw socket. Settings are collected in
 * fields through a constructor, the setters, addAttachment or the flag pairs read by main.
 * sendMessage then runs validate, init and sendSMTP in that order, and finally closes both streams
 * and the socket. sendSMTP walks the dialogue: greeting, HELO, MAIL FROM, RCPT TO for to, cc and
 * bcc, DATA, headers, body, attachments, end marker and QUIT. receiveSMTP reads each reply into
 * the shared globalBuffer and reduces it to its three-digit code. Every stage reports through an
 * int result, 0 meaning success, and prints localized catalogue messages to standard output.
 */
package com.bramemex.util;

import com.ibm.db2.cwq.msgs.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

/**
 * SMTP Email Client to talk to Mail server for sending Emails.
 * 
 */
public class RocketSMTP
{
	// Command and return codes
	final String[] cmd =
	{"HELO", "MAIL FROM:", "RCPT TO:", "DATA", "QUIT", "NOOP", "TURN",
			"RSET", "VRFY", "EXPN", "SEND FROM:", "SOML FROM:", "SAML FROM:",
			"\r\n.\r\n", "\r\n", " ", "Content-Type: text/html; charset=UTF-8",
			"Content-Type: text/plain; charset=UTF-8",
			"Content-Transfer-Encoding: 7bit" };
	/**
	 * Indices into cmd, so for example cmd[CMD_CRLF_CRLF] is the end-of-data marker "\r\n.\r\n"
	 * and cmd[CMD_SPC] the single space between a command and its argument.
	 */
	final int CMD_HELO = 0;
	final int CMD_MAIL_FROM = 1;
	final int CMD_RCPT_TO = 2;
	final int CMD_DATA = 3;
	final int CMD_QUIT = 4;
	final int CMD_NOOP = 5;
	final int CMD_TURN = 6;
	final int CMD_RSET = 7;
	final int CMD_VRFY = 8;
	final int CMD_EXPN = 9;
	final int CMD_SEND_FROM = 10;
	final int CMD_SOML_FROM = 11;
	final int CMD_SAML_FROM = 12;
	final int CMD_CRLF_CRLF = 13;
	final int CMD_CRLF = 14;
	final int CMD_SPC = 15;
	final int CMD_CONTENT_TYPE_HTML = 16;
	final int CMD_CONTENT_TYPE_TEXT = 17;
	final int CMD_CONTENT_TYPE_7BIT = 18;
	/**
	 * The code parsed from the first three characters of each server reply is compared with these
	 * values.
	 */
	final int RC_UNREC_COMMAND = 500;
	final int RC_PARAM_ERROR = 501;
	final int RC_IMPLEMENT_COMMAND = 502;
	final int RC_SEQUENCE_COMMAND = 503;
	final int RC_PARAM_COMMAND = 504;
	final int RC_SYSTEM_REPLY = 211;
	final int RC_HELP = 214;
	final int RC_READY = 220;
	final int RC_CLOSING = 221;
	final int RC_UNAVAILABLE = 421;
	final int RC_COMPLETED = 250;
	final int RC_FORWARD = 251;
	final int RC_MAIL_ACTION_NOT_TAKEN = 450;
	final int RC_ACTION_NOT_TAKEN = 550;
	final int RC_ACTION_ABORTED = 451;
	final int RC_USER_NOT_LOCAL = 551;
	final int RC_SYSTEM_STORAGE = 452;
	final int RC_MAIL_STORAGE = 552;
	final int RC_NAME_NOT_ALLOWED = 553;
	final int RC_MAIL_START = 354;
	final int RC_TRANS_FAILED = 554;
	/**
	 * Milliseconds that receiveSMTP keeps polling for a non-empty reply, here 10 seconds.
	 */
	final int SMTP_TIMEOUT = 10000;

	/**
	 * Holds the raw text of the most recent reply and is overwritten by every receiveSMTP call.
	 */
	String globalBuffer = "";

	// User Settable parameters
	private String mailHost = "mail";
	/**
	 * Defaults to 25, and validate accepts any value from 0 to 65535 inclusive.
	 */
	private int mailPort = 25;
	private String toAddress = "";
	private String ccAddress = "";
	private String bccAddress = "";
	private String fromAddress = "";
	private String mailSubject = "";
	private String mailMessage = "";
	private String mimeFormat = "";
	/**
	 * Each entry holds the keys mime, content, name and filename, and sendSMTP writes the entries
	 * in insertion order.
	 */
	private Vector<Properties> attachments = new Vector<Properties>();

	// Internal Parameters
	private int replyCode;
	private Socket sock;
	private SMTPInputStream fromServer;
	private SMTPOutputStream toServer;
	private boolean debug = false;
	/**
	 * A null value makes getLocale fall back to the JVM default on first use.
	 */
	private Locale locale = null;

	// Constructor for use when user supplies all; sends right away
	public RocketSMTP(String host, String to, String from, String subj, String msg)
	{
		// The port is fixed at 25 here, while cc, bcc, MIME format and attachments stay empty.
		// sendMessage runs before the constructor returns, and its result code is not kept.
		mailHost = host;
		mailPort = 25;
		toAddress = to;
		fromAddress = from;
		mailSubject = subj;
		mailMessage = msg;
		sendMessage();
	}

	// Constructor for User to add more pieces to it.
	public RocketSMTP(String host, int port, Locale l)
	{
		// Nothing is sent here; the caller sets the addresses and content, then calls sendMessage.
		mailHost = host;
		mailPort = port;
		locale = l;
	}

	// Validate the settings
	private int validate()
	{
		// Check if fatal error conditions occurred
		if (toAddress.length() < 1)
		{
			// An empty recipient is fatal, so -1 comes back before any connection is opened.
			System.out.println(Message.cwq8200E(getLocale()).getProperty("msg"));
			return -1;
		}

		try
		{
			// The port range check runs before the socket is opened, so for example 70000 yields
			// -1 and no network activity.
			if ((mailPort < 0) || (mailPort > 65535))
			{
				System.out.println(Message.cwq8201E(getLocale(),
						String.valueOf(mailPort)).getProperty("msg"));
				return -1;
			}
			// Any port other than 25 only prints an informational note and still passes
			// validation.
			if (mailPort != 25)
			{
				System.out.println(Message.cwq8202I(getLocale(),
						String.valueOf(mailPort)).getProperty("msg"));
			}
		}
		catch (NumberFormatException nf)
		{
			System.out.println(Message.cwq8203E(getLocale(),
					String.valueOf(mailPort)).getProperty("msg"));
			return -1;
		}
		return 0;
	}

	// Initialize the network
	private int init()
	{
		// open a socket
		try
		{
			// The Socket constructor connects immediately, so an unknown host or a refused
			// connection lands in the catch with -1.
			sock = new Socket(mailHost, mailPort);
		}
		catch (IOException ex)
		{
			System.out.println(Message.cwq8204E(getLocale(), ex.getMessage())
					.getProperty("msg"));
			return -1;
		}

		// open a SMTP stream from the socket
		try
		{
			// The reply reader and the command writer both wrap the same socket, and each must
			// exist before sendSMTP is called.
			fromServer = new SMTPInputStream(sock);
		}
		catch (IOException ex)
		{
			System.out.println(Message.cwq8205E(getLocale(), ex.getMessage())
					.getProperty("msg"));
			return -1;
		}
		// open a SMTP stream to the socket
		try
		{
			toServer = new SMTPOutputStream(sock);
		}
		catch (IOException ex)
		{
			System.out.println(Message.cwq8206E(getLocale(), ex.getMessage())
					.getProperty("msg"));
			return -1;
		}
		return 0;
	}

	// Receive a SMTP response; 0 on timeout, -1 on an unreadable reply code
	private int receiveSMTP(SMTPInputStream fromSMTPServer) throws IOException
	{
		// wait for server response with a fixed timeout
		long curTime = System.currentTimeMillis();
		int ret = 0;
		while (true)
		{
			// The elapsed time is checked only between reads, and the loop keeps re-reading until
			// the text is non-empty or SMTP_TIMEOUT has passed.
			long diff = System.currentTimeMillis() - curTime;
			if (diff >= SMTP_TIMEOUT)
				break;
			globalBuffer = fromSMTPServer.read();

			// Stop once a response arrived
			if (globalBuffer.length() > 0)
				break;
		}

		// Do we timeout without response
		if (globalBuffer.length() <= 0)
			return ret;

		try
		{
			// Get the return code from the buffer received
			ret = Integer.parseInt(globalBuffer.substring(0, 3));

			if (debug)
				System.out.print("<: " + globalBuffer);
		}
		catch (java.lang.NumberFormatException e)
		{
			System.out.println(Message.cwq8207E(getLocale(),
					String.valueOf(globalBuffer)).getProperty("msg"));
			ret = -1;
		}

		return ret;
	}

	/**
	 * Returns 0 on success, 1 for no reply at the greeting or HELO, 2 for no reply from MAIL FROM
	 * through the end of data, 3 for no reply to QUIT, and 4 for an unparseable reply at any
	 * stage. Any other value is the unexpected server code itself.
	 */
	private int sendSMTP(SMTPInputStream fromServer, SMTPOutputStream toServer)
			throws IOException
	{
		// The boundary is used only when attachments exist. Date.hashCode can be negative, so the
		// suffix may begin with '-'.
		String boundary = "rSsMtPbOuNd" + (new Date()).hashCode();
		// Names the current stage in the printed messages and is updated before each reply is
		// read.
		String serverCmdText = "SERVER";
		
		// SERVER
		replyCode = receiveSMTP(fromServer);
		// classify the code
		switch (replyCode)
		{
			case -1:
				System.out.println(Message.cwq8209E(getLocale(),
						serverCmdText).getProperty("msg"));
				return 4;

			case 0:
				System.out.println(Message.cwq8208E(getLocale(),
						serverCmdText).getProperty("msg"));
				return 1;
			default:
				// The greeting must be 220 before anything is sent.
				if (replyCode != RC_READY)
				{
					System.out.println(Message.cwq8210E(getLocale(),
							serverCmdText, String.valueOf(replyCode))
							.getProperty("msg"));
					return replyCode;
				}
		}

		// HELO 127.0.0.1
		toServer.write(cmd[CMD_HELO]);
		toServer.write(cmd[CMD_SPC]);
		// HELO always announces the loopback literal, not the local host name.
		toServer.write("127.0.0.1");
		toServer.write(cmd[CMD_CRLF]);
		serverCmdText = "HELO";
		replyCode = receiveSMTP(fromServer);
		// classify the code
		switch (replyCode)
		{
			case -1:
				System.out.println(Message.cwq8209E(getLocale(),
						serverCmdText).getProperty("msg"));
				return 4;

			case 0:
				System.out.println(Message.cwq8208E(getLocale(),
						serverCmdText).getProperty("msg"));
				return 1;
			default:
				if (replyCode != RC_COMPLETED)
				{
					System.out.println(Message.cwq8210E(getLocale(),
							serverCmdText, String.valueOf(replyCode))
							.getProperty("msg"));
					return replyCode;
				}
		}

		// MAIL FROM:
		toServer.write(cmd[CMD_MAIL_FROM]);
		toServer.write(cmd[CMD_SPC]);
		// singleLine turns CR and LF into spaces, so a value with a line break stays within this
		// one command line.
		toServer.write(singleLine(fromAddress));
		toServer.write(cmd[CMD_CRLF]);
		serverCmdText = "MAIL FROM";
		replyCode = receiveSMTP(fromServer);
		// classify the code
		switch (replyCode)
		{
			case -1:
				System.out.println(Message.cwq8209E(getLocale(),
						serverCmdText).getProperty("msg"));
				return 4;

			case 0:
				System.out.println(Message.cwq8208E(getLocale(),
						serverCmdText).getProperty("msg"));
				return 2;

			default:
				if (replyCode != RC_COMPLETED)
				{
					System.out.println(Message.cwq8210E(getLocale(),
							serverCmdText, String.valueOf(replyCode))
							.getProperty("msg"));
					return replyCode;
				}
		}

		// RCPT TO:
		toServer.write(cmd[CMD_RCPT_TO]);
		toServer.write(cmd[CMD_SPC]);
		toServer.write(singleLine(toAddress));
		toServer.write(cmd[CMD_CRLF]);
		serverCmdText = "RCPT TO";
		replyCode = receiveSMTP(fromServer);
		// classify the code
		switch (replyCode)
		{
			case -1:
				System.out.println(Message.cwq8209E(getLocale(),
						serverCmdText).getProperty("msg"));
				return 4;

			case 0:
				System.out.println(Message.cwq8208E(getLocale(),
						serverCmdText).getProperty("msg"));
				return 2;

			default:
				// A recipient is accepted on 250, 251 or 220, and any other code aborts before
				// DATA.
				if ((replyCode != RC_READY) && (replyCode != RC_FORWARD)
						&& (replyCode != RC_COMPLETED))
				{
					System.out.println(Message.cwq8210E(getLocale(),
							serverCmdText, String.valueOf(replyCode))
							.getProperty("msg"));
					return replyCode;
				}
		}

		// RCPT TO: ccAddress
		if (ccAddress.length() > 0)
		{
			// The whole cc string goes as one RCPT TO argument, so a comma-separated list is not
			// split into separate recipients.
			toServer.write(cmd[CMD_RCPT_TO]);
			toServer.write(cmd[CMD_SPC]);
			toServer.write(singleLine(ccAddress));
			toServer.write(cmd[CMD_CRLF]);
			serverCmdText = "CCRCPT";
			replyCode = receiveSMTP(fromServer);
			// classify the code
			switch (replyCode)
			{
				case -1:
					System.out.println(Message.cwq8209E(getLocale(),
							serverCmdText).getProperty("msg"));
					return 4;

				case 0:
					System.out.println(Message.cwq8208E(getLocale(),
							serverCmdText).getProperty("msg"));
					return 2;

				default:
					if ((replyCode != RC_READY) && (replyCode != RC_FORWARD)
							&& (replyCode != RC_COMPLETED))
					{
						System.out.println(Message.cwq8210E(getLocale(),
								serverCmdText, String.valueOf(replyCode))
								.getProperty("msg"));
						return replyCode;
					}
			}
		}

		// RCPT TO: bccAddress
		if (bccAddress.length() > 0)
		{
			toServer.write(cmd[CMD_RCPT_TO]);
			toServer.write(cmd[CMD_SPC]);
			toServer.write(singleLine(bccAddress));
			toServer.write(cmd[CMD_CRLF]);
			serverCmdText = "BCCRCPT";
			replyCode = receiveSMTP(fromServer);
			// classify the code
			switch (replyCode)
			{
				case -1:
					// This branch prints an extra plain-text line before the catalogue message.
					System.out.println("unknown " + serverCmdText
							+ " code=4");
					System.out.println(Message.cwq8209E(getLocale(),
							serverCmdText).getProperty("msg"));
					return 4;

				case 0:
					System.out.println(Message.cwq8208E(getLocale(),
							serverCmdText).getProperty("msg"));
					return 2;

				default:
					break;
			}
			// The bcc reply is checked after the switch, with the same accepted codes and return
			// values as the other recipients.
			if ((replyCode != RC_READY) && (replyCode != RC_FORWARD)
					&& (replyCode != RC_COMPLETED))
			{
				System.out.println(Message.cwq8210E(getLocale(),
						serverCmdText, String.valueOf(replyCode))
						.getProperty("msg"));
				return replyCode;
			}
		}

		// DATA
		toServer.write(cmd[CMD_DATA]);
		toServer.write(cmd[CMD_CRLF]);
		serverCmdText = "DATA";
		replyCode = receiveSMTP(fromServer);
		// classify the code
		switch (replyCode)
		{
			case -1:
				System.out.println(Message.cwq8209E(getLocale(),
						serverCmdText).getProperty("msg"));
				return 4;

			case 0:
				System.out.println(Message.cwq8208E(getLocale(),
						serverCmdText).getProperty("msg"));
				return 2;

			default:
				// DATA must answer 354 before any headers are written.
				if (replyCode != RC_MAIL_START)
				{
					System.out.println(Message.cwq8210E(getLocale(),
							serverCmdText, String.valueOf(replyCode))
							.getProperty("msg"));
					return replyCode;
				}
		}

		// Subject: line
		toServer.write("Subject: " + singleLine(mailSubject));
		toServer.write(cmd[CMD_CRLF]);

		// From: addr
		toServer.write("From: " + singleLine(fromAddress));
		toServer.write(cmd[CMD_CRLF]);

		// To: addr
		toServer.write("To: " + singleLine(toAddress));
		toServer.write(cmd[CMD_CRLF]);

		// Cc: addr
		if (ccAddress.length() > 0)
		{
			// A Cc header is written only when a cc address is set, and the bcc address never
			// appears in the headers, only in RCPT TO.
			toServer.write("Cc: " + singleLine(ccAddress));
			toServer.write(cmd[CMD_CRLF]);
		}

		// Date: header, in the mail date format at the time of sending
		toServer.write("Date: " + new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date()));
		// The Date value above is formatted with Locale.US, so day and month names stay in English
		// whatever the default locale is.
		toServer.write(cmd[CMD_CRLF]);

		// if there are attachments then write the mime headers 
		if(attachments.size() > 0)
		{
			// With attachments, the top-level headers end with a blank line and the first boundary
			// opens the body part. The Content-Type written next therefore becomes that part's own
			// header.
			toServer.write("MIME-Version: 1.0");
			toServer.write(cmd[CMD_CRLF]);
			toServer.write("Content-Type: multipart/mixed; boundary=\"" + boundary + "\"");
			toServer.write(cmd[CMD_CRLF]);
			toServer.write(cmd[CMD_CRLF]);
			toServer.write("--" + boundary);
			toServer.write(cmd[CMD_CRLF]);
		}

		// The literal "html" gives HTML UTF-8 with 7bit encoding. Any other non-empty value such
		// as "text/csv" is sent verbatim as Content-Type, and an empty value gives plain UTF-8
		// text.
		if (mimeFormat.equals("html"))
		{
			// Mark as HTML Content
			toServer.write(cmd[CMD_CONTENT_TYPE_HTML]);
			toServer.write(cmd[CMD_CRLF]);
			toServer.write(cmd[CMD_CONTENT_TYPE_7BIT]);
			toServer.write(cmd[CMD_CRLF]);
		}
		else if (mimeFormat.length() > 0)
		{
			// Mark as Forced Content Type
			toServer.write("Content-Type: " + singleLine(mimeFormat));
			toServer.write(cmd[CMD_CRLF]);
		}
		else
		{
			// Mark as Non-HTML Content Type
			toServer.write(cmd[CMD_CONTENT_TYPE_TEXT]);
			toServer.write(cmd[CMD_CRLF]);
		}

		// Blank line before the mail body
		toServer.write(cmd[CMD_CRLF]);

		// Now simply dump the data to the other side
		toServer.write(dotStuff(mailMessage));
		// dotStuff on the body above keeps a line that starts with '.' from being taken as the
		// end-of-data marker.
		toServer.write(cmd[CMD_CRLF]);

		// now send the attachments, if any...
		if(attachments.size() > 0)
		{
			toServer.write(cmd[CMD_CRLF]);
			// Writes a catalogue line with the attachment count, preceded by a blank line, inside
			// the first part before the first attachment boundary.
			toServer.write(
					Message.cwq8211I(getLocale(), String.valueOf(attachments.size())
					).getProperty("msg"));
			toServer.write(cmd[CMD_CRLF]);
			for(int i = 0; i < attachments.size(); i++)
			{
				Properties attachment = attachments.elementAt(i);
				// Each attachment part is a boundary, a Content-Type carrying mime, charset, name
				// and attachment parameters, a blank line, the dot-stuffed content and two CRLFs.
				// No transfer encoding is declared, so the content travels as text.
				toServer.write("--" + boundary);
				toServer.write(cmd[CMD_CRLF]);
				toServer.write("Content-Type: " + singleLine((String)attachment.get("mime")) + "; charset=UTF-8; name=\"" 
						+ singleLine((String)attachment.get("name")) + "\"; attachment=\"" 
						+ singleLine((String)attachment.get("filename")) + "\"");
				toServer.write(cmd[CMD_CRLF]);
				toServer.write(cmd[CMD_CRLF]);
				toServer.write(dotStuff((String)attachment.get("content")));
				toServer.write(cmd[CMD_CRLF]);
				toServer.write(cmd[CMD_CRLF]);
			}
			// The closing delimiter adds "--" after the boundary and ends the multipart body.
			toServer.write("--" + boundary + "--");
			toServer.write(cmd[CMD_CRLF]);
		}
		
		// The content already ends with CRLF, so this marker adds a blank line and then the lone
		// dot that ends DATA.
		toServer.write(cmd[CMD_CRLF_CRLF]);
		serverCmdText = "MSG";
		replyCode = receiveSMTP(fromServer);
		// classify the code
		switch (replyCode)
		{
			case -1:
				System.out.println(Message.cwq8209E(getLocale(),
						serverCmdText).getProperty("msg"));
				return 4;

			case 0:
				System.out.println(Message.cwq8208E(getLocale(),
						serverCmdText).getProperty("msg"));
				return 2;

			default:
				// A 250 here means the server accepted the message, so later failures concern only
				// the QUIT step.
				if (replyCode != RC_COMPLETED)
				{
					System.out.println(Message.cwq8210E(getLocale(),
							serverCmdText, String.valueOf(replyCode))
							.getProperty("msg"));
					return replyCode;
				}
		}

		// QUIT
		toServer.write(cmd[CMD_QUIT]);
		toServer.write(cmd[CMD_CRLF]);
		serverCmdText = "QUIT";
		replyCode = receiveSMTP(fromServer);
		// classify the code
		switch (replyCode)
		{
			case -1:
				System.out.println(Message.cwq8209E(getLocale(),
						serverCmdText).getProperty("msg"));
				return 4;

			case 0:
				System.out.println(Message.cwq8208E(getLocale(),
						serverCmdText).getProperty("msg"));
				return 3;
			default:
				// QUIT expects 221, and any other code is returned even though the message was
				// already accepted.
				if (replyCode != RC_CLOSING)
				{
					System.out.println(Message.cwq8210E(getLocale(),
							serverCmdText, String.valueOf(replyCode))
							.getProperty("msg"));
					return replyCode;
				}
		}
		return 0;
	}
	
	/**
	 * attach content given as a string
	 * @param filePath name of the attachment
	 * @param mime
	 * @param data content of the attachment
	 */
	public void addAttachment(String filePath, String mime, String data)
	{
		// The given text is stored as is, and the name and filename keys both receive the path
		// string unchanged.
		Properties attach = new Properties();
		attach.put("mime", mime);
		attach.put("content", data);
		attach.put("name", filePath);
		attach.put("filename", filePath);
		attachments.add(attach);
	}
	
	/**
	 * Delegates to the file-reading overload, which reads the file from disk.
	 */
	public void addAttachment(String filePath)
	{
		// Files attached without a type are labelled "text/plain".
		addAttachment(filePath, "text/plain");
	}

	
	/**
	 * attach the contents of a file, read as UTF-8 text
	 * @param filePath
	 * @param mime
	 */
	public void addAttachment(String filePath, String mime)
	{
		// Reads the whole file as UTF-8 and rewrites every line ending as CRLF, then appends one
		// more CRLF, so "a\nb" becomes "a\r\nb\r\n\r\n". On a read failure only a message is
		// printed and no attachment is added.
		Properties attach = new Properties();
		String ascFile = "";
		String l = null;
		File f = new File(filePath);
		
		try 
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
			while( (l = in.readLine())!= null )
			{
				ascFile += l + "\r\n";
			}
			ascFile += "\r\n" ;
			in.close();

			attach.put("mime", mime);
			attach.put("content", ascFile);
			// Only the last path component is kept, so "logs/out.txt" is labelled "out.txt".
			attach.put("name", f.getName());
			attach.put("filename", f.getName());
			attachments.add(attach);
		} catch (Exception ex) {
			System.out.println(Message.cwq8212E(getLocale(), ex.getMessage()).getProperty("msg"));
		}
	}
	
	public int sendMessage()
	{
		// Validation failures return -1 before any connection, and init failures return -1 before
		// the dialogue starts.
		int retCode = validate();
		if(retCode != 0)
			return retCode;
		
		retCode = init();
		if(retCode != 0)
			return retCode;

		try
		{
			// A non-zero SMTP result is printed and returned, and a broken dialogue returns -1.
			int smtpCode = sendSMTP(fromServer, toServer);
			// A non-zero code from sendSMTP is printed and becomes the result, unless the socket
			// close below overrides it.
			if (smtpCode != 0)
			{
				System.out.println(Message.cwq8213E(getLocale(),
						String.valueOf(smtpCode)).getProperty("msg"));
				retCode = smtpCode;
			}
		}
		catch (IOException ex)
		{
			System.out.println(Message.cwq8214E(getLocale(), ex.getMessage())
					.getProperty("msg"));
			retCode = -1;
		}

		// The output stream, the input stream and the socket are closed in turn, each in its own
		// try, so one failure does not skip the rest. Only a socket close failure changes the
		// result to -1.
		try
		{
			toServer.close();
		}
		catch (IOException ex)
		{
			System.out.println(Message.cwq8215E(getLocale(), ex.getMessage())
					.getProperty("msg"));
		}
		
		try
		{
			fromServer.close();
		}
		catch (IOException ex)
		{
			System.out.println(Message.cwq8216E(getLocale(), ex.getMessage())
					.getProperty("msg"));		
		}
		
		try
		{
			sock.close();
		}
		catch (IOException ex)
		{
			System.out.println(Message.cwq8217E(getLocale(), ex.getMessage())
					.getProperty("msg"));
			retCode = -1;
		}		
		
		return retCode;
	}

	/**
	 * This is an instance method that reads argv as flag/value pairs and advances two entries at a
	 * time, so an unknown flag is skipped together with its value. No flag sets cc, bcc or the
	 * body, so those keep their current values.
	 */
	public void main(String[] argv)
	{
		int i = 0;
		while(i < argv.length)
		{
			if(argv[i].equals("-t"))
				toAddress = argv[i + 1];
			else if(argv[i].equals("-f"))
				fromAddress = argv[i + 1];
			else if(argv[i].equals("-h"))
				mailHost = argv[i + 1];
			else if(argv[i].equals("-p"))
				mailPort = Integer.parseInt(argv[i + 1]);
			else if(argv[i].equals("-s"))
				mailSubject = argv[i + 1];
			else if(argv[i].equals("-mime"))
				mimeFormat = argv[i + 1];
			else if(argv[i].equals("-a"))
				addAttachment(argv[i + 1]);
			
			// Sending starts only after every pair has been applied, so flag order does not
			// matter.
			i = i + 2;
		}	
		
		sendMessage();
	}

	
	/* Getters and Setters */
	public String getToAddress()
	{
		return toAddress;
	}

	public void setToAddress(String toAddress)
	{
		this.toAddress = toAddress;
	}
	
	public String getCcAddress()
	{
		return ccAddress;
	}
	
	public void setCcAddress(String ccAddress)
	{
		this.ccAddress = ccAddress;
	}
	
	public String getBccAddress()
	{
		return bccAddress;
	}
	
	public void setBccAddress(String bccAddress)
	{
		this.bccAddress = bccAddress;
	}
	
	public String getFromAddress()
	{
		return fromAddress;
	}
	
	public void setFromAddress(String fromAddress)
	{
		this.fromAddress = fromAddress;
	}
	
	public String getMailSubject()
	{
		return mailSubject;
	}
	
	public void setMailSubject(String mailSubject)
	{
		this.mailSubject = mailSubject;
	}
	
	public String getMailMessage()
	{
		return mailMessage;
	}
	
	public void setMailMessage(String mailMessage)
	{
		this.mailMessage = mailMessage;
	}
	
	public String getMimeFormat()
	{
		return mimeFormat;
	}
	
	public void setMimeFormat(String mimeFormat)
	{
		this.mimeFormat = mimeFormat;
	}
	
	public boolean getDebug()
	{
		return this.debug;
	}
	
	/**
	 * When set, receiveSMTP echoes each parsed reply prefixed with "<: ".
	 */
	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}
	
	// Keep a command argument or header value on a single line
	private static String singleLine(String value)
	{
		// Null passes through unchanged, and "a\r\nb" becomes "a  b", with two spaces because each
		// break character is replaced separately.
		if (value == null)
			return null;
		return value.replace('\r', ' ').replace('\n', ' ');
	}

	// Double a leading dot on each line of message data
	private static String dotStuff(String data)
	{
		if (data == null)
			return null;
		// A dot after each LF is doubled, and a leading dot is doubled too, so ".x\n.y" becomes
		// "..x\n..y".
		String s = data.replace("\n.", "\n..");
		if (s.startsWith("."))
			s = "." + s;
		return s;
	}

	private Locale getLocale()
	{
		// The JVM default locale is cached on first use, so later changes to the default do not
		// affect this instance.
		if (locale == null)
			locale = Locale.getDefault();
		return locale;
	}
}
