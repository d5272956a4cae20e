package com.selrivex.limet;

import static com.selrivex.limet.DialerTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrivex.limet.appfragments.CallDetailFragment;
import com.selrivex.limet.appfragments.FragmentAction;
import com.selrivex.limet.appfragments.FragmentAllPhoneContact;
import com.selrivex.limet.appfragments.FragmentContactDetail;
import com.selrivex.limet.appfragments.FragmentHistory;
import com.selrivex.limet.flowdb.TableCall;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.views.bottomview.AHBottomNavigation;
import com.selrivex.limet.views.bottomview.AHBottomNavigationViewPager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** History tab and call detail (C1-C5, D7), contacts tab and contact detail (H13, K1-K6). */
@RunWith(RobolectricTestRunner.class)
public class HistoryContactsTest {
    private static final String A = "447700900001", B = "919800000002";

    @Before
    public void setUp() throws Exception {
        DialerTest.freshLaunch();
        Backend.signUp("91983" + (System.nanoTime() % 10000000 + 10000000));
        FakeContacts.install();
        Backend.bindServices();
    }

    /** The launch's provisioning reply belongs to this test, not to the next one. */
    @After
    public void tearDown() throws Exception {
        waitFor("provisioning", () -> !AppConstant.TUNNEL_REQUEST_REQUIRED);
    }

    private static void call(String id, String number, long start, long end, boolean picked) {
        TableCall call = new TableCall();
        call.setId(id);
        call.setNumber(number);
        call.setStartTime(String.valueOf(start));
        call.setEndTime(String.valueOf(end));
        call.setPicked(picked);
        call.save();
    }

