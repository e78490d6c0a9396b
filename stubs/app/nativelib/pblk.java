// Stand-in for the native security library's string table under its other name (the .so is not here): answers "" like NativeBridge.
package app.nativelib;

public final class pblk {

    public static Object a(int id, int sub, long arg, String text, byte[] data) {
        return NativeBridge.getString(id, sub, arg, text, data);
    }
}
