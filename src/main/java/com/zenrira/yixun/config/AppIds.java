/*
 * Holds five private string fields of ID values, with no methods.
 */
package com.zenrira.yixun.config;

public class AppIds {
     private String id1 = "YOUR_ID_1";
    private  String id2 = "YOUR_ID_2";
    private String id3 = "YOUR_ID_3";
    private String id4 = "YOUR_ID_4";
    private String id5 = "YOUR_ID_5";

}
