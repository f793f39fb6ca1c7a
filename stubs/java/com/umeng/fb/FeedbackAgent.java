// Stand-in for the Umeng feedback SDK's com.umeng.fb.FeedbackAgent: the user's one feedback
// conversation, kept in memory for the life of the process.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
	private static final Conversation defaultConversation = new Conversation();

	public FeedbackAgent(Context context) {
	}

	public Conversation getDefaultConversation() {
		return defaultConversation;
	}
}
