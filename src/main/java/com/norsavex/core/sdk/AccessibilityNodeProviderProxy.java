/*
 * Answers Android accessibility queries for a ViewGroup by asking a remote host for each node and
 * then filling in local view details. For the view's own node it copies parent, bounds,
 * visibility, enabled state, package and class from the platform's node for that view. For virtual
 * nodes it moves the host's screen bounds by the view's position on screen. performAction first
 * handles focus locally, then forwards the action to the host. The Client is read again on every
 * call, and a RemoteException is reported to Browser, after which the result is an empty node or
 * false.
 */
package com.norsavex.core.sdk;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import com.norsavex.core.shared.IAccessibilityNodeProviderHost;

class AccessibilityNodeProviderProxy extends AccessibilityNodeProvider {

    private final Client client;

    public interface Client {

        ViewGroup getView();

        IAccessibilityNodeProviderHost getAccessibilityNodeProviderHost();
    }

    public AccessibilityNodeProviderProxy(Client client) {
        this.client = client;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        // The host can be absent, for example before it is attached, so an empty node is returned
        // instead of null.
        IAccessibilityNodeProviderHost iAccessibilityNodeProviderHost = client.getAccessibilityNodeProviderHost();
        if (iAccessibilityNodeProviderHost == null) {
            return AccessibilityNodeInfo.obtain();
        }

        AccessibilityNodeInfo info = null;
        try {
            info = iAccessibilityNodeProviderHost.createAccessibilityNodeInfo(virtualViewId);
        } catch (RemoteException e) {
            Browser.getInstance().onBrowserProcessGone(e);
        }
        // This covers both a null reply from the host and a failed remote call.
        if (info == null) {
            return AccessibilityNodeInfo.obtain();
        }

        ViewGroup view = client.getView();
        // View.NO_ID asks for the node that stands for the host view itself, not for one of its
        // virtual children.
        if (virtualViewId == View.NO_ID) {
            AccessibilityNodeInfo superInfo = AccessibilityNodeInfo.obtain(client.getView());
            view.onInitializeAccessibilityNodeInfo(superInfo);

            ViewParent viewParent = view.getParentForAccessibility();
            if (viewParent instanceof View) {
                info.setParent((View)viewParent);
            }

            Rect bounds = new Rect();
            superInfo.getBoundsInParent(bounds);
            info.setBoundsInParent(bounds);
            superInfo.getBoundsInScreen(bounds);
            info.setBoundsInScreen(bounds);
            info.setVisibleToUser(superInfo.isVisibleToUser());
            info.setEnabled(superInfo.isEnabled());
            info.setPackageName(superInfo.getPackageName());
            info.setClassName(superInfo.getClassName());
            // superInfo came from the pool through obtain, so it is recycled once its values have
            // been copied.
            superInfo.recycle();
        } else {
            int[] screenLocation = new int[2];
            view.getLocationOnScreen(screenLocation);
            Rect bounds = new Rect();
            info.getBoundsInScreen(bounds);
            // The offset treats the host's screen bounds as relative to the view's top-left
            // corner: with the view at (100,200), bounds (10,20,50,60) become (110,220,150,260).
            bounds.offset(screenLocation[0], screenLocation[1]);
            info.setBoundsInScreen(bounds);
            info.setPackageName(view.getContext().getPackageName());
        }

        return info;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        ViewGroup view = client.getView();
        if (action == AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS) {
            if (virtualViewId == View.NO_ID) {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
            } else {
                // For a virtual node the event's source is set to the view plus the virtual id,
                // and the event is sent up through the parent chain.
                final AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                event.setPackageName(view.getContext().getPackageName());
                event.setSource(view, virtualViewId);
                view.requestSendAccessibilityEvent(view, event);
            }
        } else if (action == AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS || action == AccessibilityNodeInfo.ACTION_FOCUS) {
            // Focus actions fail with false, without contacting the host, when the view neither
            // has input focus nor can gain it.
            if (!view.hasFocus() && !view.requestFocus()) {
                return false;
            }
        }

        IAccessibilityNodeProviderHost iAccessibilityNodeProviderHost = client.getAccessibilityNodeProviderHost();
        if (iAccessibilityNodeProviderHost != null) {
            try {
                return iAccessibilityNodeProviderHost.performAction(virtualViewId, action, arguments);
            } catch (RemoteException e) {
                Browser.getInstance().onBrowserProcessGone(e);
            }
        }
        // Reached when there is no host or the remote call failed.
        return false;
    }
}
