package com.jalralio.jdbc;

/*
 * One message sent by the server: its code, its type (E error, W warning) and its info.
 */
class FBJErrorMessage {

	protected FBJErrorMessage(String code, String errorType, String info) {
		this.code = code;
		this.errorType = errorType;
		this.info = info;
	}

	protected String getCode() {
		return code;
	}

	/**
	 * The numeric value of the code, or -1 when the code is not a number (as for "emsg=" texts).
	 */
	protected int getCodeNum() {
		try {
			return Integer.parseInt(code.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	protected String getErrorType() {
		return errorType;
	}

	protected String getInfo() {
		return info;
	}

	protected boolean isWarning() {
		return "W".equals(errorType);
	}

	private String code;
	private String errorType;
	private String info;
}
