/*
 * Backs an Android list with items copied from an array, while subclasses create and fill the row
 * views. setItems refills the stored list and sets a has-data flag. getCount, getItem and
 * getItemId answer from the list only while that flag is set, and getView throws unless it is set.
 * getView builds a row through createView only when no recycled view is passed, then always calls
 * bindView. The context is held weakly, so getView fails once it has been collected.
 */
package com.bradatro.h2mgc.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ContextListAdapter extends BaseAdapter {
    /**
     * Gates every read, which lets a null setItems hide the stored items without discarding them.
     */
    private boolean hasData;
    /**
     * Created on the first non-null setItems, with 40 only as the starting capacity.
     */
    private List items;
    /**
     * A weak reference does not keep the context from being collected; getView throws once it is
     * cleared.
     */
    private WeakReference<Context> contextRef;

    public ContextListAdapter(Context context) {
        contextRef = new WeakReference<>(context);
        hasData = false;
    }

    public abstract View createView(Context context, Object item, ViewGroup parent);

    public abstract void bindView(View itemView, int position, Object item);

    /**
     * A non-null array replaces the items, sets hasData, notifies observers of a change and returns
     * the old items. Null clears hasData and invalidates, so getCount reports 0 while the stored
     * list is kept.
     */
    public final Object[] setItems(Object[] data, boolean runSync) {
        if (data != null) {
            hasData = true;
            if (items == null) {
                items = new ArrayList(40);
            }
            // Copied before clear so the returned array keeps the old contents: with items [a, b]
            // and data [c] it returns [a, b] and keeps [c]. The first call returns an empty array.
            List oldDataList = new ArrayList(items);
            items.clear();
            for (Object itm : data) {
                items.add(itm);
            }
            notifyDataSetChanged();
            return oldDataList.toArray();
        } else {
            hasData = false;
            notifyDataSetInvalidated();
            return null;
        }
    }

    @Override
    public int getCount() {
        if (hasData && items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (hasData && items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (hasData && items != null) {
            // Ids are just positions, so an item's id changes when setItems moves it.
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!hasData || contextRef.get() == null) {
            throw new IllegalStateException("this should only be called when the data is valid");
        } else if (position < 0 || position >= items.size()) {
            throw new IllegalStateException("couldn't get view at this position " + position);
        }
        Object data = items.get(position);
        // if the convert view is null, create a new one
        if (convertView == null) {
            convertView = createView(contextRef.get(), data, parent);
        }
        // Runs for recycled views too, so bindView must overwrite all per-item state a reused view
        // carries.
        bindView(convertView, position, data);
        return convertView;
    }
}
