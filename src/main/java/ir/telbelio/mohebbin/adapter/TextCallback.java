/*
 * Callback that receives one string.
 */
package ir.telbelio.mohebbin.adapter;

public interface TextCallback {
    void onText(String text);
}
