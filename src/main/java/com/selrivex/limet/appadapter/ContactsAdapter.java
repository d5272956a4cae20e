/*
 * Shows contacts in a RecyclerView with each name, its capital initial and its first phone number,
 * and filters them by name or number through Android's Filter. contactList is what is shown and
 * cloneList is the full set; both start as the same list. Each filter pass replaces contactList
 * with a new list or with cloneList. A tap reports the contact's id to the listener set with
 * setContactClick.
 */
package com.selrivex.limet.appadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivex.limet.R;
import com.selrivex.limet.apputils.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> implements Filterable {

    private List<Contact> contactList;
    /**
     * The full set that every filter pass searches, so each query starts from all contacts and not
     * from the previous result.
     */
    private List<Contact> cloneList;
    private ValueFilter valueFilter;

    private OnContactListItemClick onContactListItemClick;

    public ContactsAdapter(List<Contact> contactList) {
        this.contactList = contactList;
        this.cloneList = contactList;
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_contacts, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        Contact contact = contactList.get(position);
        final String displayName = contact.getDisplayName();
        final long contactId = contact.getId();

        holder.tvContactName.setText(displayName);
        // displayName must have at least one character, or charAt(0) throws.
        holder.tvInitial.setText(String.valueOf(displayName.charAt(0)).toUpperCase());
        if (contact.getPhoneNumbers().size()>0) {
            String phoneNumber = contact.getPhoneNumbers().get(0).replaceAll("\\s+", "");
            // Hides the number when, after whitespace is stripped, it equals the name, as for a
            // contact saved only under its number. For example, name "12 34" and number "1234"
            // both become "1234", so only the name is shown.
            if (!phoneNumber.equals(contact.getDisplayName().replaceAll("\\s+", ""))) {
                holder.tvNumber.setVisibility(View.VISIBLE);
                holder.tvNumber.setText(phoneNumber);
            }else {
                holder.tvNumber.setVisibility(View.GONE);
            }
        } else {
            holder.tvNumber.setVisibility(View.GONE);
        }

        // Set click listener
        holder.contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setContactClick must be called before any row is tapped, because the listener is
                // used without a null check.
                onContactListItemClick.onContactItemClick(contactId);
            }
        });
    }

    @Override
    public int getItemCount() {
        // contactList must be non-null; a null list passed to the constructor throws here.
        return contactList.size();
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    /**
     * View Holder Class
     * */
    class ContactViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView tvContactName, tvNumber, tvInitial;
        LinearLayout contact;

        ContactViewHolder(View contactView) {
            super(contactView);
            this.mView = contactView;
            this.tvContactName = contactView.findViewById(R.id.display_name);
            this.tvNumber = contactView.findViewById(R.id.phone_number);
            this.tvInitial = contactView.findViewById(R.id.contact_image_text);
            this.contact = contactView.findViewById(R.id.contact_parent);
        }
    }

    /**
     * Value Filter
     * */
    private class ValueFilter extends Filter {
        /**
         * Android's Filter runs this off the main thread. It only reads cloneList and builds a new
         * list, and contactList is not touched until publishResults. For example, query "an"
         * matches "Anna" by name, and query "12" matches a contact whose second number contains
         * "12"; that contact is added once.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Name matching ignores case; number matching is a plain substring test. A contact is
            // added once, for its name or for its first matching number.
            if (constraint != null && constraint.length() > 0) {
                List<Contact> filterList = new ArrayList<>();
                for (int i = 0; i < cloneList.size(); i++) {
                    Contact contact = cloneList.get(i);
                    if (contact.getDisplayName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterList.add(contact);
                        continue;
                    }

                    for (String number : contact.getPhoneNumbers()) {
                        if (number.contains(constraint.toString())) {
                            filterList.add(contact);
                            break;
                        }
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = cloneList.size();
                results.values = cloneList;
            }
            return results;
        }

        /**
         * Runs on the main thread. The cast holds because performFiltering always stores a List of
         * Contact.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            contactList = (List<Contact>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Listener of Click
     * */
    public void setContactClick(OnContactListItemClick onContactListItemClick) {
        this.onContactListItemClick = onContactListItemClick;
    }

    public interface OnContactListItemClick {
        void onContactItemClick(long contactId);
    }
}
