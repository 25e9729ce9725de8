/*
 * Checks that FBJAutoStartInfo keeps one options string per database name, that replace and remove
 * act on that table, and that its text form, one NAME!options line each, parses back into the same
 * entries.
 */
package com.jalralio.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class AutoStartInfoTest {

  @Test
  void buildsTheOptionsTableAndItsText() {
    FBJAutoStartInfo info = new FBJAutoStartInfo("DB1", "-rollback");
    info.addInfo("DB2", "-readonly");
    info.addInfo("DB3", "-a!b");
    info.replaceOptions("DB2", "-writable");
    info.removeInfo("DB1");

    assertEquals(2, info.size());
    assertEquals("-writable", info.getOptionsForDatabase("DB2"));
    assertNull(info.getOptionsForDatabase("DB1"));

    String[] lines = info.toString().split("\n");
    Arrays.sort(lines);
    assertEquals("[DB2!-writable, DB3!-a!b]", Arrays.toString(lines));

    // the text form reads back into the same table
    FBJAutoStartInfo parsed = new FBJAutoStartInfo(info.toString() + "\nno separator");
    assertEquals(2, parsed.size());
    assertEquals("-a!b", parsed.getOptionsForDatabase("DB3"));
  }
}
