/*
 * Lets another process read and edit text around a cursor through a binder: it can query text
 * before, after and inside the selection, compose, commit, delete and select text, and send key
 * events and editor actions. A caller holding a raw binder calls Stub.asInterface, which returns
 * the local object when the binder lives in this process and otherwise wraps it in Proxy. Proxy
 * writes the descriptor token and the arguments into a Parcel and sends them under a fixed
 * transaction code. On the receiving side Stub.onTransact checks the token, reads the arguments in
 * the same order, calls the concrete method and writes the reply. Nullable objects travel as a 1/0
 * presence int followed by the object, using the _Parcel helpers, and Default is a no-op
 * implementation that returns null, 0 or false.
 */
package com.norsavex.core.shared;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

/**
 * Every method declares RemoteException because a call made through Proxy crosses a process
 * boundary. Receiving-side implementations extend Stub and are reached through onTransact.
 */
public interface IInputConnectionHost extends IInterface
{

  //constants
  public static final java.lang.String DESCRIPTOR = "com.norsavex.core.shared.IInputConnectionHost";

  //methods
  public CharSequence getTextBeforeCursor(int n, int flags) throws android.os.RemoteException;

  public CharSequence getTextAfterCursor(int n, int flags) throws android.os.RemoteException;

  public CharSequence getSelectedText(int flags) throws android.os.RemoteException;

  public int getCursorCapsMode(int reqModes) throws android.os.RemoteException;

