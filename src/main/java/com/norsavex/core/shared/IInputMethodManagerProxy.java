/*
 * Defines a Binder IPC contract of seven void calls, passed between processes as Parcel
 * transactions. A caller turns an IBinder into this interface with Stub.asInterface, which returns
 * the Stub itself when the object lives in the same process and otherwise wraps it in Proxy. Proxy
 * writes each call into a Parcel headed by DESCRIPTOR and sends it under a fixed transaction code.
 * Stub.onTransact on the receiving side checks that header, reads the arguments back in the same
 * order and calls the concrete subclass. Nullable Parcelable arguments go through _Parcel's
 * presence-marker encoding, and Default gives empty bodies for every call.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.ExtractedText;

public interface IInputMethodManagerProxy extends IInterface {
	/**
	 * Every call is a no-op and asBinder returns null, so this object can stand in where an
	 * implementation is needed but can never be sent over Binder.
	 */
	public static class Default implements IInputMethodManagerProxy {
		@Override
		public void restartInput() throws RemoteException {
		}

		@Override
		public void showSoftInput(int flags, ResultReceiver resultReceiver) throws RemoteException {
		}

		@Override
		public void hideSoftInputFromWindow(int flags, ResultReceiver resultReceiver) throws RemoteException {
		}

		@Override
		public void updateSelection(int selStart, int selEnd, int candidatesStart, int candidatesEnd) throws RemoteException {
		}

		@Override
		public void updateCursorAnchorInfo(CursorAnchorInfo cursorAnchorInfo) throws RemoteException {
		}

		@Override
		public void updateExtractedText(int token, ExtractedText text) throws RemoteException {
		}

		@Override
		public void notifyUserAction() throws RemoteException {
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}

	/**
	 * Receiving side: a concrete subclass supplies the seven methods, and onTransact turns each
	 * incoming transaction code into one of those calls.
	 */
	public abstract class Stub extends Binder implements IInputMethodManagerProxy {
		/**
		 * Sending side, used by asInterface when the binder belongs to another process; remote is
		 * the only state and is fixed at construction.
		 */
		private static class Proxy implements IInputMethodManagerProxy {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return IInputMethodManagerProxy.DESCRIPTOR;
			}

			@Override
			public void restartInput() throws RemoteException {
				// Each call takes two pooled parcels and writes the interface token first so
				// enforceInterface on the far side accepts it. Flags 0 makes the call block until
				// the reply arrives, and readException rethrows any exception the remote side
				// wrote. The finally block returns both parcels to the pool even when transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(IInputMethodManagerProxy.DESCRIPTOR);
					remote.transact(TRANSACTION_restartInput, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void showSoftInput(int flags, ResultReceiver resultReceiver) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(IInputMethodManagerProxy.DESCRIPTOR);
					_data.writeInt(flags);
					// The receiver is written as an int marker plus its contents, so a null
					// ResultReceiver travels as a single 0 and arrives as null.
					IInputMethodManagerProxy._Parcel.writeParcelable(_data, resultReceiver, 0);
					remote.transact(TRANSACTION_showSoftInput, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void hideSoftInputFromWindow(int flags, ResultReceiver resultReceiver) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(IInputMethodManagerProxy.DESCRIPTOR);
					_data.writeInt(flags);
					IInputMethodManagerProxy._Parcel.writeParcelable(_data, resultReceiver, 0);
					remote.transact(TRANSACTION_hideSoftInputFromWindow, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void updateSelection(int selStart, int selEnd, int candidatesStart, int candidatesEnd) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(IInputMethodManagerProxy.DESCRIPTOR);
					// These four ints must keep this order because onTransact reads them back
					// positionally; swapping two writes would swap the values silently.
					_data.writeInt(selStart);
					_data.writeInt(selEnd);
					_data.writeInt(candidatesStart);
					_data.writeInt(candidatesEnd);
					remote.transact(TRANSACTION_updateSelection, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void updateCursorAnchorInfo(CursorAnchorInfo cursorAnchorInfo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(IInputMethodManagerProxy.DESCRIPTOR);
					IInputMethodManagerProxy._Parcel.writeParcelable(_data, cursorAnchorInfo, 0);
					remote.transact(TRANSACTION_updateCursorAnchorInfo, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void updateExtractedText(int token, ExtractedText text) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(IInputMethodManagerProxy.DESCRIPTOR);
					_data.writeInt(token);
					IInputMethodManagerProxy._Parcel.writeParcelable(_data, text, 0);
					remote.transact(TRANSACTION_updateExtractedText, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void notifyUserAction() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(IInputMethodManagerProxy.DESCRIPTOR);
					remote.transact(TRANSACTION_notifyUserAction, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION in this order, not in the order of the
		 * abstract declarations below. Both processes must use the same numbering, so renumbering
		 * or inserting a code in the middle breaks any peer that still uses the old one.
		 */
		static final int TRANSACTION_restartInput = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_showSoftInput = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_hideSoftInputFromWindow = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_updateSelection = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_updateCursorAnchorInfo = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_updateExtractedText = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_notifyUserAction = IBinder.FIRST_CALL_TRANSACTION + 6;

		public Stub() {
			// Registers this object under DESCRIPTOR, which is what lets queryLocalInterface in
			// asInterface find it within the same process.
			this.attachInterface(this, IInputMethodManagerProxy.DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder whose local interface matches is cast and called
		 * directly, with no parcelling. Anything else, such as a binder from another process, is
		 * wrapped in a new Proxy on each call.
		 */
		public static IInputMethodManagerProxy asInterface(IBinder obj) {
			if (obj == null)
				return null;

			IInterface iin = obj.queryLocalInterface(IInputMethodManagerProxy.DESCRIPTOR);
			if (iin != null && iin instanceof IInputMethodManagerProxy)
				return (IInputMethodManagerProxy) iin;
			else
				return new IInputMethodManagerProxy.Stub.Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Only user transaction codes carry the interface token. System codes such as
			// INTERFACE_TRANSACTION are sent without one, so they skip this check.
			if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
				data.enforceInterface(IInputMethodManagerProxy.DESCRIPTOR);
			}

			// Answers a descriptor query with DESCRIPTOR so a peer can confirm which interface
			// this binder serves.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(IInputMethodManagerProxy.DESCRIPTOR);
				return true;
			}
			switch (code) {
				case TRANSACTION_restartInput: {
					this.restartInput();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_showSoftInput: {
					// Java evaluates arguments left to right, so the flags int is read before the
					// marker and receiver, which matches the order Proxy wrote them.
					this.showSoftInput(data.readInt(), IInputMethodManagerProxy._Parcel.readParcelable(data, ResultReceiver.CREATOR));
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_hideSoftInputFromWindow: {
					this.hideSoftInputFromWindow(data.readInt(), IInputMethodManagerProxy._Parcel.readParcelable(data, ResultReceiver.CREATOR));
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_updateSelection: {
					this.updateSelection(data.readInt(), data.readInt(), data.readInt(), data.readInt());
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_updateCursorAnchorInfo: {
					this.updateCursorAnchorInfo(IInputMethodManagerProxy._Parcel.readParcelable(data, CursorAnchorInfo.CREATOR));
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_updateExtractedText: {
					this.updateExtractedText(data.readInt(), IInputMethodManagerProxy._Parcel.readParcelable(data, ExtractedText.CREATOR));
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifyUserAction: {
					this.notifyUserAction();
					reply.writeNoException();
					return true;
				}
			}
			// Codes not handled above go to Binder's own handling, which covers the system
			// transactions and rejects the rest.
			return super.onTransact(code, data, reply, flags);
		}
	}

	/**
	 * Encodes a possibly null Parcelable as an int marker followed by its contents. For example, a
	 * present CursorAnchorInfo is written as 1 and then its fields, and readParcelable sees the
	 * nonzero marker and rebuilds it through the given CREATOR. A marker of 0 yields null and
	 * reads nothing further.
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
	 * Both the interface token and the local lookup key, so the two processes must agree on this
	 * exact string.
	 */
	static final String DESCRIPTOR = "com.norsavex.core.shared.IInputMethodManagerProxy";

	void hideSoftInputFromWindow(int flags, ResultReceiver resultReceiver) throws RemoteException;
	void notifyUserAction() throws RemoteException;
	void restartInput() throws RemoteException;
	void showSoftInput(int flags, ResultReceiver resultReceiver) throws RemoteException;
	void updateCursorAnchorInfo(CursorAnchorInfo cursorAnchorInfo) throws RemoteException;
	void updateExtractedText(int token, ExtractedText text) throws RemoteException;
	void updateSelection(int selStart, int selEnd, int candidatesStart, int candidatesEnd) throws RemoteException;
}
