package com.jalralio.jdbc;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Hashtable;
import java.util.Vector;

class FBJErrorMetaData {

  // Constructors
  protected FBJErrorMetaData(String strMetaData) {
	errorMessages = new Vector();
	// The whole string becomes one message of type "CO" with no info.
	errorMessages.addElement(new FBJErrorMessage(strMetaData, "CO", null));
  }

  protected FBJErrorMetaData() {
	loadTemplates();
  }

  /**
   * Replaces any earlier messages and returns this. Tuples must be separated by "),(" with no
   * space, and fields by ", ". For "((123, E, \"x\"))", code is "123", type is "E", info is "x",
   * and the loop stops at the final ')'.
   */
  protected FBJErrorMetaData setErrorMessage(String strMetaData) {
	// A meta data error message looks like:
	// emsg=<error message string>
	// or a list of tuples
	// ((<error code>, <error type>, "<info>"), ...)
	// An empty info string means no info. The info replaces the %@ substring
	// of the template message.
	
	int pos, pos2, start;
	String code, errorType, info;
	
	errorMessages = new Vector();
	
	if(strMetaData.startsWith("emsg=")){
		errorMessages.addElement(new FBJErrorMessage(strMetaData.substring(5), "CO", null));
		return this;
	}
	
	pos = 1; // skipping start "(("
	
	while(true){
		start = pos + 1;
		pos = strMetaData.indexOf(',', start);
		code = strMetaData.substring(start, pos);
		pos2 = strMetaData.indexOf(',', pos+2);
		errorType = strMetaData.substring(pos+2, pos2);
		pos2 = pos2 + 3;
		// an empty info string gives no info
		pos = strMetaData.indexOf('\"', pos2);
		// looking for special syntax (backslash quote) in the message
		while(strMetaData.charAt(pos-1) == '\\'){
			pos = strMetaData.indexOf('\"', pos+1);
		}
		if(pos == pos2){
			info = null;
		} else {
			info = strMetaData.substring(pos2, pos);
		}
		errorMessages.addElement(new FBJErrorMessage(code, errorType, info));
		pos = pos + 2; // skipping next "),
		if(strMetaData.charAt(pos) == ')')
			// that means there are no more error messages
			return this;
		pos++; // skipping next "(
	}

  }
  
  // Returns how many error messages we have
  protected int errorCount() {
	return errorMessages.size();
  }
  
  private void loadTemplates() {
	// Loaded through the system class loader. If the resource is missing, the exception below is
	// swallowed and templates stays null.
	try (InputStream stream = ClassLoader.getSystemResourceAsStream("FBSQLErrors.array");
	     BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
	  
	  // Skip the number of templates
	  reader.readLine();
	  
	  String sclass, scode, message, sub_scode, line;
	  int start,end;
	  
	  // With a load factor of 10, the table rehashes only after about 5110 entries.
	  templates = new Hashtable(511, 10.0f);
	  // Each record takes six lines. The first line read and the line skipped at the end are
	  // ignored.
	  while((line = reader.readLine()) != null 
		&& (sclass = reader.readLine()) != null
		&& (scode = reader.readLine()) != null
		&& (message = reader.readLine()) != null
		&& (sub_scode = reader.readLine()) != null){
		// Parsing error message time
		start = sclass.indexOf('=', 14) + 2; //skipping '        sclass = '
		end = sclass.indexOf(';', start);
		sclass = sclass.substring(start, end);
		start = scode.indexOf('=', 21) + 2; //skipping '        strErrorCode = '
		end = scode.indexOf(';', start);
		scode = scode.substring(start, end);
		start = message.indexOf('=', 16) + 2; //skipping '        message = '
		end = message.indexOf(';', start);
		message = message.substring(start, end);
		start = sub_scode.indexOf('=', 18) + 2; //skipping '        sub_scode = '
		end = sub_scode.indexOf(';', start)- 1;
		sub_scode = sub_scode.substring(start, end);
		templates.put(scode, new FBJErrorMessageTemplate(sclass, sub_scode, message));
		reader.readLine();
	  }

	} 
	catch (Exception e){
	  // Without the templates resource, messages fall back to plain error codes
	}
  }

  private SQLException errorMessageAtIndex(int i) {
	FBJErrorMessage errorMessage = (FBJErrorMessage)errorMessages.elementAt(i);
	FBJErrorMessageTemplate template = null;
	StringBuffer msgBuff = new StringBuffer(70);
	
	// Codes whose number is not below the template count get the plain "Error code N." text.
	if((templates != null) && (errorMessage.getCodeNum() < templates.size())){
	  template = (FBJErrorMessageTemplate)templates.get(errorMessage.getCode());
	}
	if(template != null){
	  // "%@" is replaced by the info. For example, template "Table %@ missing" with info "T" gives
	  // "E 123. Table T missing.".
	  int index = template.getMessage().indexOf("%@");
	  
	  if(errorMessage.getInfo() != null && index != -1){
	  msgBuff.append(errorMessage.getErrorType());
	  msgBuff.append(' ');
	  msgBuff.append(errorMessage.getCode());
	  msgBuff.append('.').append(' ');
	  msgBuff.append(template.getMessage().substring(0, index));
	  msgBuff.append(errorMessage.getInfo());
	  msgBuff.append(template.getMessage().substring(index + 2));
	  msgBuff.append('.');
	  } else {
		msgBuff.append(errorMessage.getErrorType());
		msgBuff.append(' ');
		msgBuff.append(errorMessage.getCode());
		msgBuff.append('.').append(' ');
		msgBuff.append(template.getMessage());
		msgBuff.append('.');
	  }
	} else {
	  msgBuff.append("Error code ").append(errorMessage.getCode()).append('.');
	}
	// SQLState is the template class code. It is "" without a template and may be null if the
	// template's code was quoted.
	return new SQLException(msgBuff.toString(), template != null ? template.getClassCode() : "", errorMessage.getCodeNum());
  }

  // Construct and return a SQLWarning chain from the warning messages
  protected SQLWarning getWarnings() {
	SQLWarning warning = null;

	// Iterates backwards so removeElementAt does not shift indexes still to be visited. The chain
	// comes out in reverse order of receipt. Warnings are removed, so a later getExceptionChain
	// covers only the remaining messages.
	for(int i = errorMessages.size() - 1; i >= 0; --i){
	  if(((FBJErrorMessage)errorMessages.elementAt(i)).isWarning()){
		if(warning == null){
		  warning = new SQLWarning(errorMessageAtIndex(i).getMessage());
		} else {
		  warning.setNextWarning(new SQLWarning(errorMessageAtIndex(i).getMessage()));
		}
		errorMessages.removeElementAt(i);
	  }
	}
	return warning;
  }
  
  // Construct and return a SQLException chain from the error messages
  protected SQLException getExceptionChain() {
	SQLException exception = null;
	
	// Each new exception is put in front of the chain, so the head is the message at index 0 and
	// the original order is kept. Returns null when there are no messages.
	for(int i = errorMessages.size() - 1; i >= 0; --i){
	  if(exception == null){
		exception = errorMessageAtIndex(i);
	  } else {
		SQLException nextException = errorMessageAtIndex(i);
		nextException.setNextException(exception);
		exception = nextException;
	  }
	}
	return exception;
  }
  
  private Vector errorMessages;
  private Hashtable templates;
}
