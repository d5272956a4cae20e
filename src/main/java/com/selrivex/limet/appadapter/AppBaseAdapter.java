/*
 * Base for ListView adapters that hold a list of items plus a search copy, and that can fetch the
 * next page when the last row is shown. Subclasses supply a layout and fill each inflated row.
 * setList and addList keep eArrayList and cloneArray in step, while the text watcher rebuilds
 * eArrayList from cloneArray after each edit. A LimeRequest set with setRequest is reused for
 * every page, and its start offset is advanced with addFrom before each execute.
 */
package com.selrivex.limet.appadapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.network.LimeRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AppBaseAdapter<T> extends BaseAdapter implements TextWatcher {
    protected List<T> eArrayList;
    protected List<T> cloneArray = new ArrayList<>();
    protected BaseActivity baseActivity;
    TextView searchTextView;
    private LimeRequest request;
    /**
     * Highest row position drawn so far. Paging fires only when this value rises to the last row,
     * so scrolling back up does not fetch again.
     */
    private int maxIndex = 0;

    public AppBaseAdapter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return eArrayList == null ? 0 : eArrayList.size();
    }


    public abstract int getLayoutId();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and the recycled convertView is not used.
        convertView = LayoutInflater.from(this.baseActivity).inflate(getLayoutId(), null);
        getConvertView(convertView, position);
        // If the list has shrunk below the recorded maximum, tracking restarts from zero so the
        // last row can trigger a load again.
        if (maxIndex > getCount()) {
            maxIndex = 0;
        }
        if (position > maxIndex) {
            maxIndex = position;
            if (maxIndex == getCount() - 1 && request != null) {
                baseActivity.showProgress();

                // The next page starts at the current item count. With 20 items the last row is
                // position 19, limit becomes 19, and addFrom receives 20.
                int limit = getCount() - 1;
                if (limit < 0) limit = 0;
                request.addFrom(++limit);
                request.execute();

            }
        }
        return convertView;
    }

    public void setRequest(LimeRequest request) {
        this.request = request;
    }

    public LimeRequest getRequest() {
        return request;
    }

    public abstract void getConvertView(View convertView, int position);

    /**
     * The items also replace cloneArray, which is the set the search filter restores from.
     */
    public void setList(List<T> eArrayList) {
        // The list is held by reference, so the filter's clear and add calls also change the
        // caller's list.
        this.eArrayList = eArrayList;
        if (this.eArrayList != null && cloneArray != null) {
            cloneArray.clear();
            cloneArray.addAll(this.eArrayList);
        }
        notifyDataSetChanged();
    }

    public void addList(List<T> eArrayList) {
        if (eArrayList == null) return;
        if (this.eArrayList == null) {
            this.eArrayList = new ArrayList<>();
        }
        this.eArrayList.addAll(eArrayList);
        cloneArray.addAll(eArrayList);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return eArrayList;
    }

    /**
     * add and remove change only eArrayList and leave cloneArray as it was, so the next search
     * edit drops added items and brings back removed ones.
     */
    public void add(T e) {
        eArrayList.add(e);
        notifyDataSetChanged();
    }

    public void add(int index, T e) {
        eArrayList.add(index, e);
        notifyDataSetChanged();
    }

    public void remove(T e) {
        eArrayList.remove(e);
        notifyDataSetChanged();
    }

    public void setSearchTextView(TextView textView) {
        this.searchTextView = textView;
        this.searchTextView.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        filter(s.toString());
    }

    /**
     * eArrayList must be non-null because it is cleared first. Empty text restores every item from
     * cloneArray. Otherwise only items whose equals accepts the lowercased text are kept, so for
     * input "Ab" the comparison is made with "ab".
     */
    private void filter(String s) {
        s = s.toLowerCase(Locale.getDefault());
        eArrayList.clear();
        if (s.length() == 0) {
            this.eArrayList.addAll(cloneArray);
        } else {
            for (T t : cloneArray) {
                if (t.equals(s)) {
                    this.eArrayList.add(t);
                }
            }
        }
        notifyDataSetChanged();
    }


}
