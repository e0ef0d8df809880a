/*
 * Defines a Binder IPC contract with two calls: one disposes of a session, and one returns an
 * IPidFilterHost binder. It is the only interface in this package that returns a value across the
 * boundary. Stub.onTransact writes the returned interface into the reply as a strong binder, and
 * Proxy reads that binder back and wraps it with IPidFilterHost.Stub.asInterface.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPidFilterSession extends IInterface {
	/**
	 * Empty dispose, with a null host and a null binder, so callers of getPidFilterHost must
	 * handle null.
	 */
	public static class Default implements IPidFilterSession {
		@Override
		public void dispose() throws RemoteException {
		}

		@Override
		public IPidFilterHost getPidFilterHost() throws RemoteException {
			return null;
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}

	public abstract class Stub extends Binder implements IPidFilterSession {

		private static class Proxy implements IPidFilterSession {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return IPidFilterSession.DESCRIPTOR;
			}

			@Override
			public void dispose() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(IPidFilterSession.DESCRIPTOR);
					remote.transact(TRANSACTION_dispose, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public IPidFilterHost getPidFilterHost() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// The reply holds the exception header first and then the host binder, matching
				// the write order in onTransact. A null host arrives as a null binder, and
				// asInterface turns that into null.
				IPidFilterHost _result;
				try {
					_data.writeInterfaceToken(IPidFilterSession.DESCRIPTOR);
					remote.transact(TRANSACTION_getPidFilterHost, _data, _reply, 0);
					_reply.readException();
					_result = IPidFilterHost.Stub.asInterface(_reply.readStrongBinder());
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}
		}

		/**
		 * Both codes count from FIRST_CALL_TRANSACTION, and both processes must use the same
		 * values.
		 */
		static final int TRANSACTION_dispose = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_getPidFilterHost = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			this.attachInterface(this, IPidFilterSession.DESCRIPTOR);
		}

		/**
		 * Null gives null, a same-process Stub is returned directly, and any other binder is
		 * wrapped in a new Proxy.
		 */
		public static IPidFilterSession asInterface(IBinder obj) {
			if (obj == null)
				return null;

			IInterface iin = obj.queryLocalInterface(IPidFilterSession.DESCRIPTOR);
			if (iin != null && iin instanceof IPidFilterSession)
				return (IPidFilterSession) iin;
			else
				return new IPidFilterSession.Stub.Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
				data.enforceInterface(IPidFilterSession.DESCRIPTOR);
			}

			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(IPidFilterSession.DESCRIPTOR);
				return true;
			}
			switch (code) {
				case TRANSACTION_dispose: {
					this.dispose();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getPidFilterHost: {
					IPidFilterHost _result = this.getPidFilterHost();
					reply.writeNoException();
					// The binder is written after writeNoException because Proxy calls
					// readException before reading the binder. A null result is written as a null
					// binder.
					reply.writeStrongInterface(_result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

	}

	static final String DESCRIPTOR = "com.norsavex.core.shared.IPidFilterSession";

	void dispose() throws RemoteException;
	IPidFilterHost getPidFilterHost() throws RemoteException;
}
