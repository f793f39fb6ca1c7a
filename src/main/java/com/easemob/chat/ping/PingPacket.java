package com.easemob.chat.ping;

import f.c.a.d.d_2;

public class PingPacket extends d_2 {
	public static final String NAMESPACE = "urn:xmpp:ping";
	public static final String ELEMENT = "ping";
	@Override
	public String a() {
		// Returns null, not a ping element, whenever k() equals d_2.a_2.c.
		return k() == d_2.a_2.c ? null : "<ping xmlns=\"" + NAMESPACE + "\" />";
	}
}
