/*
 * Checks the fallback text for a missing bundle or key: the bundle name with its locale suffix,
 * the key, and "msgmgr". It also checks that a key that is present is formatted with its argument.
 */
package com.bramemex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class MsgMgrTest
{
	@Test
	void missingBundleOrKeyGivesFallbackAndPresentKeyIsFormatted()
	{
		assertEquals("no.such.Bundle_en CWQ8203E msgmgr",
				new MsgMgr("no.such.Bundle", Locale.ENGLISH).get("CWQ8203E", "x"));
		MsgMgr messages = new MsgMgr("com.ibm.db2.cwq.msgs.Messages", Locale.ENGLISH);
		assertEquals("com.ibm.db2.cwq.msgs.Messages_en NO1 msgmgr", messages.get("NO1", "x"));
		assertEquals("CWQ8203E The port abc is not a number.", messages.get("CWQ8203E", "abc"));
	}
}
