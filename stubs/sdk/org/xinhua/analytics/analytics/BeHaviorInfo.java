/*
 * Stand-in for the analytics SDK's behaviour event (the SDK is not served by any registry):
 * an operate type and the id of the object it concerns.
 */
package org.xinhua.analytics.analytics;

public class BeHaviorInfo {
	private String operateType;
	private String operateObjID;

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getOperateObjID() {
		return operateObjID;
	}

	public void setOperateObjID(String operateObjID) {
		this.operateObjID = operateObjID;
	}
}
