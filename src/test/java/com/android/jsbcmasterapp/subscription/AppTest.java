/*
 * Drives the app end to end under Robolectric. Each test starts the BackendStub HTTP server on the
 * port in server_url, launches the launcher activity and then acts through views, keyboard actions
 * and local broadcasts. settle is the sync point after every action: it drains the main looper,
 * waits until the single request executor has finished what was queued, then drains again so
 * listener results land. Network state is switched by swapping the active NetworkInfo of the
 * shadow ConnectivityManager. Assertions read row texts from list children, the visibility of
 * named views and the latest toast.
 */
package com.android.jsbcmasterapp.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/**
 * The app's jobs, run as a user would: from the launcher activity, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The connected NetworkInfo captured on the first setOnline call. It is kept static so that
     * going online again restores it after it was replaced with null.
     */
    private static NetworkInfo network;

    /**
     * BackendStub.start returns at once if the server already runs, so repeated calls share one
     * server. Taking the port from server_url makes the app and the server agree.
     */
    static Activity start() throws Exception {
        BackendStub.start(new URL(Res.getString("server_url")).getPort());
        Context app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * The intent must name an explicit component. setup drives the activity to resumed, and settle
     * then lets the requests started in onCreate finish.
     */
    private static Activity open(Intent intent) throws Exception {
        Activity started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return started;
    }

    /**
     * Searches for word on the all-channels screen and opens the search screen that it starts.
     */
    private static Activity openSearch(String word) throws Exception {
        Activity main = start();
        search(main, word);
        // getNextStartedActivity consumes the intent that the search started; it is null if
        // nothing was started.
        return open(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Runs what is posted to the main thread, waits for the requests that made and runs what they posted.
     */
    private static void settle() throws Exception {
        // This runs what is already posted, which may queue requests on the executor.
        shadowOf(Looper.getMainLooper()).idle();
        // The executor has one thread, so this empty task runs only after every earlier request
        // has ended, and each request posts its result before it ends. get blocks until then.
        LocalMatrixBiz.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        // Advances the clock 100 ms and runs the posted listener results, plus anything scheduled
        // within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Captured only once, while the default network is still active.
        if (network == null) {
            network = manager.getActiveNetworkInfo();
        }
        // A null active network makes NetTools report 0.
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
    }

    /**
     * The generic return type lets callers assign the result to any View subtype without a cast.
     * The result is null if the id is not in the layout.
     */
    private static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(Res.getWidgetID(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Only children that are currently laid out are read, and each must be a TextView. An empty
     * list gives an empty result.
     */
    private static List<String> rows(Activity activity, String id) {
        ViewGroup list = view(activity, id);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    private static void assertShown(Activity activity, boolean shown, String... ids) {
        for (String id : ids) {
            // The id is the assertion message, so a failure names the view. INVISIBLE matches
            // neither expected value.
            assertEquals(id, shown ? View.VISIBLE : View.GONE, view(activity, id).getVisibility());
        }
    }

    /**
     * Types text into the focused search box and presses the keyboard's search key.
     */
    private static void search(Activity activity, String text) throws Exception {
        EditText et_search = view(activity, "et_search");
        et_search.setText(text);
        et_search.requestFocus();
        // This simulates the keyboard's search key on the box.
        et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /**
     * The action string with an int "action" extra is the broadcast the tests send.
     * LocalBroadcastManager delivers it through the main looper, so settle both delivers it and
     * waits for any request it triggers.
     */
    private static void broadcast(Activity activity, int action) throws Exception {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", action));
        settle();
    }

    private static void assertChannelsLoaded(Activity activity) {
        assertShown(activity, true, "left_listview", "right_recyclerView");
        assertShown(activity, false, "ll_no_net", "ll_no_data");
        // The expected names must match the data BackendStub serves; the right list holds the
        // publishers of the channel at index 0.
        assertEquals(asList("新闻", "体育", "财经"), rows(activity, "left_listview"));
        assertEquals(asList("江苏新闻", "南京日报", "扬子晚报"), rows(activity, "right_recyclerView"));
    }

    private static void assertOffline(Activity activity) {
        assertShown(activity, false, "left_listview", "right_recyclerView");
        assertShown(activity, true, "ll_no_net");
    }

    private static void assertClearButtonEmptiesTheBox(Activity activity) throws Exception {
        assertShown(activity, true, "delsearch_btn");
        // Runs the clear button's click listener, then settle lets any text-change handling
        // finish.
        view(activity, "delsearch_btn").performClick();
        settle();
        assertEquals("", text(view(activity, "et_search")));
        assertShown(activity, false, "delsearch_btn");
    }

    @Test
    public void channelsScreenOpensWithTheChannelsAndTheFirstChannelsPublishers() throws Exception {
        assertChannelsLoaded(start());
    }

    @Test
    public void failedChannelRequestShowsNoDataAndHidesTheChannels() throws Exception {
        Activity activity = start();
        // With the server down, the request fails at connect and the listener gets a null list.
        BackendStub.stop();
        try {
            broadcast(activity, 114);
            assertShown(activity, true, "ll_no_data");
            assertShown(activity, false, "left_listview");
        } finally {
            // Restarts the server, because it is static and later tests in the same run expect it
            // to be up.
            start();
        }
    }

    @Test
    public void tappingAChannelShowsItsPublishersAndMarksIt() throws Exception {
        Activity activity = start();
        ListView left = view(activity, "left_listview");
        // Position 1 is the second channel; its publishers are expected in the right list.
        left.performItemClick(left.getChildAt(1), 1, 1);
        settle();
        assertEquals(asList("江苏体育", "南京足球"), rows(activity, "right_recyclerView"));
        // setBackgroundColor installs a ColorDrawable, so its colour can be read back: white for
        // the tapped row and grey for the others.
        assertEquals(Color.WHITE, ((ColorDrawable) left.getChildAt(1).getBackground()).getColor());
        assertEquals(Color.LTGRAY, ((ColorDrawable) left.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void searchKeyOnTheChannelsScreenOpensTheSearchScreenUnlessBlank() throws Exception {
        Activity main = start();
        // Text made only of spaces counts as blank. A toast is expected and no activity should
        // start.
        search(main, "  ");
        assertEquals("搜索内容不能为空", getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        search(main, "江苏");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishSearchActivity.class.getName(), intent.getComponent().getClassName());
        // The keyword travels to the search screen in the "value" extra.
        assertEquals("江苏", intent.getStringExtra("value"));
    }

    @Test
    public void channelsScreenClearButtonShowsWithTextAndEmptiesTheBox() throws Exception {
        Activity activity = start();
        assertShown(activity, false, "delsearch_btn");
        ((EditText) view(activity, "et_search")).setText("江苏");
        settle();
        assertClearButtonEmptiesTheBox(activity);
    }

    @Test
    public void offlineChannelsScreenShowsNoNetAndReloadLoadsOnceOnline() throws Exception {
        // The network is switched off before start, so the first channel load already sees no
        // network.
        setOnline(false);
        Activity activity = start();
        assertOffline(activity);
        setOnline(true);
        view(activity, "tv_reload").performClick();
        settle();
        assertChannelsLoaded(activity);
    }

    @Test
    public void broadcast114AndMessage111ReloadTheChannelsAndOtherActionsDoNot() throws Exception {
        setOnline(false);
        Activity activity = start();
        setOnline(true);
        // Per this test, action 115 leaves the channels screen offline, while 114 reloads it.
        broadcast(activity, 115);
        assertOffline(activity);
        broadcast(activity, 114);
        assertChannelsLoaded(activity);

        setOnline(false);
        ((AllSubScriptionFragment) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0)).handler.sendEmptyMessage(111);
        settle();
        assertOffline(activity);
    }

    @Test
    public void tappingTheSearchHeaderBringsUpTheKeyboard() throws Exception {
        Activity activity = start();
        view(activity, "head_rl_search").performClick();
        assertTrue(view(activity, "et_search").hasFocus());
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void searchScreenListsThePublishersWhoseNamesMatchOrShowsNone() throws Exception {
        Activity activity = openSearch("江苏");
        assertEquals("江苏", text(view(activity, "et_search")));
        assertEquals(asList("江苏新闻", "江苏体育", "江苏财经"), rows(activity, "search_recylerview"));
        // Each openSearch launches a fresh main activity, and the running server is reused.
        assertEquals(asList("南京日报", "南京足球"), rows(openSearch("南京"), "search_recylerview"));

        activity = openSearch("上海");
        assertShown(activity, true, "tv_none");
        assertShown(activity, false, "search_recylerview");
        assertEquals("未搜索到数据", getTextOfLatestToast());
    }

    @Test
    public void searchKeyOnTheSearchScreenRunsANewSearchUnlessBlank() throws Exception {
        Activity activity = openSearch("江苏");
        search(activity, "南京");
        assertEquals(asList("南京日报", "南京足球"), rows(activity, "search_recylerview"));
        search(activity, " ");
        assertEquals("搜索内容不能为空", getTextOfLatestToast());
        assertEquals(asList("南京日报", "南京足球"), rows(activity, "search_recylerview"));
    }

    @Test
    public void searchScreenClearButtonShowsWithThePassedTextAndEmptiesTheBox() throws Exception {
        assertClearButtonEmptiesTheBox(openSearch("江苏"));
    }

    @Test
    public void offlineSearchScreenShowsTheNoNetworkLayoutAndAsksNothing() throws Exception {
        setOnline(false);
        // Offline, the search screen is expected to send no request and show an empty list.
        Activity activity = openSearch("江苏");
        assertShown(activity, true, "empty_tv");
        assertShown(activity, false, "tv_none");
        ImageView iv_pic = view(activity, "iv_pic");
        // getCreatedFromResId checks which drawable resource the image was loaded from.
        assertEquals(Res.getMipMapID("icon_no_net"), shadowOf(iv_pic.getDrawable()).getCreatedFromResId());
        assertEquals(Res.getString("net_warning"), text(view(activity, "empty_view")));
        assertEquals(asList(), rows(activity, "search_recylerview"));
    }

    @Test
    public void broadcast115RerunsTheLatestSearchAndOtherActionsDoNot() throws Exception {
        setOnline(false);
        Activity activity = openSearch("江苏");
        // The second search is also made offline, so 南京 becomes the latest keyword without any
        // results being loaded.
        search(activity, "南京");
        setOnline(true);
        broadcast(activity, 114);
        // Action 114 leaves the search list empty; only 115 reruns the latest keyword, 南京 and not
        // 江苏.
        assertEquals(asList(), rows(activity, "search_recylerview"));
        broadcast(activity, 115);
        assertShown(activity, false, "empty_tv");
        assertEquals(asList("南京日报", "南京足球"), rows(activity, "search_recylerview"));
    }
}
