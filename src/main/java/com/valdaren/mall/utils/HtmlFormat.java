/*
 * Wraps an HTML fragment from the server into a full page for a WebView, with a viewport for the
 * device width and images scaled to fit that width.
 */
package com.valdaren.mall.utils;

public class HtmlFormat {

    public static String getNewContent(String htmltext) {
        return "<!DOCTYPE html><html><head>"
                + "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
                + "<style>img{max-width:100%;width:100%;height:auto;}body{margin:0;padding:0;word-wrap:break-word;}</style>"
                + "</head><body>"
                + htmltext
                + "</body></html>";
    }
}
