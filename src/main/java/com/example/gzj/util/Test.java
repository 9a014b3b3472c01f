/*
 * Prints a fixed colon-separated hex string with its colons removed and its letters lowercased.
 */
package com.example.gzj.util;

public class Test {
    public static void main(String[] args) {
        String a = "9F:9A:B1:54:44:C9:68:2F:8C:46:7D:35:84:DC:AA:71";
        a=a.replace(":","").toLowerCase();
        System.out.println(a);
    }
}
