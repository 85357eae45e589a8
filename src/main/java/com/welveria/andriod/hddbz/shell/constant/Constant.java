/*
 * Holds the three web page addresses that screens open in a web view, kept as changeable static
 * fields.
 */
package com.welveria.andriod.hddbz.shell.constant;

public class Constant {

    public static String feedbackUrl = "http://feedback.example/msg/index";

    public static String serviceUrl = "http://docs.example/haididabaozha/service.html";

    public static String privacyUrl = "http://docs.example/haididabaozha/privacy.html";

}
