package app.nativelib;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client of a vendor id service: asks it for the id and reads the String it answers.
 */
public class IdInterfaceProxy {
    public final IBinder remote;

    public IdInterfaceProxy(IBinder remote) {
        this.remote = remote;
    }

    public String getId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
