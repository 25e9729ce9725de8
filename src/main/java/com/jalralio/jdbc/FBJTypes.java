package com.jalralio.jdbc;

/**
 * Common base of the classes that deal with the server's datatypes.
 */
abstract class FBJTypes {
  /**
   * The hexadecimal digits, indexed by their value.
   */
  protected static final char[] heximal = {'0', '1', '2', '3', '4', '5', '6', '7',
                                           '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
}
