/*
 * Parses one column's meta-data string into a table of named string values and serves them through
 * typed getters; getDataTypeName turns the numeric type code into a SQL type name, and close drops
 * the table. The constructor reads extra tokens only for some type codes, and the int getters call
 * Integer.parseInt on the stored entry. Asking for an entry that the code did not store throws,
 * and so does any getter called after close.
 */
package com.jalralio.jdbc;

import java.util.Hashtable;
import java.util.StringTokenizer;

class FBJColumnMetaData extends FBJTypes {
	// Constructor
    protected FBJColumnMetaData(String strMetaData) {
		
		// Quotes, commas and parentheses are all delimiters and are dropped, and StringTokenizer
		// never returns empty tokens, so an absent field must arrive as a placeholder token (see
		// parseValue) to keep the fixed positions below aligned.
		StringTokenizer strTokenizer = new StringTokenizer(strMetaData,"(,\")");
		
		// Parse the column meta-data string to determine its paremeters values here
		// and store this values into the Hashtable 'values'.
		// At this point we are sure we'll find at least this parameters.

		values = new Hashtable(10);

		// The six leading fields are consumed by position; if a token is missing, nextToken throws
		// NoSuchElementException.
		values.put("schemaName",  parseValue(strTokenizer.nextToken()));
		values.put("tableName",   parseValue(strTokenizer.nextToken()));
		values.put("columnName",  parseValue(strTokenizer.nextToken()));
		values.put("labelName",   parseValue(strTokenizer.nextToken()));
		values.put("nullable",    strTokenizer.nextToken());
		values.put("datatype",    strTokenizer.nextToken());
		
		// The type code decides how many trailing tokens follow: code 10 reads one more as length,
		// code 7 reads three (precision, radix, scale), and codes 1, 13 and any unlisted code read
		// none.
		switch (Integer.parseInt((String)values.get("datatype"))) {
	
			case 11:
			case 12:
				values.put("length",  strTokenizer.nextToken());
				break;
				
			case 7:
			case 8:
				values.put("precision", strTokenizer.nextToken());
				values.put("radix",     strTokenizer.nextToken());
				values.put("scale",     strTokenizer.nextToken());
				break;
				
			case 1:
				break;
				
			case 3:
			case 2:
			case 23:
			case 22:
				values.put("precision", strTokenizer.nextToken());
				values.put("radix",     strTokenizer.nextToken());
				break;
				
			case 4:
			case 5:
			case 6:
			case 14:
			case 15:
			case 16:
			case 17:
				values.put("precision", strTokenizer.nextToken());
				break;
				
			case 18:
				values.put("precision", strTokenizer.nextToken());
				values.put("from", strTokenizer.nextToken());
				values.put("to", strTokenizer.nextToken());
				// With from and to both "DAY" the name is "INTERVAL DAY"; with "DAY" and "SECOND"
				// it is "INTERVAL DAY TO SECOND".
				if (((String)values.get("from")).equals(values.get("to"))) {
					values.put("interval", "INTERVAL " + values.get("from"));
				} else {				
					values.put("interval", "INTERVAL " + values.get("from") + " TO " + values.get("to"));
				}
				break;
				
			// Same as code 18, but one more token, scale, follows to.
			case 19:
				values.put("precision", strTokenizer.nextToken());
				values.put("from", strTokenizer.nextToken());
				values.put("to", strTokenizer.nextToken());
				values.put("scale", strTokenizer.nextToken());
				if (((String)values.get("from")).equals(values.get("to"))) {
					values.put("interval", "INTERVAL " + values.get("from"));
				} else {				
					values.put("interval", "INTERVAL " + values.get("from") + " TO " + values.get("to"));
				}
				break;
				
			case 13:
				break;
				
			case 9:
			case 10:
				values.put("length", strTokenizer.nextToken());
				break;		
		}
    }

	protected int getDataType() {
		return Integer.parseInt((String)values.get("datatype"));
	}

	protected int getPrecision() {
		return Integer.parseInt((String)values.get("precision"));
	}

	protected int getRadix() {
		return Integer.parseInt((String)values.get("radix"));
	}
	
	protected int getScale() {
		return Integer.parseInt((String)values.get("scale"));
	}
	
	protected int getLength() {
		return Integer.parseInt((String)values.get("length"));
	}
	
	protected String getFrom() {
		return (String)values.get("from");
	}
	
	protected String getTo() {
		return (String)values.get("to");
	}

	protected String getInterval() {
		return (String)values.get("interval");
	}

	protected String getSchemaName() {
		return (String)values.get("schemaName");
	}

	protected String getTableName() {
		return (String)values.get("tableName");
	}

	protected String getColumnName() {
		return (String)values.get("columnName");
	}

	protected String getLabelName() {
		return (String)values.get("labelName");
	}

	/**
	 * Any stored value other than exactly "0" counts as nullable.
	 */
	protected boolean getNullable() {
		return !((String)values.get("nullable")).equals("0");
	}

	// Clear the column meta-data.
    protected void close() {		
		// The null check lets close be called twice; afterwards every getter fails with
		// NullPointerException.
		if (values != null) {
			values.clear();
			values = null;
		}
    }
		
    protected String getDataTypeName() {
		
		switch (getDataType()) {
			case 0:
				return "PRIMARY_KEY";

			case 1:
				return "BOOLEAN";

			case 2:
				return "INTEGER";

			case 3:
				return "SMALLINT";

			case 4:
				return "FLOAT";

			case 5:
				return "REAL";

			case 6:
				return "DOUBLE PRECISION";

			case 7:
				return "NUMERIC";

			case 8:
				return "DECIMAL";

			case 9:
				return "CHARACTER";

			case 10:
				return "CHARACTER VARYING";

			case 11:
				return "BIT";

			case 12:
				return "BIT VARYING";

			case 13:
				return "DATE";

			case 14:
				return "TIME";
				
			case 15:
				return "TIME WITH TIME ZONE";
				
			case 16:
				return "TIMESTAMP";
				
			case 17:
				return "TIMESTAMP WITH TIME ZONE";
				
			// Interval codes return the text built in the constructor rather than a fixed name.
			case 18:
			case 19:
				return getInterval();

			case 20:
				return "CLOB";

			case 21:
				return "BLOB";
				
			case 22:
				return "TINYINT";
				
			case 23:
				return "LONGINT";
		}

		// Returned for any code outside 0 to 23.
		return "Huhm?";
    }

	private String parseValue(String value) {
		// "_NA" marks an absent name and becomes an empty string.
		return value.equals("_NA") ? "" : value;
	}
	
	protected void printValues() {
		System.out.println(values.toString());
	}

	private Hashtable values;

}
