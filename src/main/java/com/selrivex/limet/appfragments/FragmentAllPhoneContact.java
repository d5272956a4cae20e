/*
 * Lists the device contacts in a searchable, name-sorted list and opens a contact's detail screen
 * on tap. init wires the search box and a settings button that is shown only without contact-read
 * permission; onActivityCreated builds the adapter over contactList and, if permission is granted,
 * streams contacts in through RxJava. A "contactpermission" bus event repeats that setup, and the
 * search box narrows the adapter through its filter.
 */
package com.selrivex.limet.appfragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;

import com.selrivex.limet.BaseActivity;
import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.ContactDetailActivity;
import com.selrivex.limet.R;
import com.selrivex.limet.appadapter.ContactsAdapter;
import com.selrivex.limet.apputils.Contact;
import com.selrivex.limet.apputils.ParseContacts;
import com.selrivex.limet.views.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentAllPhoneContact extends BaseFragment implements EventBus.PookieEventReceiver, TextWatcher, ContactsAdapter.OnContactListItemClick {

    private RecyclerView rvContacts;
    /**
     * Filled by loadContacts and re-sorted after each added contact.
     */
    private List<Contact> contactList = new ArrayList<>();
    private ContactsAdapter contactsAdapter;
    private BaseActivity activity;

    @Override
    public void onStop() {
        super.onStop();
        // Requests a garbage collection whenever the fragment stops.
        System.gc();
    }

    private void init(View view) {
        Button goSettings = view.findViewById(R.id.go_settings);
        activity = (BaseActivity) getActivity();
        // The button is shown only while the read-contacts permission is missing, and leads to the
        // permission screen.
        if (activity.checkForReadContactPermissionTF()) {
            goSettings.setVisibility(View.GONE);
        } else {
            goSettings.setVisibility(View.VISIBLE);
        }
        goSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.openPermissionScreen();
            }
        });

        EditText editText = view.findViewById(R.id.edit_query);
        // The fragment itself is the watcher; only afterTextChanged acts.
        editText.addTextChangedListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // On that event showContact runs again and, if permission is now granted, loads the
        // contacts.
        EventBus.getInstance().subscribe(this, "contactpermission");
        showContact();
    }

    private void showContact() {
        activity = (BaseActivity) getActivity();
        // A new adapter is created on each call, over the same contactList.
        contactsAdapter = new ContactsAdapter(contactList);
        rvContacts = view.findViewById(R.id.list);
        rvContacts.setLayoutManager(new LinearLayoutManager(activity));
        rvContacts.setAdapter(contactsAdapter);
        contactsAdapter.setContactClick(this);
        // Without permission the list stays empty and no query is made.
        if (activity.checkForReadContactPermissionTF()) {
            loadContacts();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.contact, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragallcontact;
    }

    @Override
    public void onEvent(String key, Object data) {
        if (key.equalsIgnoreCase("contactpermission")) {
            showContact();
        }
    }

    private void loadContacts() {
        // fetch runs on a new thread, while results are delivered on the main thread, so
        // contactList and the adapter are only touched there.
        ParseContacts.fetch(baseActivity)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Contact>() {
                    @Override
                    public boolean test(Contact contact) throws Exception {
                        // Drops contacts with no display name, which also keeps the comparator
                        // below from calling compareToIgnoreCase on null.
                        return contact.getDisplayName() != null;
                    }
                })
                .subscribe(new Observer<Contact>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //do nothing
                    }

                    @Override
                    public void onNext(Contact contact) {
                        contactList.add(contact);
                        // The whole list is re-sorted for every contact, ignoring case, so "alice"
                        // sorts before "Bob".
                        Collections.sort(contactList, new Comparator<Contact>() {
                            @Override
                            public int compare(Contact o1, Contact o2) {
                                return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
                            }
                        });
                        if (contactsAdapter != null) {
                            contactsAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure ends the stream, and the contacts that had already arrived
                        // stay listed.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        //do nothing
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Passes the current text to the adapter's filter on each change, using the adapter
        // created in showContact.
        Filter filter = contactsAdapter.getFilter();
        filter.filter(editable);
    }

    @Override
    public void onContactItemClick(long contactId) {
        // The contact id is passed as a long under the "id" extra.
        Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
        intent.putExtra("id", contactId);
        startActivity(intent);
    }
}