    private static void grantContacts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // From here frames come as the clock moves, as on a device: the FAB's pop-in
        // (HomeActivity.showFab) restarts itself without end, which would keep idle() busy.
        ShadowChoreographer.setPaused(true);
        return home;
    }

    /** Lets some time pass on the main thread (frames, layout, posted work). */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        Backend.waitFor(what, () -> {
            settle();
            return condition.getAsBoolean();
        });
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static ListView historyList(HomeActivity home) {
        return find(home, FragmentHistory.class).getView().findViewById(R.id.call_history_list);
    }

    private static CallDetailActivity callDetail(String number) {
        CallDetailActivity detail = Robolectric.buildActivity(CallDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallDetailActivity.class).putExtra(AppConstant.PHONE, number)).setup().get();
        settle();
        return detail;
    }

    /** Long-presses a call entry in the call detail and picks an action. */
    private static void act(CallDetailActivity detail, int row, int action) {
        CallDetailFragment fragment = find(detail, CallDetailFragment.class);
        ListView list = fragment.getView().findViewById(R.id.calldetail);
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, row), row, 0);
        settle();
        FragmentAction dialog = (FragmentAction) fragment.getChildFragmentManager().getFragments().get(0);
        ((ListView) dialog.getDialog().findViewById(R.id.actionlist)).performItemClick(null, action, 0);
        settle();
    }

    // C1, C2, C3: one row per number, newest first; a row opens the number's log; its button calls.
    @Test
    public void historyListsCallsNewestFirst() throws Exception {
        grantContacts();
        FakeContacts.add(1, "Asha Rao", A);
        call("c1", A, 1000, 66000, true);
        call("c2", B, 2000, 2000, false);
        call("c3", A, 3000, 8000, true);
        HomeActivity home = home();
        ((AHBottomNavigation) home.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        ListView list = historyList(home);
        waitFor("history", () -> list.getAdapter().getCount() == 2 && list.isShown());
        View newest = row(list, 0);
        assertEquals("Asha Rao", text(newest, R.id.call_number));
        assertEquals(A, text(newest, R.id.call_time));
        assertEquals("5 sec", text(newest, R.id.call_duration));
        assertEquals(B, text(row(list, 1), R.id.call_number));
        assertEquals("0 sec", text(row(list, 1), R.id.call_duration));
        list.performItemClick(newest, 0, 0);
        assertEquals(A, started(CallDetailActivity.class).getStringExtra(AppConstant.PHONE));
        row(list, 1).findViewById(R.id.callcontact).performClick();
        assertEquals(B, started(InCallActivity.class).getStringExtra("nhumb"));
    }

    // C4, C5: a number's calls newest first; deleting one updates its log and the history tab.
    @Test
    public void deletingCallUpdatesLogAndHistory() throws Exception {
        call("c1", A, 1000, 66000, true);
        call("c2", B, 2000, 2000, false);
        call("c3", A, 3000, 8000, true);
        HomeActivity home = home();
        ((AHBottomNavigation) home.findViewById(R.id.tab_layout)).setCurrentItem(1);
        ListView history = historyList(home);
        waitFor("history", () -> history.getAdapter().getCount() == 2);
        CallDetailActivity detail = callDetail(A);
        ListView log = find(detail, CallDetailFragment.class).getView().findViewById(R.id.calldetail);
        assertEquals(2, log.getAdapter().getCount());
        assertEquals("1 min 5 sec", text(row(log, 1), R.id.detailcall_duration));
        act(detail, 0, 3);
        assertEquals(1, log.getAdapter().getCount());
        assertEquals(1, TableCall.getCallListByNumber(A).size());
        act(detail, 0, 3);
        assertTrue(find(detail, CallDetailFragment.class).getView().findViewById(R.id.empty_view).isShown());
        waitFor("history without " + A, () -> history.getAdapter().getCount() == 1);
        assertEquals(B, text(row(history, 0), R.id.call_time));
    }

    // C5, D7: "Edit before call" puts the number in the dialer and closes the call log.
    @Test
    public void editBeforeCallFillsDialer() throws Exception {
        call("c1", A, 1000, 66000, true);
        HomeActivity home = home();
        ((AHBottomNavigation) home.findViewById(R.id.tab_layout)).setCurrentItem(1);
        CallDetailActivity detail = callDetail(A);
        act(detail, 0, 0);
        assertTrue(detail.isFinishing());
        assertEquals(A, ((EditText) home.findViewById(R.id.dialer_et)).getText().toString());
        assertEquals(0, ((AHBottomNavigationViewPager) home.findViewById(R.id.main_tab_content)).getCurrentItem());
    }

    // H13, K1-K4: contacts come once permission is granted, sorted; search; a contact opens.
    @Test
    public void contactsListedSearchedAndOpened() throws Exception {
        FakeContacts.add(3, "zoe", "447700900011");
        FakeContacts.add(2, "Asha Rao", "919876500001");
        FakeContacts.add(2, "Asha Rao", "919876500002");
        FakeContacts.add(4, "bob", "919812300003");
        HomeActivity home = home();
        View page = find(home, FragmentAllPhoneContact.class).getView();
        assertTrue(page.findViewById(R.id.go_settings).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.go_settings).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        grantContacts();
        home.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView list = page.findViewById(R.id.list);
        waitFor("contacts", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("Asha Rao", name(list, 0));
        assertEquals("919876500001", text(holder(list, 0).itemView, R.id.phone_number));
        assertEquals("bob", name(list, 1));
        assertEquals("zoe", name(list, 2));
        ((EditText) page.findViewById(R.id.edit_query)).setText("ZO");
        waitFor("search by name", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("zoe", name(list, 0));
        ((EditText) page.findViewById(R.id.edit_query)).setText("98123");
        waitFor("search by number", () -> list.getAdapter().getItemCount() == 1 && name(list, 0).equals("bob"));
        holder(list, 0).itemView.findViewById(R.id.contact_parent).performClick();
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
        assertEquals("Name         :    Asha Rao", text(page.getView(), R.id.profile_name));
        ListView numbers = page.getView().findViewById(R.id.list);
        assertEquals(2, numbers.getAdapter().getCount());
        View second = row(numbers, 1);
        assertEquals("Mobile", text(second, R.id.label));
        numbers.performItemClick(second, 1, 0);
        assertEquals("919876500002", started(InCallActivity.class).getStringExtra("nhumb"));
        numbers.getOnItemLongClickListener().onItemLongClick(numbers, second, 1, 0);
        settle();
        FragmentAction action = (FragmentAction) page.getChildFragmentManager().getFragments().get(0);
        assertEquals(2, ((ListView) action.getDialog().findViewById(R.id.actionlist)).getAdapter().getCount());
    }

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
