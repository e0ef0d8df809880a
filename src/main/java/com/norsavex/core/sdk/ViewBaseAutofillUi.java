package com.norsavex.core.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavex.core.shared.IViewBaseHost;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Displays autofill suggestions popup.
 */
class ViewBaseAutofillUi extends RelativeLayout {
    /**
     * Minimum width of popup.
     */
    private static final int MIN_WIDTH = 100;

    /**
     * Id of the top view.
     */
    private static final int TOP_VIEW_ID = 1;

    /**
     * Id of the bottom view.
     */
    private static final int BOTTOM_VIEW_ID = 2;

    /**
     * Height of each suggestion item in points.
     */
    private static final int ITEM_HEIGHT = 44;

    /**
     * View at the top of layout. Moves parent view by the height specified for that view so popup can be displayed below.
     */
    private final View topAnchor;

    /**
     * View at the bottom of layout. Sizes its width and height according to HTML element size.
     */
    private final View bottomAnchor;

    private final ListView list;

    /**
     * List layout that contains list with border and background.
     */
    private final FrameLayout listContainer;

    private IViewBaseHost host;
    /**
     * Id of the request that is showing. Every cancel, delete and accept sends it so the core can
     * match the response.
     */
    private long requestId;
    /**
     * If {@code true}, popup should be displayed above specified coordinates because there is not enough space below them.
     */
    private boolean showAbove;

    /**
     * Creates a new instance of the class.
     *
     * @param context         current context.
     * @param inputMethodHost proxy to pass entered data back to core.
     */
    public ViewBaseAutofillUi(Context context, IViewBaseHost inputMethodHost) {
        this(context);

        // With the one-argument constructor host stays null, and cancel, delete and accept do
        // nothing.
        this.host = inputMethodHost;
    }

    public ViewBaseAutofillUi(Context context) {
        super(context);

        topAnchor = new View(context);
        addView(topAnchor);
        // The fixed ids let the RelativeLayout rules in showSuggestions refer to both anchors.
        topAnchor.setId(TOP_VIEW_ID);

        bottomAnchor = new View(context);
        addView(bottomAnchor);
        bottomAnchor.setId(BOTTOM_VIEW_ID);

        listContainer = new FrameLayout(context);
        listContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        listContainer.setBackgroundColor(Color.LTGRAY);
        // The 1-pixel padding over the light gray background draws a border around the white list.
        listContainer.setPadding(1, 1, 1, 1);

        list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        // A click accepts using the suggestion's own id and hides the popup first.
        list.setOnItemClickListener((itemParent, view, position, id) -> {
            AutofillSuggestion suggestion = (AutofillSuggestion) itemParent.getItemAtPosition(position);
            if (suggestion != null) {
                hide();
                acceptSuggestion(suggestion.getId());
            }
        });
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setSelector(android.R.color.holo_orange_dark);

        listContainer.addView(list);

        addView(listContainer);
        // Starts hidden. The dispatch methods ignore all input until showSuggestions makes it
        // visible.
        setVisibility(View.GONE);
    }

    /**
     * Moves selection up if possible, cancels selection otherwise.
     *
     * @param event The input event.
     */
    private void moveSelectionUp(KeyEvent event) {
        // The list moves on key up, because dispatchKeyEvent swallows the arrow ACTION_DOWN. With
        // the popup above the field, the first Up selects the last row, the one nearest the field.
        // With it below, Up from the first row cancels and closes. Otherwise a down/up pair is
        // replayed into the list.
        int position = list.getSelectedItemPosition();
        if (position == ListView.INVALID_POSITION && showAbove) {
            list.setSelection(list.getAdapter().getCount() - 1);
        } else if (position == 0 && !showAbove) {
            cancelAutofill();
            hide();
        } else {
            list.onKeyDown(event.getKeyCode(), KeyEvent.changeAction(event, KeyEvent.ACTION_DOWN));
            list.onKeyUp(event.getKeyCode(), event);
        }
    }

    /**
     * Moves selection down if possible, cancels selection otherwise.
     *
     * @param event The input event.
     */
    private void moveSelectionDown(KeyEvent event) {
        // Mirror of moveSelectionUp. Down selects the first row when the popup is below the field,
        // and cancels from the last row when it is above.
        int position = list.getSelectedItemPosition();
        if (position == ListView.INVALID_POSITION && !showAbove) {
            list.setSelection(0);
        } else if (position == list.getAdapter().getCount() - 1 && showAbove) {
            cancelAutofill();
            hide();
        } else {
            list.onKeyDown(event.getKeyCode(), KeyEvent.changeAction(event, KeyEvent.ACTION_DOWN));
            list.onKeyUp(event.getKeyCode(), event);
        }
    }

    /**
     * Cancels autofill.
     */
    private void cancelAutofill() {
        if (host == null) {
            return;
        }

        try {
            host.cancelAutofill(requestId);
        } catch (RemoteException e) {
            Browser.getInstance().onBrowserProcessGone(e);
        }
    }

    /**
     * Deletes selected suggestion.
     *
     * @param position index of suggestion to delete.
     */
    private void deleteSuggestion(int position) {
        if (host == null) {
            return;
        }

        try {
            host.deleteAutofillSuggestion(requestId, position);
        } catch (RemoteException e) {
            Browser.getInstance().onBrowserProcessGone(e);
        }
    }

    /**
     * Accepts selected suggestion.
     *
     * @param suggestionId id of the selected suggestion.
     */
    private void acceptSuggestion(int suggestionId) {
        if (host == null) {
            return;
        }

        try {
            host.acceptAutofillSuggestion(requestId, suggestionId);
        } catch (RemoteException e) {
            Browser.getInstance().onBrowserProcessGone(e);
        }
    }

