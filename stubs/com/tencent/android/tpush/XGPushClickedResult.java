package com.tencent.android.tpush;

/**
 * Stand-in for XG push's notification click result: whether a notification was clicked or
 * deleted.
 */
public class XGPushClickedResult {
	public static final int NOTIFACTION_CLICKED_TYPE = 0;
	public static final int NOTIFACTION_DELETED_TYPE = 2;
	private final int actionType;

	public XGPushClickedResult(int actionType) {
		this.actionType = actionType;
	}

	public int getActionType() {
		return actionType;
	}
}
