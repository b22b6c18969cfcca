/*
 * Wraps one SQLite file, the TreeNodeItem table, kept in the app's databases directory. On first
 * use the file is copied there from the asset font/yekan.ttf and then opened. The open handle is a
 * static field, so every instance shares it. The query methods return raw cursors, or null when
 * SQLite throws, and the caller must close them. Update failures are ignored.
 */
package ir.telbelio.mohebbin.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TreeDatabase {
	/**
	 * Static and shared; a later failed open leaves the previous handle in place.
	 */
	public static SQLiteDatabase database;
	private final Context context;
	private static String databasePath;
	private static String fontFileName = "yekan.ttf";

	public TreeDatabase(Context context) {

		databasePath = Environment.getDataDirectory() + "/data/"
				+ context.getPackageName() + "/databases/";
		this.context = context;

		// The catch takes Exceptions only, so the Error thrown by ensureDatabase still propagates
		// from here.
		try {
			ensureDatabase();
		} catch (Exception e) {
		}
	}

	private boolean tryOpen() {
		try {
			database = SQLiteDatabase.openDatabase(databasePath
					+ fontFileName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (SQLiteException ignored) {

		}

		// Returns true when no handle is set, so its meaning is "still closed", not "opened".
		return database == null;
	}

	private void copyFontFromAssets() throws IOException {
		InputStream myInput = context.getAssets()
				.open("font/" + fontFileName);

		// Path to the database file
		String outFileName = databasePath + fontFileName ;

		// Open the database file as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the input file to the output file
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1024-byte chunks until read returns 0 or -1.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public int getIsFolder(int id) {
			String query = "SELECT * FROM TreeNodeItem WHERE _id='"
					+ String.valueOf(id) + "'";
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(query, null);
			} catch (SQLiteException e) {

			}
            cursor.moveToFirst();
            // Column 6, IsFolder, depends on the table's column order, since the query is SELECT *.
            int isFolder = Integer.parseInt(cursor.getString(6));
            cursor.close();
            return isFolder;

	}
	/**
	 * Matches text anywhere in SearchTitle, with LIKE's '%' and '_' in text acting as wildcards;
	 * rows without Content are skipped, and only _id is returned.
	 */
	public Cursor searchByTitle(String text) {

		String query = "SELECT _id FROM TreeNodeItem WHERE SearchTitle LIKE ?"
				+ " AND Content IS NOT NULL";
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(query, new String[] { "%" + text + "%" });
			} catch (SQLiteException ignored) {

			}
		return cursor;

	}

	public void ensureDatabase() {

		// tryOpen reports failure as true, so negating it gives whether a handle exists.
		boolean dbExists = !tryOpen();
		if (!dbExists) {
			try {
				File directory = new File(databasePath);
				// Only the last directory level is created; mkdir does not build missing parents.
				if (!directory.exists())
					directory.mkdir();
				copyFontFromAssets();
				tryOpen();

			} catch (IOException e) {
				// An IOException while copying ends the app's call chain with an Error rather than
				// a null handle.
				throw new Error("ErrorCopyingDataBase");
			}
		}

	}

	/**
	 * Updates by _id; an unknown id changes nothing, and errors are dropped.
	 */
	public void setIsFolder(int id, int isFolder) {

			ContentValues val = new ContentValues();
			val.put("IsFolder", isFolder);
			String whereClause = "_id=?";
			try {
				database.update("TreeNodeItem", val, whereClause,
						new String[] { String.valueOf(id) });
			} catch (SQLiteException ignored) {
			}
	}

	public void setContent(int id, String content) {

		ContentValues val = new ContentValues();
			val.put("Content", content);
		String whereClause = "_id=?";
		try {
			database.update("TreeNodeItem", val, whereClause,
					new String[]{String.valueOf(id)});
		} catch (SQLiteException ignored) {
		}
	}

	/**
	 * Returns _id, Address and Comment for rows whose IsFolder is '2'.
	 */
	public Cursor getFolders() {
		Cursor cursor = null;
		try {
			String query = "SELECT _id, Address, Comment FROM "
					+ "TreeNodeItem WHERE IsFolder='2'";

				cursor = database.rawQuery(query, null);

		} catch (SQLiteException ignored) {

		}
		return cursor;
	}

	/**
	 * Returns only the direct children of parentid, in _id, Title, ParentId order.
	 */
	public Cursor getChildren(int parentid) {

		Cursor cursor = null;
		try {
			String query = "SELECT _id, Title, ParentId "
					+ " FROM TreeNodeItem WHERE ParentId='" + parentid + "'";
			cursor = database.rawQuery(query, null);

		} catch (SQLiteException ignored) {

		}
		return cursor;
	}

	/**
	 * Same matching as searchByTitle, but on the Content column.
	 */
	public Cursor searchContent(String text) {

		String query = "SELECT _id FROM TreeNodeItem WHERE Content LIKE ?"
				+ " AND Content IS NOT NULL";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(query, new String[] { "%" + text + "%" });
		} catch (SQLiteException ignored) {

		}
		return cursor;

	}

	/**
	 * The column order here is relied on by SearchResultAdapter, which reads indexes 1, 2 and 6.
	 */
	public Cursor getNode(int id) {
		Cursor cursor = null;

		String query = "SELECT _id, Title, Content, ParentId, Comment,"
				+ " Address, ContentType FROM TreeNodeItem WHERE _id='" + String.valueOf(id) + "'";
		try {
			cursor = database.rawQuery(query, null);

		} catch (SQLiteException ignored) {

		}


		return cursor;
	}

}
