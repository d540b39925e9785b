/*
 * Holds one bound account alias as a name and a status string. HttpJsonParser.parseIdentityInfo
 * fills it from the first Alias entry, and toString prints both fields for logging.
 */
package com.lenovo.lsf.lenovoid.net;

public final class BindInfo {
	private String bindName;

	private String bindStatus;

	public final String getBindName() {
		return this.bindName;
	}

	public final void setBindName(String bindName) {
		this.bindName = bindName;
	}

	public final void setBindStatus(String bindStatus) {
		this.bindStatus = bindStatus;
	}

	public final String toString() {
		StringBuffer buffer = new StringBuffer();
		// Prints as "bindName = X , bindStatus = Y"; a field that was never set appears as "null".
		buffer.append("bindName = ").append(this.bindName).append(" , bindStatus = ").append(this.bindStatus);
		return buffer.toString();
	}
}
