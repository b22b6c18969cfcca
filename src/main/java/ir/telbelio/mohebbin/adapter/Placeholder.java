/*
 * Package-private class with no members.
 */
package ir.telbelio.mohebbin.adapter;

 class Placeholder {

}
