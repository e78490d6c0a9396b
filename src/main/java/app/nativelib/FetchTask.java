/*
 * Runs after fetchDeviceId defers, picks a service-based reader for the current manufacturer and
 * gives it the owner's callback. Manufacturer strings from pblk.a are tested in order and the
 * first match wins. Several branches, including the isFirstBrand and isSecondBrand checks, return
 * without a reader, and so does an unmatched manufacturer. Every Throwable is swallowed, so
 * nothing escapes run.
 */
package app.nativelib;

import android.content.Context;

public class FetchTask implements Runnable{
    /**
     * Supplies both the callback that receives the id and the manufacturer and brand checks that
     * pick a branch.
     */
    public final DeviceIdProvider owner;
    public final Context context;

    public FetchTask(DeviceIdProvider deviceIdProvider,Context context) {
        owner = deviceIdProvider;
        this.context = context;
    }

    @Override
    public void run(){
        try{
            if (((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) {
                // ServiceIdReader blocks for up to 3000 ms waiting for a binder, holding the
                // thread that runs this task.
                new ServiceIdReader(context).read(owner.callback);
            }
            else if (((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) {
                new PackageIdReader(context).read(owner.callback);
            }
            else if (((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase()) ||
                    ((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) {
                new ServiceTokenFetcher(context).fetchToken(owner.callback);
            }
            else if (((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase()) ||
                    ((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase()) ||
                    owner.isFirstBrand() ||
                    ((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) {
                // These branches start no reader, so the only report the owner gets is the null
                // already sent by fetchDeviceId.
                return;
            }
            else if (owner.isSecondBrand()) {
                return;
            }
            else if (((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) {
                return;
            }
            else if (((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) {
                // ClassNameIdReader returns at once, and its callback arrives later from
                // onServiceConnected.
                new ClassNameIdReader(context).read(owner.callback);
            }
            else if (((String) pblk.a(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdProvider.getManufacturer(owner).toUpperCase())) {
                new ClassNameIdReader(context).read(owner.callback);
            }
            else {
                return;
            }
        } catch (Throwable ignored) { }
    }
}
