/*
 * RecyclerView version of the list base adapter. It holds the item list and a search copy,
 * inflates the subclass layout into holders built by getViewHolder, and binds each item through
 * onLayoutBind. The text watcher rebuilds eArrayList from cloneArray after every edit.
 */
package com.selrivex.limet.appadapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrivex.limet.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseRecycleAdapter<T extends RecyclerView.ViewHolder,P> extends RecyclerView.Adapter<T> implements TextWatcher {
    protected List<P> eArrayList;
    protected List<P> cloneArray = new ArrayList<>();
    protected BaseActivity baseActivity;
    TextView searchTextView;
    private int maxIndex = 0;

    public BaseRecycleAdapter(BaseActivity baseActivity){
        this.baseActivity = baseActivity;
    }

    @Override
    public T onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent and attachToRoot set to false gives the row its layout params
        // from the RecyclerView without adding it to the parent here.
        return getViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(),viewGroup,false),i);
    }

    @Override
    public void onBindViewHolder(T viewHolder, int i) {
        // When no list is set the holder is left unbound, and getItemCount reports zero in that
        // case.
        if(eArrayList != null){
            onLayoutBind(viewHolder,eArrayList.get(i));
        }
        if (maxIndex > getItemCount()) {
            maxIndex = 0;
        }
        if (i > maxIndex) {
            maxIndex = i;
        }
    }

    public abstract T getViewHolder(View view , int i);
    public abstract void onLayoutBind(T viewHolder,P item);
    public abstract int getLayoutId();

    public void removeList() {
        // Empties the list in place but does not notify the view or touch cloneArray, so a later
        // empty search brings the old items back.
        if(eArrayList!=null)
            eArrayList.clear();
    }

    /**
     * The items also replace cloneArray, the set the search filter restores from.
     */
    public void setList(List<P> eArrayList) {
        // The list is held by reference, so filtering clears and refills the caller's list.
        this.eArrayList = eArrayList;
        if (this.eArrayList != null && cloneArray != null) {
            cloneArray.clear();
            cloneArray.addAll(this.eArrayList);
        }
        notifyDataSetChanged();
    }

    public void addList(List<P> eArrayList) {
        if (eArrayList == null) return;
        if (this.eArrayList == null) {
            this.eArrayList = new ArrayList<>();
        }
        this.eArrayList.addAll(eArrayList);
        cloneArray.addAll(eArrayList);
        notifyDataSetChanged();
    }

    public List<P> getList() {
        return eArrayList;
    }

    /**
     * Only eArrayList changes here. cloneArray keeps the old set, so the next search edit undoes
     * this addition.
     */
    public void add(P e) {
        eArrayList.add(e);
        notifyDataSetChanged();
    }

    public void add(int index, P e) {
        eArrayList.add(index, e);
        notifyDataSetChanged();
    }

    public void remove(P e) {
        eArrayList.remove(e);
        notifyDataSetChanged();
    }

    public void setSearchTextView(TextView textView) {
        this.searchTextView = textView;
        this.searchTextView.addTextChangedListener(this);
    }

    @Override
    public int getItemCount() {
        return eArrayList == null ? 0 : eArrayList.size();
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
     * Empty text restores all of cloneArray. Otherwise an item is kept only when its equals
     * returns true for the lowercased text.
     */
    private void filter(String s) {
        s = s.toLowerCase(Locale.getDefault());
        eArrayList.clear();
        if (s.length() == 0) {
            this.eArrayList.addAll(cloneArray);
        } else {
            for (P t : cloneArray) {
                if (t.equals(s)) {
                    this.eArrayList.add(t);
                }
            }
        }
        notifyDataSetChanged();
    }


}
