/*
 * The message catalogue: one method a message id, each returning the message text in the given
 * locale as the "msg" property. The texts are in Messages.properties beside this class and are
 * read through MsgMgr, which gives its fallback text where a text is missing.
 */
package com.ibm.db2.cwq.msgs;

import com.bramemex.util.MsgMgr;

import java.util.Locale;
import java.util.Properties;

/**
 * Every public method here is a thin wrapper over msg. Each passes its message id and puts its
 * arguments, in parameter order, into the argument array. cwq8200E and cwq9519E take no argument
 * and pass null.
 */
public class Message
{
	/**
	 * A new MsgMgr is built on each call, so this class keeps no state between messages. The
	 * formatted text is stored under the single key "msg" of a fresh Properties.
	 */
	private static Properties msg(Locale locale, String id, Object[] args)
	{
		// The caller owns the returned Properties and may change it without affecting any later
		// call.
		Properties message = new Properties();
		message.setProperty("msg",
				new MsgMgr("com.ibm.db2.cwq.msgs.Messages", locale).get(id, args));
		return message;
	}

	public static Properties cwq8200E(Locale locale)
	{
		// RocketSMTPTest expects this code printed when the to address is empty.
		return msg(locale, "CWQ8200E", null);
	}

	public static Properties cwq8201E(Locale locale, String arg)
	{
		return msg(locale, "CWQ8201E", new Object[] {arg});
	}

	public static Properties cwq8202I(Locale locale, String arg)
	{
		return msg(locale, "CWQ8202I", new Object[] {arg});
	}

	public static Properties cwq8203E(Locale locale, String arg)
	{
		// MsgMgrTest expects the English text "CWQ8203E The port abc is not a number." when the
		// argument is "abc".
		return msg(locale, "CWQ8203E", new Object[] {arg});
	}

	public static Properties cwq8204E(Locale locale, String arg)
	{
		return msg(locale, "CWQ8204E", new Object[] {arg});
	}

	public static Properties cwq8205E(Locale locale, String arg)
	{
		return msg(locale, "CWQ8205E", new Object[] {arg});
	}

	public static Properties cwq8206E(Locale locale, String arg)
	{
		return msg(locale, "CWQ8206E", new Object[] {arg});
	}

	public static Properties cwq8207E(Locale locale, String arg)
	{
		return msg(locale, "CWQ8207E", new Object[] {arg});
	}

	public static Properties cwq8208E(Locale locale, String arg)
	{
		return msg(locale, "CWQ8208E", new Object[] {arg});
	}

	public static Properties cwq8209E(Locale locale, String arg)
	{
		return msg(locale, "CWQ8209E", new Object[] {arg});
	}

	/**
	 * The command and the reply code go in as arguments 0 and 1. RocketSMTPTest expects this code
	 * printed when a recipient is refused.
	 */
	public static Properties cwq8210E(Locale locale, String command, String code)
	{
		return msg(locale, "CWQ8210E", new Object[] {command, code});
	}

	public static Properties cwq8211I(Locale locale, String arg)
	{
		return msg(locale, "CWQ8211I", new Object[] {arg});
	}

	public static Properties cwq8212E(Locale locale, String arg)
	{
		return msg(locale, "CWQ8212E", new Object[] {arg});
	}

	public static Properties cwq8213E(Locale locale, String arg)
	{
		return msg(locale, "CWQ8213E", new Object[] {arg});
	}

	public static Properties cwq8214E(Locale locale, String arg)
	{
		return msg(locale, "CWQ8214E", new Object[] {arg});
	}

	public static Properties cwq8215E(Locale locale, String arg)
	{
		return msg(locale, "CWQ8215E", new Object[] {arg});
	}

	public static Properties cwq8216E(Locale locale, String arg)
	{
		return msg(locale, "CWQ8216E", new Object[] {arg});
	}

	public static Properties cwq8217E(Locale locale, String arg)
	{
		return msg(locale, "CWQ8217E", new Object[] {arg});
	}

	public static Properties cwq9518E(Locale locale, String arg)
	{
		// MetaDataTest expects a message starting with CWQ9518E, and containing the element name,
		// when a metadata document holds an element it does not know.
		return msg(locale, "CWQ9518E", new Object[] {arg});
	}

	public static Properties cwq9519E(Locale locale)
	{
		// MetaDataTest expects this code when data with no rows is parsed.
		return msg(locale, "CWQ9519E", null);
	}
}
