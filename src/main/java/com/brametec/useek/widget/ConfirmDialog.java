package com.brametec.useek.widget;

import android.content.Context;

/**
 * Asks the user to confirm closing a service (type 5) or a reward post (type 6); the confirm
 * interface hears a yes. Shown through DialogUtils' confirm box.
 */
public class ConfirmDialog {
	public interface ConfirmInterface {
		void onSelectedYes();
	}

	private Context context;
	private int type;
	private ConfirmInterface confirmInterface;

	public ConfirmDialog(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	public void show() {
		DialogUtils.showCustomConfirmDialog(context, type == 5 ? "确定关闭此服务吗？" : "确定关闭此求打赏吗？", null,
				new DialogUtils.DialogCallback() {
					@Override
					public void confirm() {
						if (confirmInterface != null) {
							confirmInterface.onSelectedYes();
						}
					}

					@Override
					public void cancel() {
					}
				});
	}

	public void setConfirmInterface(ConfirmInterface confirmInterface) {
		this.confirmInterface = confirmInterface;
	}
}
