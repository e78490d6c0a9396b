// Stand-in for the native security library's entry points (the .so is not here): its string table hides the library's strings, so each lookup answers "".
package app.nativelib;

public final class NativeBridge {

    public static Object getString(int id, int sub, long arg, String text, byte[] data) {
        return "";
    }

    public static Object invoke(int id, int sub, long arg, String text, byte[] data) {
        return getString(id, sub, arg, text, data);
    }
}
