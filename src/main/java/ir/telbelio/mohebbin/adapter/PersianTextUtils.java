/*
 * Swaps three characters one for one, keeping length and every index unchanged.
 */
package ir.telbelio.mohebbin.adapter;

public class PersianTextUtils {
	
	public static String normalize(String text) {
		return text.replaceAll("\u0643", "\u06a9").replaceAll("\u064a", "\u06cc").replaceAll("\u0622", "\u0627") ;
	}
}