  /**
   * Both the request and the returned ExtractedText may be null on the wire, because each is sent
   * behind a presence flag.
   */
  public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) throws android.os.RemoteException;

  public boolean deleteSurroundingText(int beforeLength, int afterLength) throws android.os.RemoteException;

  public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) throws android.os.RemoteException;

  /**
   * text may be null: Proxy then sends a 0 presence flag, and the stub passes null to the
   * implementation instead of reading any text.
   */
  public boolean setComposingText(CharSequence text, int newCursorPosition) throws android.os.RemoteException;

  public boolean setComposingRegion(int start, int end) throws android.os.RemoteException;

  public boolean finishComposingText() throws android.os.RemoteException;

  public boolean commitText(CharSequence text, int newCursorPosition) throws android.os.RemoteException;

  public boolean setSelection(int start, int end) throws android.os.RemoteException;

  public boolean performEditorAction(int editorAction) throws android.os.RemoteException;

  public boolean performContextMenuAction(int id) throws android.os.RemoteException;

  /**
   * beginBatchEdit and endBatchEdit are separate transactions, and nothing here pairs them or
   * counts nesting, so any pairing is left to the implementation.
   */
  public boolean beginBatchEdit() throws android.os.RemoteException;

  public boolean endBatchEdit() throws android.os.RemoteException;

  public boolean sendKeyEvent(KeyEvent event) throws android.os.RemoteException;

  public boolean requestCursorUpdates(int cursorUpdateMode) throws android.os.RemoteException;

  /** Implementation that does nothing and returns default values. */
  public static class Default implements IInputConnectionHost
  {
    /**
     * Each text query in Default returns null, which is the same value a Proxy call yields when
     * the remote side replies with a 0 presence flag.
     */
    @Override
    public CharSequence getTextBeforeCursor(int n, int flags) throws android.os.RemoteException
    {
      return null;
    }

    @Override
    public CharSequence getTextAfterCursor(int n, int flags) throws android.os.RemoteException
    {
      return null;
    }

    @Override
    public CharSequence getSelectedText(int flags) throws android.os.RemoteException
    {
      return null;
    }

    @Override
    public int getCursorCapsMode(int reqModes) throws android.os.RemoteException
    {
      // 0 means no caps-mode bits are set, whatever reqModes asked for.
      return 0;
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) throws android.os.RemoteException
    {
      return null;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) throws android.os.RemoteException
    {
      return false;
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) throws android.os.RemoteException
    {
      return false;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) throws android.os.RemoteException
    {
      return false;
    }

    @Override
    public boolean setComposingRegion(int start, int end) throws android.os.RemoteException
    {
      return false;
    }

    @Override
    public boolean finishComposingText() throws android.os.RemoteException
    {
      return false;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) throws android.os.RemoteException
    {
      return false;
    }

    @Override
    public boolean setSelection(int start, int end) throws android.os.RemoteException
    {
      return false;
    }

    @Override
    public boolean performEditorAction(int editorAction) throws android.os.RemoteException
    {
      return false;
    }

    @Override
    public boolean performContextMenuAction(int id) throws android.os.RemoteException
    {
      return false;
    }

    @Override
    public boolean beginBatchEdit() throws android.os.RemoteException
    {
      return false;
    }

    @Override
    public boolean endBatchEdit() throws android.os.RemoteException
    {
      return false;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) throws android.os.RemoteException
    {
      return false;
    }

    @Override
    public boolean requestCursorUpdates(int cursorUpdateMode) throws android.os.RemoteException
    {
      return false;
    }

    /**
     * Returns null rather than a binder, so a Default instance cannot be handed to another process
     * or passed to asInterface.
     */
    @Override
    public android.os.IBinder asBinder()
    {
      return null;
    }
  }

  /**
   * Receiving side: a concrete subclass implements the interface methods, and this class turns
   * incoming transactions into calls on those methods.
   */
  public static abstract class Stub extends android.os.Binder implements IInputConnectionHost
  {
    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface in asInterface find this object, so
      // callers in the same process call it directly and skip parceling.
      attachInterface(this, IInputConnectionHost.DESCRIPTOR);
    }

    @Override
    public android.os.IBinder asBinder()
    {
      // The stub is itself the binder that gets handed to other processes.
      return this;
    }

    /**
     * Returns true for each code it handles, after writing the reply. Every reply begins with
     * writeNoException, so the header that Proxy reads with readException is empty on success.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      // Only application call codes carry an interface token. System codes such as
      // INTERFACE_TRANSACTION arrive without one, so enforcing on them would fail.
      if(code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION)
      {
        // enforceInterface throws SecurityException when the token written by the caller does not
        // match DESCRIPTOR, for example when a binder for another interface is sent one of these
        // codes.
        data.enforceInterface(IInputConnectionHost.DESCRIPTOR);
      }
      // Shared by all the boolean cases, each of which writes it back as the int 1 or 0.
      boolean _result;
      switch (code)
      {
        // Answers a descriptor query, so a peer can learn which interface this binder implements.
        case INTERFACE_TRANSACTION:
          reply.writeString(IInputConnectionHost.DESCRIPTOR);
          return true;
        case TRANSACTION_getTextBeforeCursor:
        {
          // Arguments are read in exactly the order Proxy wrote them, n then flags. Both are ints,
          // so swapping the reads would silently swap the values.
          CharSequence textBeforeCursor = getTextBeforeCursor(data.readInt(), data.readInt());
          reply.writeNoException();
          // A null result is encoded as a lone 0, and Proxy's readParcelable then returns null
          // without reading any further.
          if(textBeforeCursor != null)
          {
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE marks the text as a return value rather than an
            // argument.
            TextUtils.writeToParcel(textBeforeCursor, reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else
          {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getTextAfterCursor:
        {
          CharSequence textAfterCursor = getTextAfterCursor(data.readInt(), data.readInt());
          reply.writeNoException();
          if(textAfterCursor != null)
          {
            reply.writeInt(1);
            TextUtils.writeToParcel(textAfterCursor, reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else
          {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getSelectedText:
        {
          CharSequence selectedText = getSelectedText(data.readInt());
          reply.writeNoException();
          if(selectedText != null)
          {
            reply.writeInt(1);
            TextUtils.writeToParcel(selectedText, reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else
          {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getCursorCapsMode:
        {
          int cursorCapsMode = getCursorCapsMode(data.readInt());
          reply.writeNoException();
          reply.writeInt(cursorCapsMode);
          return true;
        }
        case TRANSACTION_getExtractedText:
        {
          // The request arrives behind a presence flag, so a caller that passes a null request
          // gets null here; the flags int is read after it.
          ExtractedText extractedText = getExtractedText(_Parcel.readParcelable(data, ExtractedTextRequest.CREATOR), data.readInt());
          reply.writeNoException();
          // Unlike the text replies, both the flag and the object are written by
          // _Parcel.writeParcelable, but the wire layout is the same.
          _Parcel.writeParcelable(reply, extractedText, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        }
        case TRANSACTION_deleteSurroundingText:
        {
          // Both counts are read before the call. The reply is writeNoException followed by 1 for
          // true or 0 for false, which Proxy turns back into a boolean with readInt() != 0.
          _result = deleteSurroundingText(data.readInt(), data.readInt());
          reply.writeNoException();
          reply.writeInt(((_result) ? 1 : 0));
          return true;
        }
        case TRANSACTION_deleteSurroundingTextInCodePoints:
        {
          _result = deleteSurroundingTextInCodePoints(data.readInt(), data.readInt());
          reply.writeNoException();
          reply.writeInt(((_result) ? 1 : 0));
          return true;
        }
        case TRANSACTION_setComposingText:
        {
          // CHAR_SEQUENCE_CREATOR matches TextUtils.writeToParcel on the Proxy side, and a 0 flag
          // yields null text. newCursorPosition is read only after the text block.
          _result = setComposingText(_Parcel.readParcelable(data, TextUtils.CHAR_SEQUENCE_CREATOR), data.readInt());
          reply.writeNoException();
          reply.writeInt(((_result) ? 1 : 0));
          return true;
        }
        case TRANSACTION_setComposingRegion:
        {
          _result = setComposingRegion(data.readInt(), data.readInt());
          reply.writeNoException();
          reply.writeInt(((_result) ? 1 : 0));
          return true;
        }
        case TRANSACTION_finishComposingText:
        {
          // Takes no arguments: only the token is read, and it was already checked at the top of
          // the method.
          _result = finishComposingText();
          reply.writeNoException();
          reply.writeInt(((_result) ? 1 : 0));
          return true;
        }
        case TRANSACTION_commitText:
        {
          _result = commitText(_Parcel.readParcelable(data, TextUtils.CHAR_SEQUENCE_CREATOR), data.readInt());
          reply.writeNoException();
          reply.writeInt(((_result) ? 1 : 0));
          return true;
        }
        case TRANSACTION_setSelection:
        {
          _result = setSelection(data.readInt(), data.readInt());
          reply.writeNoException();
          reply.writeInt(((_result) ? 1 : 0));
          return true;
        }
        case TRANSACTION_performEditorAction:
        {
          _result = performEditorAction(data.readInt());
          reply.writeNoException();
          reply.writeInt(((_result) ? 1 : 0));
          return true;
        }
        case TRANSACTION_performContextMenuAction:
        {
          _result = performContextMenuAction(data.readInt());
          reply.writeNoException();
          reply.writeInt(((_result) ? 1 : 0));
          return true;
        }
        case TRANSACTION_beginBatchEdit:
        {
          _result = beginBatchEdit();
          reply.writeNoException();
          reply.writeInt(((_result) ? 1 : 0));
          return true;
        }
        case TRANSACTION_endBatchEdit:
        {
          _result = endBatchEdit();
          reply.writeNoException();
          reply.writeInt(((_result) ? 1 : 0));
          return true;
        }
        case TRANSACTION_sendKeyEvent:
        {
          // The key event is read with the same presence-flag layout, so a null event reaches
          // sendKeyEvent as null.
          _result = sendKeyEvent(_Parcel.readParcelable(data, KeyEvent.CREATOR));
          reply.writeNoException();
          reply.writeInt(((_result) ? 1 : 0));
          return true;
        }
        case TRANSACTION_requestCursorUpdates:
        {
          _result = requestCursorUpdates(data.readInt());
          reply.writeNoException();
          reply.writeInt(((_result) ? 1 : 0));
          return true;
        }
      }
      // Any code not listed above, including unknown ones, is left to Binder's own onTransact.
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * Calling side: each method marshals into fresh Parcels, blocks in remote.transact until the
     * other side replies, and then unmarshals the result.
     */
    private static class Proxy implements IInputConnectionHost
    {
      /**
       * Binder of the remote Stub. It is set once in the constructor and returned by asBinder.
       */
      private android.os.IBinder remote;

      Proxy(android.os.IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public android.os.IBinder asBinder()
      {
        return remote;
      }

      /**
       * Reports the same descriptor that the stub enforces.
       */
      public java.lang.String getInterfaceDescriptor()
      {
        return IInputConnectionHost.DESCRIPTOR;
      }

      @Override
      public CharSequence getTextBeforeCursor(int n, int flags) throws android.os.RemoteException
      {
        // Both parcels come from a pool through obtain and are returned with recycle in the
        // finally block, even when transact or readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        CharSequence _result;
        try
        {
          // The token must come first, because Stub.onTransact checks it before reading any
          // argument.
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          _data.writeInt(n);
          _data.writeInt(flags);
          // Flag 0 makes the call synchronous, so _reply has been filled by the time transact
          // returns.
          remote.transact(Stub.TRANSACTION_getTextBeforeCursor, _data, _reply, 0);
          // Rethrows an exception written into the reply and consumes the exception header, so the
          // next read starts at the result.
          _reply.readException();
          // Reads the 1/0 flag the stub wrote and, when it is 1, the text through
          // CHAR_SEQUENCE_CREATOR; a 0 flag gives null.
          _result = _Parcel.readParcelable(_reply, TextUtils.CHAR_SEQUENCE_CREATOR);
        }
        finally
        {
          // Neither parcel may be used after recycle, which is why _result is read before this
          // block runs.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public CharSequence getTextAfterCursor(int n, int flags) throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        CharSequence _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          _data.writeInt(n);
          _data.writeInt(flags);
          remote.transact(Stub.TRANSACTION_getTextAfterCursor, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, TextUtils.CHAR_SEQUENCE_CREATOR);
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public CharSequence getSelectedText(int flags) throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        CharSequence _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          _data.writeInt(flags);
          remote.transact(Stub.TRANSACTION_getSelectedText, _data, _reply, 0);
          _reply.readException();
          _result = _Parcel.readParcelable(_reply, TextUtils.CHAR_SEQUENCE_CREATOR);
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int getCursorCapsMode(int reqModes) throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          _data.writeInt(reqModes);
          remote.transact(Stub.TRANSACTION_getCursorCapsMode, _data, _reply, 0);
          _reply.readException();
          // A plain int with no presence flag, since an int cannot be null.
          _result = _reply.readInt();
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ExtractedText _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          // request may be null; the 0 flag then makes the stub pass null to getExtractedText.
          _Parcel.writeParcelable(_data, request, 0);
          _data.writeInt(flags);
          remote.transact(Stub.TRANSACTION_getExtractedText, _data, _reply, 0);
          _reply.readException();
          // Returns null when the stub wrote a 0 flag for a null ExtractedText.
          _result = _Parcel.readParcelable(_reply, ExtractedText.CREATOR);
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean deleteSurroundingText(int before, int after) throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          _data.writeInt(before);
          _data.writeInt(after);
          remote.transact(Stub.TRANSACTION_deleteSurroundingText, _data, _reply, 0);
          _reply.readException();
          // Any nonzero value counts as true, although the stub only ever writes 1 or 0.
          _result = _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean deleteSurroundingTextInCodePoints(int before, int after) throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          _data.writeInt(before);
          _data.writeInt(after);
          remote.transact(Stub.TRANSACTION_deleteSurroundingTextInCodePoints, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean setComposingText(CharSequence text, int newCursorPosition) throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          // The presence flag comes first, then the text, matching _Parcel.readParcelable in
          // onTransact. Example: text "ab" with newCursorPosition 1 is sent as token, 1, "ab", 1,
          // and null text as token, 0, 1.
          if(text != null)
          {
            _data.writeInt(1);
            TextUtils.writeToParcel(text, _data, 0);
          }
          else
          {
            _data.writeInt(0);
          }
          // newCursorPosition always follows the text block, because the stub reads it second.
          _data.writeInt(newCursorPosition);
          remote.transact(Stub.TRANSACTION_setComposingText, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean setComposingRegion(int start, int end) throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          _data.writeInt(start);
          _data.writeInt(end);
          remote.transact(Stub.TRANSACTION_setComposingRegion, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean finishComposingText() throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          // Only the token is sent, but the reply still carries an exception header and a 1/0 int.
          remote.transact(Stub.TRANSACTION_finishComposingText, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean commitText(CharSequence text, int newCursorPosition) throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          if(text != null)
          {
            _data.writeInt(1);
            TextUtils.writeToParcel(text, _data, 0);
          }
          else
          {
            _data.writeInt(0);
          }
          _data.writeInt(newCursorPosition);
          remote.transact(Stub.TRANSACTION_commitText, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean setSelection(int start, int end) throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          _data.writeInt(start);
          _data.writeInt(end);
          remote.transact(Stub.TRANSACTION_setSelection, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean performEditorAction(int editorAction) throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          _data.writeInt(editorAction);
          remote.transact(Stub.TRANSACTION_performEditorAction, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean performContextMenuAction(int id) throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          _data.writeInt(id);
          remote.transact(Stub.TRANSACTION_performContextMenuAction, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean beginBatchEdit() throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          remote.transact(Stub.TRANSACTION_beginBatchEdit, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean endBatchEdit() throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          remote.transact(Stub.TRANSACTION_endBatchEdit, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean sendKeyEvent(KeyEvent event) throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          // Uses the same presence-flag helper as the stub's read, so a null event is sent as a
          // lone 0.
          _Parcel.writeParcelable(_data, event, 0);
          remote.transact(Stub.TRANSACTION_sendKeyEvent, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public boolean requestCursorUpdates(int cursorUpdateMode) throws android.os.RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try
        {
          _data.writeInterfaceToken(IInputConnectionHost.DESCRIPTOR);
          _data.writeInt(cursorUpdateMode);
          remote.transact(Stub.TRANSACTION_requestCursorUpdates, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt() != 0;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }

    /**
     * Each code is an offset from FIRST_CALL_TRANSACTION, one per method in declaration order, and
     * both peers must agree on them. Inserting a method mid-list shifts every later code, so a
     * peer using the old numbering would run a different method. Example: setSelection is
     * FIRST_CALL_TRANSACTION + 11, which is 12 because FIRST_CALL_TRANSACTION is 1.
     */
    static final int TRANSACTION_getTextBeforeCursor = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_getTextAfterCursor = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_getSelectedText = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_getCursorCapsMode = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_getExtractedText = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_deleteSurroundingText = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_deleteSurroundingTextInCodePoints = IBinder.FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_setComposingText = IBinder.FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_setComposingRegion = IBinder.FIRST_CALL_TRANSACTION + 8;
    static final int TRANSACTION_finishComposingText = IBinder.FIRST_CALL_TRANSACTION + 9;
    static final int TRANSACTION_commitText = IBinder.FIRST_CALL_TRANSACTION + 10;
    static final int TRANSACTION_setSelection = IBinder.FIRST_CALL_TRANSACTION + 11;
    static final int TRANSACTION_performEditorAction = IBinder.FIRST_CALL_TRANSACTION + 12;
    static final int TRANSACTION_performContextMenuAction = IBinder.FIRST_CALL_TRANSACTION + 13;
    static final int TRANSACTION_beginBatchEdit = IBinder.FIRST_CALL_TRANSACTION + 14;
    static final int TRANSACTION_endBatchEdit = IBinder.FIRST_CALL_TRANSACTION + 15;
    static final int TRANSACTION_sendKeyEvent = IBinder.FIRST_CALL_TRANSACTION + 16;
    /**
     * The last code is 1 + 17 = 18, well below LAST_CALL_TRANSACTION, so every code here passes
     * the range check before enforceInterface.
     */
    static final int TRANSACTION_requestCursorUpdates = IBinder.FIRST_CALL_TRANSACTION + 17;

    /**
     * Entry point for callers that hold a raw binder and want an IInputConnectionHost.
     */
    public static IInputConnectionHost asInterface(IBinder binder)
    {
      // A null binder gives null rather than a Proxy, so callers have to check the result.
      if(binder == null)
      {
        return null;
      }
      // Non-null only when the binder is a local object whose attachInterface registered this
      // descriptor, as the Stub constructor does.
      IInterface iin = binder.queryLocalInterface(IInputConnectionHost.DESCRIPTOR);
      // The instanceof check rejects a local object that was registered under this descriptor but
      // does not implement this interface.
      if(iin != null && iin instanceof IInputConnectionHost)
      {
        return (IInputConnectionHost) iin;
      }
      // Any other binder, such as one from another process, gets a Proxy, and every call on it
      // goes through transact.
      return new IInputConnectionHost.Stub.Proxy(binder);
    }
  }

  /**
   * Encoding helpers for nullable Parcelables, shared by Stub and Proxy so that both sides use the
   * same layout.
   */
  static class _Parcel
  {
    /**
     * Writes 1 followed by the object's own fields, or a lone 0 for null; the flags are passed on
     * to writeToParcel.
     */
    private static void writeParcelable(Parcel _aidl_parcel, Parcelable _aidl_value, int _aidl_parcelable_flags)
    {
      if(_aidl_value != null)
      {
        _aidl_parcel.writeInt(1);
        _aidl_value.writeToParcel(_aidl_parcel, _aidl_parcelable_flags);
      }
      else
      {
        _aidl_parcel.writeInt(0);
      }
    }

    private static <T> T readParcelable(Parcel _aidl_parcel, Parcelable.Creator<T> _aidl_creator)
    {
      // Must mirror writeParcelable: the flag int is always consumed, and the creator reads only
      // when the flag is nonzero.
      if(_aidl_parcel.readInt() != 0)
      {
        // The creator decides the result type; for example, KeyEvent.CREATOR yields a KeyEvent.
        return _aidl_creator.createFromParcel(_aidl_parcel);
      }
      return null;
    }
  }
}
