/*
 * Keeps one lazily created instance that owns at most one windowless tuner delegate session and
 * one observer session shared by all observers. Setting a delegate first disposes any previous
 * session, then creates a new one and activates the shared TunerDelegateClient with the chosen
 * mode. Observer notifications arrive on a binder stub and are posted to the UI thread, where the
 * observer list is also changed. Each public method checks for the UI thread, directly or through
 * applyPrimaryTunerDelegate.
 */
package com.norsavex.core.sdk;

import android.os.RemoteException;
import android.util.Log;

import com.norsavex.core.shared.IClientSessionFactory;
import com.norsavex.core.shared.IPrimaryTunerDelegateObserverHostClient;
import com.norsavex.core.shared.IPrimaryTunerDelegateObserverSession;
import com.norsavex.core.shared.IWindowlessTunerDelegateSession;
import com.norsavex.core.shared.WindowlessTunerDelegateSessionParams;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Primary tuner delegate manager (singleton).
 * <p>
 * Clients are able to set the primary tuner delegate and watch its status.
 */
public class PrimaryTunerDelegate {

    /**
     * Both callbacks default to no-ops, so an observer overrides only the ones it needs.
     */
    public interface Observer {

        default void onPrimaryTunerDelegateSet() {}
        default void onPrimaryTunerDelegateUnset() {}
    }

    private static PrimaryTunerDelegate instance;

    private final TunerDelegateClient tunerDelegateClient = new TunerDelegateClient();
    private IWindowlessTunerDelegateSession tunerDelegateSession;

    private final List<Observer> observers = new ArrayList<>();
    private IPrimaryTunerDelegateObserverSession observerSession;

    private static final String TAG = "tvsdk_PrimaryTunerDelegate";

    /**
     * The remote side calls this stub; the list is iterated only after posting to the UI thread,
     * where addObserver and removeObserver also run.
     */
    private final IPrimaryTunerDelegateObserverHostClient observerHostClient =
        new IPrimaryTunerDelegateObserverHostClient.Stub() {

            @Override
            public void onPrimaryTunerDelegateSet(boolean isSet) {
                ThreadUtils.runOnUiThread(() -> {
                    Consumer<Observer> consumer;

                    if (isSet) {
                        consumer = (Observer o) -> o.onPrimaryTunerDelegateSet();
                    } else {
                        consumer = (Observer o) -> o.onPrimaryTunerDelegateUnset();
                    }
                    observers.forEach(consumer);
                });
            }
        };

    /**
     * There is no synchronization; the UI thread check is what keeps creation to a single
     * instance.
     */
    public static PrimaryTunerDelegate getInstance() {
        ThreadUtils.checkUiThread();

        if (instance == null) {
            instance = new PrimaryTunerDelegate();
        }
        return instance;

    }

    private PrimaryTunerDelegate() {
    }

    private void applyPrimaryTunerDelegate(
        TunerDelegate tunerDelegate,
        int tunerDelegateMode
    ) {
        ThreadUtils.checkUiThread();

        IClientSessionFactory sessionFactory = obtainSessionFactory();
        // Without a factory the call returns before touching the current delegate, which stays in
        // place.
        if (sessionFactory == null) return;

        // The previous session and client are disposed first, so a new set replaces the old
        // delegate.
        unsetPrimaryTunerDelegate();

        try {
            Log.d(TAG, "Creating Primary TunerDelegate");
            WindowlessTunerDelegateSessionParams sessionParams =
                new WindowlessTunerDelegateSessionParams();
            // The client stub goes into the params before the session is created, and the delegate
            // is attached before activate runs.
            sessionParams.tunerDelegateClient = tunerDelegateClient.getDelegateStub();
            tunerDelegateSession =
                sessionFactory.createWindowlessTunerDelegateSession(sessionParams);
            tunerDelegateClient.setDelegate(tunerDelegate);

            // The mode comes from the caller: 1 from setPrimaryTunerDelegate, 2 from
            // setPrimaryTunerDelegateIfMissing; a RemoteException is only logged.
            tunerDelegateClient.activate(
                tunerDelegateSession.getTunerDelegateHost(),
                3,
                tunerDelegateMode
            );
        } catch (RemoteException ex) {
            Log.i(TAG, "Can't set TunerDelegate object: " + ex.toString());
        }
    }

    /**
     * Returns null instead of throwing when Browser throws IllegalStateException; callers then
     * quietly skip their remote work.
     */
    private static IClientSessionFactory obtainSessionFactory() {
        try {
            return Browser.getInstance().getClientSessionFactory();
        } catch (IllegalStateException ex) {
            Log.e(TAG, "Exception: " + ex);
            return null;
        }
    }

    /**
     * Add observer to listen for Primary tuner delegate status changes.
     *
     * @param observer Observer instance
     */
    public void addObserver(Observer observer) {
        ThreadUtils.checkUiThread();

        // An observer that is already listed is ignored, so each one is notified once per change.
        if (observers.contains(observer)) return;
        observers.add(observer);

        // Only the first observer opens the shared session; if opening fails, the observer stays
        // listed and the next addObserver retries because observerSession is still null.
        if (observerSession != null) return;

        IClientSessionFactory sessionFactory = obtainSessionFactory();
        if (sessionFactory == null) return;

        try {
            observerSession =
                sessionFactory.createPrimaryTunerDelegateObserverSession(observerHostClient);
            observerSession.getPrimaryTunerDelegateObserverHost().startObserving();

        } catch (RemoteException ex) {
            Log.i(
                TAG, "Cannot start observing PrimaryTunerDelegate presence: " + ex.toString()
            );
        }
    }

    /**
     * Remove Primary tuner delegate status changes observer.
     * <p>
     * Observing stops once no observers are left.
     *
     * @param observer Observer instance
     */
    public void removeObserver(Observer observer) {
        ThreadUtils.checkUiThread();

        observers.remove(observer);

        // Observing stops only when the last observer leaves.
        if (observers.isEmpty() && observerSession != null) {
            try {
                observerSession.getPrimaryTunerDelegateObserverHost().stopObserving();
                observerSession.dispose();
                observerSession = null;

            } catch (RemoteException ex) {
                Log.i(
                    TAG,
                    "Cannot stop observing PrimaryTunerDelegate presence: " + ex.toString()
                );
            }
        }
    }

    /**
     * Set primary tuner delegate.
     *
     * @param tunerDelegate TunerDelegate instance
     */
    public void setPrimaryTunerDelegate(TunerDelegate tunerDelegate) {
        applyPrimaryTunerDelegate(
            tunerDelegate, 1
        );
    }

    /**
     * Set primary tuner delegate if it's not set yet.
     *
     * @param tunerDelegate TunerDelegate instance
     */
    public void setPrimaryTunerDelegateIfMissing(TunerDelegate tunerDelegate) {
        applyPrimaryTunerDelegate(
            tunerDelegate, 2
        );
    }

    /**
     * In case the client registered as a primary tuner delegate, call to this method
     * unsets the client from this role.
     */
    public void unsetPrimaryTunerDelegate() {

        ThreadUtils.checkUiThread();

        // This does nothing unless this instance holds a session.
        if (tunerDelegateSession == null) return;

        Log.d(TAG, "Disposing Primary TunerDelegate");

        try {
            tunerDelegateSession.dispose();
            tunerDelegateSession = null;

        } catch (RemoteException ex) {

            Log.i(TAG, "Can't unset TunerDelegate object: " + ex.toString());

        }

        // The client is disposed even when the remote dispose above threw.
        tunerDelegateClient.dispose();
    }

}
