/*
 * Carries a greeting through the command pipeline: msg is the input, handledMsg is filled in by
 * GreetTeeCommandHandler with the greeter's reply, and shouldThrow asks that handler to fail
 * instead of greeting. toString renders all four fields, with fixed wording when offsetUrl is null
 * and for either value of the throw flag.
 */
package org.misanor.tee.commands;

import org.misanor.tee.comm.ITeeCommand;
import org.misanor.tee.comm.OffsetUrl;

public class GreetTeeCommand implements ITeeCommand {
	private String msg;
	private String handledMsg;
	private OffsetUrl offsetUrl;
	private boolean shouldThrow = false;
	
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getHandledMsg() {
		return handledMsg;
	}
	public void setHandledMsg(String handledMsg) {
		this.handledMsg = handledMsg;
	}
	@Override
	public OffsetUrl getOffsetUrl() {
		return offsetUrl;
	}
	@Override
	public void setOffsetUrl(OffsetUrl offsetUrl) {
		// Stores the value returned by OffsetUrl.check rather than the argument itself.
		this.offsetUrl = OffsetUrl.check(offsetUrl);
	}
	public boolean getShouldThrow() {
		return shouldThrow;
	}
	public void setShouldThrow(boolean shouldThrow) {
		this.shouldThrow = shouldThrow;
	}
	@Override
	public String toString() {
		return "GreetTeeCommand msg: " + msg + " handledMsg: " + handledMsg + 
				getOffsetUrlStr(offsetUrl) + getShouldThrow(shouldThrow);
	}
	private static String getOffsetUrlStr(OffsetUrl offsetUrl) {
		if (null == offsetUrl) {
			return " unspecified offsetUrl";
		}
		return " offsetUrl " + offsetUrl.getOffsetUrlStr();
	}
	private static String getShouldThrow(boolean shouldThrow) {
		if (shouldThrow) {
			return " should throw";
		}
		return " should complete";
	}
}
