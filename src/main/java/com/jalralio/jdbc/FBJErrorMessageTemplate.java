package com.jalralio.jdbc;

/*
 * This class holds classCode / subclassCode / message info
 */
class FBJErrorMessageTemplate {
	  
	/**
	 * Every argument must be non-empty, because charAt(0) throws on "". A quoted code becomes
	 * null. A quoted message loses its first and last character: "\"abc\"" becomes "abc".
	 */
	protected FBJErrorMessageTemplate(String classCode, String subclassCode, String message) { 
		// quoted codes count as absent, quotes are removed from the message
		if (classCode.charAt(0) == '"') {
			this.classCode = null;
		} else {
			this.classCode = classCode;
		}
		if (subclassCode.charAt(0) == '"') {
			this.subclassCode = null;
		} else {
			this.subclassCode = subclassCode;
		}
		if (message.charAt(0) == '"') {
			this.message = message.substring(1, message.length()-1);
		} else {
			this.message = message;
		}
	}
  
	protected String getClassCode() {
		return classCode;
	}
	
	protected String getSubClassCode() {
		return subclassCode;
	}
	
	protected String getMessage() {
		return message;
	}

	private String classCode;
	private String subclassCode;
	private String message;
}
