/*
 * Robolectric tests for a logged-in user's history tab, a number's call log, the contacts tab and
 * a contact's detail screen, checking the text rows show and which activity or action dialog each
 * tap leads to. history() saves three calls, builds Home through open() and switches to the
 * history tab; open() stores the activity in the shared home field that later steps read. Rows are
 * read by asking each adapter for a freshly built view (row, holder) rather than from laid-out
 * children. Contacts appear only after READ_CONTACTS is granted, either before Home is built or
 * through onRequestPermissionsResult.
 */
package com.selrivex.limet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selrivex.limet.appfragments.CallDetailFragment;
import com.selrivex.limet.appfragments.FragmentAction;
import com.selrivex.limet.appfragments.FragmentAllPhoneContact;
import com.selrivex.limet.appfragments.FragmentContactDetail;
import com.selrivex.limet.appfragments.FragmentHistory;
import com.selrivex.limet.flowdb.TableCall;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.views.bottomview.AHBottomNavigation;
import com.selrivex.limet.views.bottomview.AHBottomNavigationViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** History tab and call detail (C1-C5, D7), contacts tab and contact detail (H13, K1-K6). */
@RunWith(RobolectricTestRunner.class)
public class HistoryContactsTest extends LoggedInTest {
    /**
     * Two destination numbers: A gets two calls in the seeded history and B one, so history
     * collapses three calls into two rows.
     */
    private static final String A = "447700900001", B = "919800000002";
    /**
     * Set only by open(); every step that reads it runs after open() or history().
     */
    private HomeActivity home;

