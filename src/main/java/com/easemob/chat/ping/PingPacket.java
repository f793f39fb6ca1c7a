package com.easemob.chat.ping;

import org.jivesoftware.smack.packet.IQ;

public class PingPacket extends IQ {
	public static final String NAMESPACE = "urn:xmpp:ping";
	public static final String ELEMENT = "ping";
	@Override
	public String getChildElementXML() {
		// Returns null, not a ping element, whenever getType() is IQ.Type.RESULT.
		return getType() == IQ.Type.RESULT ? null : "<ping xmlns=\"" + NAMESPACE + "\" />";
	}
}
