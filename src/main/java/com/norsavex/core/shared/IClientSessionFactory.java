/*
 * Lets a client ask a remote service, through Android Binder IPC, to create one of thirteen kinds
 * of session, each returned as a strong binder interface. Stub is the service side: onTransact
 * checks the interface token, reads the argument, calls the matching abstract create method, and
 * replies with an exception header and then the session binder. Proxy is the client side and
 * writes and reads the same layout in the same order. The argument is either a nullable
 * parcelable, framed by _Parcel, or a callback interface sent as a binder. The transaction codes
 * tie each Proxy call to one switch case, so both processes must use the same numbering.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IClientSessionFactory extends IInterface
{
  /**
   * Token that each Proxy call writes first and Stub checks before dispatching. It is also the key
   * for queryLocalInterface and the string returned for INTERFACE_TRANSACTION, so changing it on
   * only one side makes every call fail the token check.
   */
  public static final String DESCRIPTOR = "com.norsavex.core.shared.IClientSessionFactory";
  /**
   * Methods that take a params object send it as a nullable parcelable, so a null argument reaches
   * the service as null. Any result may be null, because a null binder in the reply is turned back
   * into a null interface.
   */
  public IWebSession createWebSession(WebSessionParams params) throws RemoteException;
  public IBrowserUiSession createBrowserUiSession(BrowserUiSessionParams params) throws RemoteException;
  public ITvStoreSession createTvStoreSession(TvStoreSessionParams params) throws RemoteException;
  /**
   * Methods that take a host client pass that callback to the service as a strong binder. This
   * lets the service call back into the caller's process over the same Binder connection.
   */
  public IBroadcastResourceSession createBroadcastResourceSession(IBroadcastResourceHostClient broadcastResourceHostClient) throws RemoteException;
  public IHbbTvSession createHbbTvSession(HbbTvSessionParams params) throws RemoteException;
  /**
   * Takes no argument, so the request parcel carries only the interface token.
   */
  public IPidFilterSession createPidFilterSession() throws RemoteException;
  public ITunerSession createTunerSession(TunerSessionParams params) throws RemoteException;
  public ITunerTrackerSession createTunerTrackerSession(ITunerTrackerHostClient tunerTrackerHostClient) throws RemoteException;
  public ITvMetadataTrackerSession createTvMetadataTrackerSession(ITvMetadataTrackerHostClient tvMetadataTrackerHostClient) throws RemoteException;
  public IBrowserChannelScannerSession createBrowserChannelScannerSession(IBrowserChannelScannerHostClient browserChannelScannerHostClient) throws RemoteException;
  public IWindowlessTunerDelegateSession createWindowlessTunerDelegateSession(WindowlessTunerDelegateSessionParams params) throws RemoteException;
  public IPrimaryTunerDelegateObserverSession createPrimaryTunerDelegateObserverSession(IPrimaryTunerDelegateObserverHostClient primaryTunerDelegateObserverHostClient) throws RemoteException;
  public ISmartTvSession createSmartTvSession(SmartTvSessionParams params) throws RemoteException;
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements IClientSessionFactory
  {
    /** Construct the stub and attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR makes queryLocalInterface return it within the
      // same process, which lets asInterface skip the Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an IClientSessionFactory interface,
     * generating a proxy if needed.
     */
    public static IClientSessionFactory asInterface(IBinder obj)
    {
      // A null binder yields a null interface rather than a Proxy around nothing.
      if ((obj==null)) {
        return null;
      }
      // In the service's own process this finds the registered Stub, so calls become plain method
      // calls with no parceling.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof IClientSessionFactory))) {
        return ((IClientSessionFactory)iin);
      }
      // For a binder from another process, each interface call becomes a transact on that binder.
      return new IClientSessionFactory.Stub.Proxy(obj);
    }
    @Override public IBinder asBinder()
    {
      return this;
    }
    /**
     * Unpacks one incoming call, runs the matching create method and writes the reply; the read
     * order in each case must match the write order in the Proxy method with the same code.
     */
    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      String descriptor = DESCRIPTOR;
      // The token is checked only for codes in the user call range. INTERFACE_TRANSACTION lies
      // outside that range and is answered below without a token.
      if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(descriptor);
        return true;
      }
      switch (code)
      {
        // Reads the presence flag and then the params, exactly as the Proxy wrote them; a flag of
        // 0 gives null params.
        case TRANSACTION_createWebSession:
        {
          WebSessionParams params;
          params = _Parcel.readTypedObject(data, WebSessionParams.CREATOR);
          IWebSession _result = this.createWebSession(params);
          // The no-exception header has to come before the result, because the Proxy calls
          // readException before it reads the session binder.
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_createBrowserUiSession:
        {
          BrowserUiSessionParams params;
          params = _Parcel.readTypedObject(data, BrowserUiSessionParams.CREATOR);
          IBrowserUiSession _result = this.createBrowserUiSession(params);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_createTvStoreSession:
        {
          TvStoreSessionParams params;
          params = _Parcel.readTypedObject(data, TvStoreSessionParams.CREATOR);
          ITvStoreSession _result = this.createTvStoreSession(params);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_createBroadcastResourceSession:
        {
          IBroadcastResourceHostClient broadcastResourceHostClient;
          // The caller's callback binder is wrapped with asInterface, which gives null when the
          // caller sent no callback.
          broadcastResourceHostClient = com.norsavex.core.shared.IBroadcastResourceHostClient.Stub.asInterface(data.readStrongBinder());
          IBroadcastResourceSession _result = this.createBroadcastResourceSession(broadcastResourceHostClient);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_createHbbTvSession:
        {
          HbbTvSessionParams params;
          params = _Parcel.readTypedObject(data, HbbTvSessionParams.CREATOR);
          IHbbTvSession _result = this.createHbbTvSession(params);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        // No argument is read here, because the Proxy writes only the token for this code.
        case TRANSACTION_createPidFilterSession:
        {
          IPidFilterSession _result = this.createPidFilterSession();
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_createTunerSession:
        {
          TunerSessionParams params;
          params = _Parcel.readTypedObject(data, TunerSessionParams.CREATOR);
          ITunerSession _result = this.createTunerSession(params);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_createTunerTrackerSession:
        {
          ITunerTrackerHostClient tunerTrackerHostClient;
          tunerTrackerHostClient = com.norsavex.core.shared.ITunerTrackerHostClient.Stub.asInterface(data.readStrongBinder());
          ITunerTrackerSession _result = this.createTunerTrackerSession(tunerTrackerHostClient);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_createTvMetadataTrackerSession:
        {
          ITvMetadataTrackerHostClient tvMetadataTrackerHostClient;
          tvMetadataTrackerHostClient = com.norsavex.core.shared.ITvMetadataTrackerHostClient.Stub.asInterface(data.readStrongBinder());
          ITvMetadataTrackerSession _result = this.createTvMetadataTrackerSession(tvMetadataTrackerHostClient);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_createBrowserChannelScannerSession:
        {
          IBrowserChannelScannerHostClient browserChannelScannerHostClient;
          browserChannelScannerHostClient = com.norsavex.core.shared.IBrowserChannelScannerHostClient.Stub.asInterface(data.readStrongBinder());
          IBrowserChannelScannerSession _result = this.createBrowserChannelScannerSession(browserChannelScannerHostClient);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_createWindowlessTunerDelegateSession:
        {
          WindowlessTunerDelegateSessionParams params;
          params = _Parcel.readTypedObject(data, WindowlessTunerDelegateSessionParams.CREATOR);
          IWindowlessTunerDelegateSession _result = this.createWindowlessTunerDelegateSession(params);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_createPrimaryTunerDelegateObserverSession:
        {
          IPrimaryTunerDelegateObserverHostClient primaryTunerDelegateObserverHostClient;
          primaryTunerDelegateObserverHostClient = com.norsavex.core.shared.IPrimaryTunerDelegateObserverHostClient.Stub.asInterface(data.readStrongBinder());
          IPrimaryTunerDelegateObserverSession _result = this.createPrimaryTunerDelegateObserverSession(primaryTunerDelegateObserverHostClient);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        case TRANSACTION_createSmartTvSession:
        {
          SmartTvSessionParams params;
          params = _Parcel.readTypedObject(data, SmartTvSessionParams.CREATOR);
          ISmartTvSession _result = this.createSmartTvSession(params);
          reply.writeNoException();
          reply.writeStrongInterface(_result);
          break;
        }
        default:
        {
          // Codes outside this interface go to the Binder base class, which handles its own system
          // transactions and returns false for unknown codes.
          return super.onTransact(code, data, reply, flags);
        }
      }
      // Reports to Binder that the code was handled and the reply parcel is complete.
      return true;
    }
    private static class Proxy implements IClientSessionFactory
    {
      /**
       * Remote binder that every call is sent through; asBinder returns it so the proxy can itself
       * be passed on in a parcel.
       */
      private IBinder mRemote;
      Proxy(IBinder remote)
      {
        mRemote = remote;
      }
      @Override public IBinder asBinder()
      {
        return mRemote;
      }
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      /**
       * Order of steps: token, params with presence flag, transact, exception header, session
       * binder. This mirrors the createWebSession case in Stub.onTransact.
       */
      @Override public IWebSession createWebSession(WebSessionParams params) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IWebSession _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(data, params, 0);
          // Flags 0 makes the call synchronous, so the caller blocks until the service has filled
          // the reply. The returned status is not inspected.
          boolean _status = mRemote.transact(Stub.TRANSACTION_createWebSession, data, reply, 0);
          // If the service reported an exception in the reply header, it is rethrown here in the
          // caller, and no result is read.
          reply.readException();
          // A null binder in the reply gives a null session, and a remote binder gives a proxy for
          // that session.
          _result = IWebSession.Stub.asInterface(reply.readStrongBinder());
        }
        finally {
          // Recycling in finally returns both parcels to the pool even when transact or
          // readException throws. The result has already been unpacked, so nothing reads the
          // parcels afterwards.
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      @Override public IBrowserUiSession createBrowserUiSession(BrowserUiSessionParams params) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBrowserUiSession _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(data, params, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_createBrowserUiSession, data, reply, 0);
          reply.readException();
          _result = IBrowserUiSession.Stub.asInterface(reply.readStrongBinder());
        }
        finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      @Override public ITvStoreSession createTvStoreSession(TvStoreSessionParams params) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ITvStoreSession _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(data, params, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_createTvStoreSession, data, reply, 0);
          reply.readException();
          _result = ITvStoreSession.Stub.asInterface(reply.readStrongBinder());
        }
        finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      @Override public IBroadcastResourceSession createBroadcastResourceSession(IBroadcastResourceHostClient broadcastResourceHostClient) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBroadcastResourceSession _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // The callback is sent as a binder so the service can call into this process; a null
          // callback is written as a null binder.
          data.writeStrongInterface(broadcastResourceHostClient);
          boolean _status = mRemote.transact(Stub.TRANSACTION_createBroadcastResourceSession, data, reply, 0);
          reply.readException();
          _result = IBroadcastResourceSession.Stub.asInterface(reply.readStrongBinder());
        }
        finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      @Override public IHbbTvSession createHbbTvSession(HbbTvSessionParams params) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IHbbTvSession _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(data, params, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_createHbbTvSession, data, reply, 0);
          reply.readException();
          _result = IHbbTvSession.Stub.asInterface(reply.readStrongBinder());
        }
        finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      @Override public IPidFilterSession createPidFilterSession() throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IPidFilterSession _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // Only the token is written, which matches the createPidFilterSession case in Stub,
          // where nothing is read.
          boolean _status = mRemote.transact(Stub.TRANSACTION_createPidFilterSession, data, reply, 0);
          reply.readException();
          _result = IPidFilterSession.Stub.asInterface(reply.readStrongBinder());
        }
        finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      /**
       * Same pattern as createWebSession, with a different params type and the transaction code at
       * offset 6.
       */
      @Override public ITunerSession createTunerSession(TunerSessionParams params) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ITunerSession _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(data, params, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_createTunerSession, data, reply, 0);
          reply.readException();
          _result = ITunerSession.Stub.asInterface(reply.readStrongBinder());
        }
        finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      @Override public ITunerTrackerSession createTunerTrackerSession(ITunerTrackerHostClient tunerTrackerHostClient) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ITunerTrackerSession _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeStrongInterface(tunerTrackerHostClient);
          boolean _status = mRemote.transact(Stub.TRANSACTION_createTunerTrackerSession, data, reply, 0);
          reply.readException();
          _result = ITunerTrackerSession.Stub.asInterface(reply.readStrongBinder());
        }
        finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      @Override public ITvMetadataTrackerSession createTvMetadataTrackerSession(ITvMetadataTrackerHostClient tvMetadataTrackerHostClient) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ITvMetadataTrackerSession _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeStrongInterface(tvMetadataTrackerHostClient);
          boolean _status = mRemote.transact(Stub.TRANSACTION_createTvMetadataTrackerSession, data, reply, 0);
          reply.readException();
          _result = ITvMetadataTrackerSession.Stub.asInterface(reply.readStrongBinder());
        }
        finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      @Override public IBrowserChannelScannerSession createBrowserChannelScannerSession(IBrowserChannelScannerHostClient browserChannelScannerHostClient) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBrowserChannelScannerSession _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeStrongInterface(browserChannelScannerHostClient);
          boolean _status = mRemote.transact(Stub.TRANSACTION_createBrowserChannelScannerSession, data, reply, 0);
          reply.readException();
          _result = IBrowserChannelScannerSession.Stub.asInterface(reply.readStrongBinder());
        }
        finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      @Override public IWindowlessTunerDelegateSession createWindowlessTunerDelegateSession(WindowlessTunerDelegateSessionParams params) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IWindowlessTunerDelegateSession _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(data, params, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_createWindowlessTunerDelegateSession, data, reply, 0);
          reply.readException();
          _result = IWindowlessTunerDelegateSession.Stub.asInterface(reply.readStrongBinder());
        }
        finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      @Override public IPrimaryTunerDelegateObserverSession createPrimaryTunerDelegateObserverSession(IPrimaryTunerDelegateObserverHostClient primaryTunerDelegateObserverHostClient) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IPrimaryTunerDelegateObserverSession _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeStrongInterface(primaryTunerDelegateObserverHostClient);
          boolean _status = mRemote.transact(Stub.TRANSACTION_createPrimaryTunerDelegateObserverSession, data, reply, 0);
          reply.readException();
          _result = IPrimaryTunerDelegateObserverSession.Stub.asInterface(reply.readStrongBinder());
        }
        finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      @Override public ISmartTvSession createSmartTvSession(SmartTvSessionParams params) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        ISmartTvSession _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          _Parcel.writeTypedObject(data, params, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_createSmartTvSession, data, reply, 0);
          reply.readException();
          _result = ISmartTvSession.Stub.asInterface(reply.readStrongBinder());
        }
        finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
    }
    /**
     * Each code is FIRST_CALL_TRANSACTION plus a fixed index, so createTunerSession is
     * FIRST_CALL_TRANSACTION + 6. A Proxy and a Stub built with different orders would run the
     * wrong method on parcels laid out for another call.
     */
    static final int TRANSACTION_createWebSession = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_createBrowserUiSession = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_createTvStoreSession = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_createBroadcastResourceSession = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_createHbbTvSession = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_createPidFilterSession = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_createTunerSession = IBinder.FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_createTunerTrackerSession = IBinder.FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_createTvMetadataTrackerSession = IBinder.FIRST_CALL_TRANSACTION + 8;
    static final int TRANSACTION_createBrowserChannelScannerSession = IBinder.FIRST_CALL_TRANSACTION + 9;
    static final int TRANSACTION_createWindowlessTunerDelegateSession = IBinder.FIRST_CALL_TRANSACTION + 10;
    static final int TRANSACTION_createPrimaryTunerDelegateObserverSession = IBinder.FIRST_CALL_TRANSACTION + 11;
    static final int TRANSACTION_createSmartTvSession = IBinder.FIRST_CALL_TRANSACTION + 12;
  }
  /**
   * Helpers for nullable parcelables, so that a null value can be sent and told apart from an
   * empty object.
   */
  static class _Parcel {
    /**
     * Reads the int flag first. Only a nonzero flag means object data follows and the creator is
     * called; otherwise nothing more is consumed.
     */
    private static <T> T readTypedObject(
        Parcel parcel,
        Parcelable.Creator<T> c) {
      // Example: a parcel holding 0 returns null and leaves the read position just after that int.
      // A parcel holding 1 and then the fields is rebuilt by createFromParcel.
      if (parcel.readInt() != 0) {
          return c.createFromParcel(parcel);
      } else {
          return null;
      }
    }
    /**
     * Writes the counterpart of readTypedObject: the flag 1 and then the object's own fields, or
     * only the flag 0 for null. The flags argument is passed through to writeToParcel.
     */
    private static <T extends Parcelable> void writeTypedObject(
        Parcel parcel, T value, int parcelableFlags) {
      if (value != null) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      } else {
        parcel.writeInt(0);
      }
    }
  }
  /**
   * No-op implementation: every create method returns null and no call reaches a remote process.
   */
  public static class Default implements IClientSessionFactory
  {
    @Override public IWebSession createWebSession(WebSessionParams params) throws RemoteException
    {
      return null;
    }
    @Override public IBrowserUiSession createBrowserUiSession(BrowserUiSessionParams params) throws RemoteException
    {
      return null;
    }
    @Override public ITvStoreSession createTvStoreSession(TvStoreSessionParams params) throws RemoteException
    {
      return null;
    }
    @Override public IBroadcastResourceSession createBroadcastResourceSession(IBroadcastResourceHostClient broadcastResourceHostClient) throws RemoteException
    {
      return null;
    }
    @Override public IHbbTvSession createHbbTvSession(HbbTvSessionParams params) throws RemoteException
    {
      return null;
    }
    @Override public IPidFilterSession createPidFilterSession() throws RemoteException
    {
      return null;
    }
    @Override public ITunerSession createTunerSession(TunerSessionParams params) throws RemoteException
    {
      return null;
    }
    @Override public ITunerTrackerSession createTunerTrackerSession(ITunerTrackerHostClient tunerTrackerHostClient) throws RemoteException
    {
      return null;
    }
    @Override public ITvMetadataTrackerSession createTvMetadataTrackerSession(ITvMetadataTrackerHostClient tvMetadataTrackerHostClient) throws RemoteException
    {
      return null;
    }
    @Override public IBrowserChannelScannerSession createBrowserChannelScannerSession(IBrowserChannelScannerHostClient browserChannelScannerHostClient) throws RemoteException
    {
      return null;
    }
    @Override public IWindowlessTunerDelegateSession createWindowlessTunerDelegateSession(WindowlessTunerDelegateSessionParams params) throws RemoteException
    {
      return null;
    }
    @Override public IPrimaryTunerDelegateObserverSession createPrimaryTunerDelegateObserverSession(IPrimaryTunerDelegateObserverHostClient primaryTunerDelegateObserverHostClient) throws RemoteException
    {
      return null;
    }
    @Override public ISmartTvSession createSmartTvSession(SmartTvSessionParams params) throws RemoteException
    {
      return null;
    }
    @Override
    public IBinder asBinder() {
      // Has no binder of its own, so this object cannot be sent in a parcel as a live interface.
      return null;
    }
  }
}
