// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SocializeEntity: what a share
// reports back; nothing in it is read.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