    /** Home on the history tab, after calls to A (1 min 5 s), B (unanswered), A again (5 s). */
    private ListView history() throws Exception {
        // Each entry is number, start ms, end ms, picked. Durations are end minus start: 66000 -
        // 1000 = 65000 ms shows as "1 min 5 sec", 8000 - 3000 = 5000 ms as "5 sec", and B's equal
        // times as "0 sec".
        String[][] calls = {{A, "1000", "66000", "true"}, {B, "2000", "2000", "false"}, {A, "3000", "8000", "true"}};
        for (String[] c : calls) {
            TableCall call = new TableCall();
            // The start times differ, so prefixing them gives each call its own id.
            call.setId("call" + c[1]);
            call.setNumber(c[0]);
            call.setStartTime(c[1]);
            call.setEndTime(c[2]);
            call.setPicked(Boolean.parseBoolean(c[3]));
            call.save();
        }
        // The calls are saved before Home is built, so they are already in the table when the
        // history tab loads.
        open();
        ((AHBottomNavigation) home.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        ListView list = find(home, FragmentHistory.class).getView().findViewById(R.id.call_history_list);
        // Three calls but one row per number, hence two rows; waitFor polls until both are there
        // and the list is on screen.
        waitFor("history", () -> list.getAdapter().getCount() == 2 && list.isShown());
        return list;
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist on return.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // From here frames come as the clock moves, as on a device: the FAB's pop-in
        // (HomeActivity.showFab) restarts itself without end, which would keep idle() busy.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Grants on the application's shadow; the contacts test calls this only after checking the
     * screen shown without permission.
     */
    private static void grantContacts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /**
     * Passing no convertView makes the adapter inflate and bind a new row from its current data
     * each time, even if the ListView has not laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Long-presses a row and picks an action of the dialog that opens in the fragment. */
    private static void act(Fragment fragment, ListView list, int row, int action) {
        // Fires the long-press listener directly with a freshly built row; the id argument is
        // unused here, so 0 is passed.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, row), row, 0);
        settle();
        // Assumes the action dialog is the fragment's only child fragment.
        FragmentAction dialog = (FragmentAction) fragment.getChildFragmentManager().getFragments().get(0);
        ListView actions = dialog.getDialog().findViewById(R.id.actionlist);
        // The call log's dialog has four actions and the other lists' dialogs two, which also
        // checks that the right dialog opened.
        assertEquals(fragment instanceof CallDetailFragment ? 4 : 2, actions.getAdapter().getCount());
        actions.performItemClick(null, action, 0);
        settle();
    }

    // C1, C2, C3: one row per number, newest first; a row opens the number's log; its button calls.
    @Test
    public void historyListsCallsNewestFirst() throws Exception {
        grantContacts();
        // With a contact for A, A's row shows the name in call_number and the number in call_time;
        // B has none and shows its raw number.
        FakeContacts.add(1, "Asha Rao", A);
        ListView list = history();
        View newest = row(list, 0);
        assertEquals("Asha Rao", text(newest, R.id.call_number));
        assertEquals(A, text(newest, R.id.call_time));
        // Row 0 is A's newest call (start 3000), so its 5 s shows, not the longer first call.
        assertEquals("5 sec", text(newest, R.id.call_duration));
        assertEquals(B, text(row(list, 1), R.id.call_number));
        assertEquals("0 sec", text(row(list, 1), R.id.call_duration));
        list.performItemClick(newest, 0, 0);
        assertEquals(A, started(CallDetailActivity.class).getStringExtra(AppConstant.PHONE));
        row(list, 1).findViewById(R.id.callcontact).performClick();
        // InCallActivity receives the number under the "nhumb" extra.
        assertEquals(B, started(InCallActivity.class).getStringExtra("nhumb"));
    }

    // C4, C5, D7: a number's calls newest first; delete updates its log and the history tab;
    // "Edit before call" puts the number in the dialer and closes the log.
    @Test
    public void callLogDeleteAndEdit() throws Exception {
        ListView history = history();
        // Opens A's log directly while home stays alive, so the history tab's reaction to a delete
        // can be watched.
        CallDetailActivity detail = Robolectric.buildActivity(CallDetailActivity.class, new Intent(home, CallDetailActivity.class)
                .putExtra(AppConstant.PHONE, A)).setup().get();
        settle();
        CallDetailFragment fragment = find(detail, CallDetailFragment.class);
        ListView log = fragment.getView().findViewById(R.id.calldetail);
        assertEquals(2, log.getAdapter().getCount());
        // Row 1 is the older call: 66000 - 1000 ms gives "1 min 5 sec".
        assertEquals("1 min 5 sec", text(row(log, 1), R.id.detailcall_duration));
        // Action 3 on row 0 deletes A's 5-second call.
        act(fragment, log, 0, 3);
        assertEquals(1, log.getAdapter().getCount());
        assertEquals("1 min 5 sec", text(row(log, 0), R.id.detailcall_duration));
        // A's only call now starts at 1000, older than B's at 2000, so B moves to the top of
        // history.
        waitFor("history of one A call", () -> text(row(history, 0), R.id.call_time).equals(B));
        // Action 0 is "Edit before call": the number goes to Home's dialer field and this log
        // finishes.
        act(fragment, log, 0, 0);
        assertTrue(detail.isFinishing());
        assertEquals(A, text(home.getWindow().getDecorView(), R.id.dialer_et));
        assertEquals(0, ((AHBottomNavigationViewPager) home.findViewById(R.id.main_tab_content)).getCurrentItem());
    }

    // H13, K1-K4: contacts come once permission is granted, sorted; search; a contact opens.
    @Test
    public void contactsListedSearchedAndOpened() throws Exception {
        // Four rows give three contacts, since id 2 has two numbers; they are added out of order
        // to show the list sorting them.
        FakeContacts.add(3, "zoe", "447700900011");
        FakeContacts.add(2, "Asha Rao", "919876500001");
        FakeContacts.add(2, "Asha Rao", "919876500002");
        FakeContacts.add(4, "bob", "919812300003");
        // No permission yet, so the page offers the go_settings button instead of contacts.
        open();
        View page = find(home, FragmentAllPhoneContact.class).getView();
        page.findViewById(R.id.go_settings).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        grantContacts();
        // Delivers a granted result the way the system would after a permission prompt.
        home.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView list = page.findViewById(R.id.list);
        waitFor("contacts", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("Asha Rao", name(list, 0));
        // Contact 2's row shows its first number.
        assertEquals("919876500001", text(holder(list, 0).itemView, R.id.phone_number));
        assertEquals("bob", name(list, 1));
        assertEquals("zoe", name(list, 2));
        ((EditText) page.findViewById(R.id.edit_query)).setText("ZO");
        // Upper-case "ZO" still finds "zoe", so the name search ignores case.
        waitFor("search by name", () -> list.getAdapter().getItemCount() == 1 && name(list, 0).equals("zoe"));
        ((EditText) page.findViewById(R.id.edit_query)).setText("98123");
        // "98123" sits inside bob's number 919812300003, so a partial number also matches.
        waitFor("search by number", () -> list.getAdapter().getItemCount() == 1 && name(list, 0).equals("bob"));
        holder(list, 0).itemView.findViewById(R.id.contact_parent).performClick();
        // The contact's id travels as the long extra "id"; bob is id 4.
        assertEquals(4L, started(ContactDetailActivity.class).getLongExtra("id", 0));
    }

    // K5, K6: a contact's name and numbers; tap calls, long press offers edit and call only.
    @Test
    public void contactDetailShowsAndCallsNumbers() {
        grantContacts();
        FakeContacts.add(2, "Asha Rao", "919876500001");
        FakeContacts.add(2, "Asha Rao", "919876500002");
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class).putExtra("id", 2L)).setup().get();
        settle();
        assertEquals("Asha Rao", text(detail.getWindow().getDecorView(), R.id.name));
        FragmentContactDetail page = find(detail, FragmentContactDetail.class);
        // The profile label pads "Name" with spaces before the value.
        assertEquals("Name         :    Asha Rao", text(page.getView(), R.id.profile_name));
        ListView numbers = page.getView().findViewById(R.id.list);
        assertEquals(2, numbers.getAdapter().getCount());
        View second = row(numbers, 1);
        assertEquals("Mobile", text(second, R.id.label));
        numbers.performItemClick(second, 1, 0);
        assertEquals("919876500002", started(InCallActivity.class).getStringExtra("nhumb"));
        // Long-press on the second number and pick action 1, which calls it, as the tap did.
        act(page, numbers, 1, 1);
        assertEquals("919876500002", started(InCallActivity.class).getStringExtra("nhumb"));
    }

    /**
     * Creates and binds a new holder for one position; view type 0 is passed, so all rows are
     * built with that type, and the cast is unchecked because getAdapter returns a wildcard type.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String name(RecyclerView list, int position) {
        return text(holder(list, position).itemView, R.id.display_name);
    }
}
