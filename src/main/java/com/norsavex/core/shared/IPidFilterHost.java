/*
 * Defines a Binder IPC contract of three void calls: one hands over a ParcelFileDescriptor, and
 * two take a pid. It uses the same pattern as the other interfaces in this package.
 * Stub.asInterface picks a direct local object or a Proxy, Proxy writes DESCRIPTOR and the
 * arguments under a fixed transaction code, and Stub.onTransact checks the token, reads the
 * arguments in the same order and calls the concrete subclass. Every call blocks until the reply,
 * and a remote exception is rethrown to the caller.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IPidFilterHost extends IInterface {
	/**
	 * Empty bodies and a null binder, so this object stands in for a host but cannot be passed
	 * through Binder.
	 */
	public static class Default implements IPidFilterHost {
		@Override
		public void setPidFilterDataFd(ParcelFileDescriptor fd) throws RemoteException {
		}

		@Override
		public void startPidFilter(int pid) throws RemoteException {
		}

		@Override
		public void stopPidFilter(int pid) throws RemoteException {
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}

	public abstract class Stub extends Binder implements IPidFilterHost {
		private static class Proxy implements IPidFilterHost {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return IPidFilterHost.DESCRIPTOR;
			}

			@Override
			public void setPidFilterDataFd(ParcelFileDescriptor fd) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(IPidFilterHost.DESCRIPTOR);
					// The descriptor goes through the presence marker, so a null fd arrives as
					// null. Flags 0 leaves out PARCELABLE_WRITE_RETURN_VALUE, so the caller's
					// descriptor is not closed by writing it.
					_Parcel.writeParcelable(_data, fd, 0);
					remote.transact(TRANSACTION_setPidFilterDataFd, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void startPidFilter(int pid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(IPidFilterHost.DESCRIPTOR);
					_data.writeInt(pid);
					remote.transact(TRANSACTION_startPidFilter, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void stopPidFilter(int pid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(IPidFilterHost.DESCRIPTOR);
					_data.writeInt(pid);
					remote.transact(TRANSACTION_stopPidFilter, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * The three codes start at FIRST_CALL_TRANSACTION in this order, and both processes must
		 * use the same numbering.
		 */
		static final int TRANSACTION_setPidFilterDataFd = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_startPidFilter = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_stopPidFilter = IBinder.FIRST_CALL_TRANSACTION + 2;

		public Stub() {
			this.attachInterface(this, IPidFilterHost.DESCRIPTOR);
		}

		/**
		 * Null gives null, a same-process Stub is returned as itself, and any other binder is
		 * wrapped in a new Proxy.
		 */
		public static IPidFilterHost asInterface(IBinder obj) {
			if (obj == null)
				return null;

			IInterface iin = obj.queryLocalInterface(IPidFilterHost.DESCRIPTOR);
			if (iin != null && iin instanceof IPidFilterHost)
				return (IPidFilterHost) iin;
			else
				return new IPidFilterHost.Stub.Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Only user codes carry the token written by Proxy, so only they are checked.
			if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
				data.enforceInterface(IPidFilterHost.DESCRIPTOR);
			}

			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(IPidFilterHost.DESCRIPTOR);
				return true;
			}
			switch (code) {
				case TRANSACTION_setPidFilterDataFd: {
					// The marker written by Proxy decides whether a descriptor is built from
					// ParcelFileDescriptor.CREATOR or null is passed on.
					this.setPidFilterDataFd(_Parcel.readParcelable(data, ParcelFileDescriptor.CREATOR));
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_startPidFilter: {
					this.startPidFilter(data.readInt());
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_stopPidFilter: {
					this.stopPidFilter(data.readInt());
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}
	}

	/**
	 * Int marker 1 followed by the contents for a present value, or 0 alone for null, read back in
	 * the same way.
	 */
	static class _Parcel {
		private static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
			return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
		}

		private static <T extends Parcelable> void writeParcelable(Parcel parcel, T parcelable, int flags) {
			if (parcelable != null) {
				parcel.writeInt(1);
				parcelable.writeToParcel(parcel, flags);
			}
			else {
				parcel.writeInt(0);
			}
		}
	}

	/**
	 * Used as both the transaction header and the local lookup key, so both sides must share this
	 * string.
	 */
	static final String DESCRIPTOR = "com.norsavex.core.shared.IPidFilterHost";

	void setPidFilterDataFd(ParcelFileDescriptor fd) throws RemoteException;
	void startPidFilter(int pid) throws RemoteException;
	void stopPidFilter(int pid) throws RemoteException;
}
