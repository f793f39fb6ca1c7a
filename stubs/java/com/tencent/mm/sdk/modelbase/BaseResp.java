// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp: the WeChat app's answer to a
// request; errCode 0 means done.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
}
