// Stand-in for the Easemob chat SDK 2.x listener com.easemob.EMEventListener.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