    /**
     * Shows autofill suggestions popup.
     *
     * @param requestId         request id from core.
     * @param x                 left position of HTML element of selected field.
     * @param y                 top position of HTML element of selected field.
     * @param width             width of HTML element of selected field.
     * @param height            height of HTML element of selected field.
     * @param isRTL             {@code true} if UI layout direction should be right-to-left.
     * @param numberOfItems     number of items in {@code suggestions} array.
     * @param suggestions       array of suggestions values.
     * @param identifierOfItems identifiers of suggestions.
     */
    public void showSuggestions(long requestId, float x, float y, float width, float height, boolean isRTL, int numberOfItems, String[] suggestions, int[] identifierOfItems) {
        this.requestId = requestId;
        // numberOfItems must not exceed the length of suggestions or identifierOfItems.
        AutofillSuggestion[] items = new AutofillSuggestion[numberOfItems];
        for (int i = 0; i < numberOfItems; i++) {
            items[i] = new AutofillSuggestion(suggestions[i], identifierOfItems[i]);
        }

        // The popup flips above when the space under the field is too small. Example: parent
        // height 720, y 600, height 40 leaves 80, and 3 items need 132, so showAbove is true.
        showAbove = (int) (((View) getParent()).getHeight() - (y + height)) < numberOfItems * ITEM_HEIGHT;
        int dropDownAnchorId = showAbove ? ABOVE : BELOW;
        // Example: a field 60 wide gets a popup 100 wide.
        int popupWidth = Math.max((int) width, MIN_WIDTH);

        // topAnchor is an empty spacer y high and shifted x to the right, so bottomAnchor starts
        // at the field's top-left corner.
        LayoutParams params = new LayoutParams(popupWidth, (int) y);
        params.leftMargin = (int) x;
        topAnchor.setLayoutParams(params);

        // bottomAnchor covers the field's rectangle, and the list is placed above or below it.
        params = new LayoutParams(popupWidth, (int) height);
        params.addRule(BELOW, TOP_VIEW_ID);
        params.addRule(ALIGN_LEFT, TOP_VIEW_ID);
        bottomAnchor.setLayoutParams(params);

        params = new LayoutParams(popupWidth, LayoutParams.WRAP_CONTENT);
        params.addRule(dropDownAnchorId, BOTTOM_VIEW_ID);
        params.addRule(ALIGN_LEFT, BOTTOM_VIEW_ID);
        listContainer.setLayoutParams(params);

        list.setLayoutDirection(isRTL ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_INHERIT);
        list.setDividerHeight(1);
        list.setAdapter(new AutofillSuggestionArrayAdapter(getContext(), items));

        setVisibility(View.VISIBLE);
    }

    /**
     * Hides autofill popup.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * @hide
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // While hidden, touch and motion events return false so they reach views underneath.
        if (getVisibility() != View.VISIBLE) {
            return false;
        }

        return super.dispatchGenericMotionEvent(event);
    }

    /**
     * @hide
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getVisibility() != View.VISIBLE) {
            return false;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Dispatch to subviews.
     *
     * @hide
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (getVisibility() != View.VISIBLE) {
            return false;
        }

        // Back, Enter and Forward-delete act on key down and swallow their key up. The arrows do
        // the reverse: key down is swallowed and the move happens on key up.
        switch (event.getAction()) {
            case KeyEvent.ACTION_UP:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_FORWARD_DEL:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        moveSelectionUp(event);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        moveSelectionDown(event);
                        return true;
                    default:
                        return list.onKeyUp(event.getKeyCode(), event);
                }
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        hide();
                        cancelAutofill();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER: {
                        int position = list.getSelectedItemPosition();
                        if (position != ListView.INVALID_POSITION) {
                            hide();
                            acceptSuggestion(((AutofillSuggestion) list.getItemAtPosition(position)).getId());
                        }
                        return true;
                    }
                    case KeyEvent.KEYCODE_FORWARD_DEL: {
                        int position = list.getSelectedItemPosition();
                        if (position != ListView.INVALID_POSITION) {
                            // Deleting leaves the popup open.
                            deleteSuggestion(position);
                        }
                        return true;
                    }
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return true;
                    default:
                        // In touch mode the list has no selection, so it takes focus first for the
                        // key to move it.
                        if (list.isInTouchMode()) {
                            list.requestFocusFromTouch();
                        }

                        return list.onKeyDown(event.getKeyCode(), event);
                }
        }

        // Actions other than up and down, such as ACTION_MULTIPLE, are not handled.
        return false;
    }

    private static class AutofillSuggestion {
        private final String value;
        private final int id;

        public AutofillSuggestion(String value, int id) {
            this.value = value;
            this.id = id;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows toString as the row text, so this must stay the plain value.
            return value;
        }

        public int getId() {
            return this.id;
        }
    }

    /**
     * Array adapter to force text color.
     */
    private static class AutofillSuggestionArrayAdapter extends ArrayAdapter<AutofillSuggestion> {
        AutofillSuggestionArrayAdapter(Context context, AutofillSuggestion[] items) {
            // Copying into an ArrayList keeps the adapter's list resizable. A list from
            // Arrays.asList alone is fixed-size, so add and remove would throw.
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(Arrays.asList(items)));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView text = view.findViewById(android.R.id.text1);
            // Black text to match the white list background set in the constructor.
            text.setTextColor(Color.BLACK);

            return view;
        }
    }
}
