// Stand-in for the SQLCipher cursor type: a plain android.database.Cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
