/*
 * Exercises the Home tab: the video pager in MainActivity, its PlayAdapter pages and the comment
 * sheet, against the test backend. A MediaPlayer create listener installed before each test keeps
 * the newest player in player, and openHome stores the pager's inner RecyclerView in pages. The
 * helpers page, scrollTo, icon and drawn read views through these fields, so openHome must run
 * before them. The tests cover playback through the proxy, tap to pause, the delayed watch report,
 * loading the next page at the bottom, liking, comments with paging and deletion, the task
 * countdown drawn by CircleProgressBar, and like-count formatting.
 */
package com.mitario.milevideo;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lmx.library.media.VideoPlayRecyclerView;
import com.mitario.milevideo.MiLeApplication.MileApplication;
import com.mitario.milevideo.adapter.PlayAdapter;
import com.mitario.milevideo.bean.VideoListBean;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;
import com.mitario.milevideo.view.CircleProgressBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.mitario.milevideo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

/** The Home tab of MainActivity (ShouyeFragment, PlayAdapter) on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    @Rule
    public final Screens screens = new Screens();
    /**
     * Replaced on every MediaPlayer creation, so after scrolling to another page it refers to that
     * page's player.
     */
    private MediaPlayer player;
    private RecyclerView pages;

    @Before
    public void setUp() {
        // Installed before each test, so it is in place before openHome creates the first player.
        ShadowMediaPlayer.setCreateListener((p, s) -> player = p);
    }

    /** A minute of the clock, a frame a second. */
    private static void minute() {
        // Sixty one-second steps rather than one jump, so the countdown can redraw each second;
        // one call of this moves the drawn number down by one.
        for (int i = 0; i < 60; i++) {
            idle(1000);
        }
    }

    private MainActivity openHome() {
        MainActivity main = start(MainActivity.class, null);
        pages = ((VideoPlayRecyclerView) main.findViewById(R.id.recyc_video)).getRecyclerView();
        // Waits for two videos, page 0 laid out and its player started, so tests can read page(0)
        // and player at once.
        await(() -> pages.getAdapter().getItemCount() == 2 && page(0) != null && shadowOf(player).getState() == STARTED);
        return main;
    }

    /** The page view showing the video at this position, null while it isn't laid out. */
    private View page(int position) {
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private void scrollTo(int position) {
        pages.smoothScrollToPosition(position);
        // Top at 0 means the snap has settled on that page, not stopped part way.
        await(() -> pages.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && page(position) != null && page(position).getTop() == 0);
    }

    private static int icon(View root, int id) {
        // The drawable's source resource id, or 0 while the page is not laid out, so an await on
        // it can keep retrying.
        return root == null ? 0 : shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static JsonObject video(long id) {
        // Searches only the first ten videos of the list and fails the test if the id is not among
        // them.
        for (JsonElement e : json(HttpNetUtil.getVideoList(10, 1, "", "")).getAsJsonObject("data").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no video " + id);
    }

    /** The text the CircleProgressBar draws. */
    private static String drawn(View bar) {
        // Draws the bar onto a 100x100 canvas and returns the last text drawn, or null when
        // nothing was drawn as text.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        int n = shadowOf(canvas).getTextHistoryCount();
        return n == 0 ? null : shadowOf(canvas).getDrawnTextEvent(n - 1).text;
    }

    @Test
    public void firstVideoPlaysAndTheNextPageComesAtTheBottom() throws Exception {
        signUpAndLogin();
        // Watch count before the app plays anything, as a baseline for the report below.
        int watched = json(HttpNetUtil.getWatchVideoList(1)).getAsJsonObject("data").get("watchCount").getAsInt();
        // the size probe can't read the first video (as when its host can't be reached): the page plays all the same
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(VIDEO, new HashMap<>()), new IllegalArgumentException());
        openHome();
        // The player is given the proxy's URL for VIDEO rather than VIDEO itself.
        assertEquals(DataSource.toDataSource(MileApplication.getProxy(ctx()).getProxyUrl(VIDEO)), shadowOf(player).getDataSource());
        assertEquals(View.GONE, page(0).findViewById(R.id.ivCover).getVisibility());
        // the watch report leaves 3 s (wall time, a thread's sleep) after rendering started; each poll here is a watch too
        int[] polls = {0};
        // Each condition check calls getWatchVideoList, and that call counts in its own result, so
        // the k polls are subtracted: with watched 5, poll 1 before the report returns 6 and 6 - 1
        // = 5 fails; after the report poll 2 returns 8 and 8 - 2 = 6 passes.
        await(() -> json(HttpNetUtil.getWatchVideoList(1)).getAsJsonObject("data").get("watchCount").getAsInt() - ++polls[0] == watched + 1);

        View screen = page(0).findViewById(R.id.flVideo);
        // A tap on the video frame pauses and shows img_pause; a second tap starts again and hides
        // it.
        screen.performClick();
        assertEquals(PAUSED, shadowOf(player).getState());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.img_pause).getVisibility());
        screen.performClick();
        assertEquals(STARTED, shadowOf(player).getState());
        assertEquals(View.GONE, page(0).findViewById(R.id.img_pause).getVisibility());

        idle(60_000);
        assertEquals(STARTED, shadowOf(player).getState());
        assertTrue(player.getCurrentPosition() < 60_000);

        scrollTo(1);
        // Reaching page 1, the last of the first two, asks for the next page, so the count becomes
        // 3.
        await(() -> pages.getAdapter().getItemCount() == 3);
        // One child in flVideo means the player's view has moved into page 1 and its player has
        // started.
        await(() -> shadowOf(player).getState() == STARTED && ((ViewGroup) page(1).findViewById(R.id.flVideo)).getChildCount() == 1);
        assertEquals(View.GONE, page(1).findViewById(R.id.ivCover).getVisibility());
    }

    @Test
    public void heartShowsTheLikeAndATapTogglesIt() throws Exception {
        signUpAndLogin();
        // The like is set through the API first, so the page should open already liked.
        assertEquals(0, code(HttpNetUtil.videoLike(body("videoId", 1))));
        int count = video(1).get("zanCount").getAsInt();
        openHome();
        await(() -> icon(page(0), R.id.img_heart) == R.mipmap.icon_zan);
        assertEquals(String.valueOf(count), text(page(0), R.id.zan_count));

        page(0).findViewById(R.id.lin_zan).performClick();
        // One tap unlikes: the icon changes, the backend reports false, and the count drops by one
        // both on the page and on the backend.
        await(() -> icon(page(0), R.id.img_heart) == R.mipmap.icon_no_zan && "false".equals(call(HttpNetUtil.isVideoLike(1))));
        assertEquals(String.valueOf(count - 1), text(page(0), R.id.zan_count));
        assertEquals(count - 1, video(1).get("zanCount").getAsInt());

        page(0).findViewById(R.id.lin_zan).performClick();
        await(() -> icon(page(0), R.id.img_heart) == R.mipmap.icon_zan && "true".equals(call(HttpNetUtil.isVideoLike(1))));
        assertEquals(String.valueOf(count), text(page(0), R.id.zan_count));
        assertEquals(count, video(1).get("zanCount").getAsInt());
    }

    @Test
    public void commentsListAddDeleteAndCount() throws Exception {
        signUpAndLogin();
        // an avatar set as the change-avatar screen sets it: the pref and the backend hold it without the scheme
        String face = "api.backend.example/tock-api/files/cover1.png";
        // Both the backend and the faceUrl pref get the same value, as the avatar screen would
        // leave them.
        assertEquals(0, code(HttpNetUtil.changeHead(face)));
        PreferenceUtil.setStringValue(ctx(), "faceUrl", face);
        openHome();
        // no other test comments on video 1, so it starts empty
        page(0).findViewById(R.id.lin_shouye_mess).performClick();
        // The comment button opens the sheet as a dialog, taken as the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The count appears as a number followed by "balasan", filled in once the list has loaded.
        await(() -> "0 balasan".equals(text(dialog.getWindow().getDecorView(), R.id.comment_nums)));
        View sheet = dialog.getWindow().getDecorView();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.recyc_empty).getVisibility());

        // An empty comment is refused with a toast right away.
        sheet.findViewById(R.id.bt_submit_commit).performClick();
        assertEquals("Kandungan komentar tidak dapat kosong", toast());

        ((EditText) sheet.findViewById(R.id.edit_add_comments)).setText("Bagus sekali");
        sheet.findViewById(R.id.bt_submit_commit).performClick();
        RecyclerView rows = sheet.findViewById(R.id.recyc_comment_list);
        await(() -> "1 balasan".equals(text(sheet, R.id.comment_nums)) && rows.getChildCount() == 1);
        assertEquals("Bagus sekali", text(rows.getChildAt(0), R.id.comment_content));
        assertEquals(View.GONE, sheet.findViewById(R.id.recyc_empty).getVisibility());
        // The page's comment count follows the sheet after an add.
        assertEquals("1", text(page(0), R.id.comment_count));
        // The new row's avatar is loaded from the scheme-less faceUrl; the test waits until a
        // drawable is set.
        await(() -> ((ImageView) rows.getChildAt(0).findViewById(R.id.icon_head)).getDrawable() != null);
        JsonObject held = json(HttpNetUtil.getVideoCommentList(10, 1, "", "", 1)).getAsJsonObject("data");
        assertEquals(1, held.get("total").getAsInt());
        assertEquals("Bagus sekali", held.getAsJsonArray("list").get(0).getAsJsonObject().get("commContent").getAsString());

        // a long-press on one's own comment opens the delete dialog; its delete takes the row off the sheet and the backend
        rows.getChildAt(0).performLongClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        // The long-press opens a second dialog, not the sheet, and it is showing.
        assertTrue(delete != dialog && delete.isShowing());
        delete.findViewById(R.id.text_delete_comment).performClick();
        await(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, json(HttpNetUtil.getVideoCommentList(10, 1, "", "", 1)).getAsJsonObject("data").get("total").getAsInt());

        // Eleven comments are added through the API while the sheet is open; reopening shows a
        // total of 11 but only ten rows until the list is scrolled to row 9, which loads the
        // eleventh.
        for (int i = 1; i <= 11; i++) {
            assertEquals(0, code(HttpNetUtil.addComments(body("commContent", "Komentar " + i, "videoId", 1))));
        }
        dialog.dismiss();
        page(0).findViewById(R.id.lin_shouye_mess).performClick();
        Dialog dialog2 = ShadowDialog.getLatestDialog();
        View sheet2 = dialog2.getWindow().getDecorView();
        RecyclerView rows2 = sheet2.findViewById(R.id.recyc_comment_list);
        await(() -> "11 balasan".equals(text(sheet2, R.id.comment_nums)) && rows2.getAdapter().getItemCount() == 10);
        rows2.smoothScrollToPosition(9);
        await(() -> rows2.getAdapter().getItemCount() == 11);

        // another user's comment opens no dialog
        signUpAndLogin();
        rows2.getChildAt(0).performLongClick();
        assertSame(dialog2, ShadowDialog.getLatestDialog());
    }

    @Test
    public void countdownFinishesTheTask() throws Exception {
        signUpAndLogin();
        // Both countdown tests exchange vip 1 first; the countdown bar is then expected to appear
        // on the Home tab.
        assertEquals(0, code(HttpNetUtil.exchangeVip(body("vipId", "1"))));
        double coins = json(HttpNetUtil.getMiBi()).getAsJsonObject("data").get("coin").getAsDouble();
        MainActivity main = openHome();
        View bar = main.findViewById(R.id.main_video_time);
        await(() -> bar.getVisibility() == View.VISIBLE);
        // The bar starts at 5 and drops by one each minute; the fifth minute hides it, toasts,
        // sets the first task's state to 1 and adds one coin.
        assertEquals("5", drawn(bar));
        for (String left : new String[]{"4", "3", "2", "1"}) {
            minute();
            assertEquals(left, drawn(bar));
        }
        minute();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("Tugas selesai", toast());
        await(() -> json(HttpNetUtil.getMsTaskList()).getAsJsonArray("data").get(0).getAsJsonObject().get("state").getAsInt() == 1);
        assertEquals(coins + 1, json(HttpNetUtil.getMiBi()).getAsJsonObject("data").get("coin").getAsDouble(), 0.001);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void likeCountShowsThousandsAsKAndMillionsAsMOnARecycledPage() {
        // Below 1000 the count is shown as is; from 1000 it is thousands with one decimal and "k"
        // (1234 gives 1.2k), and millions use "m" (2500000 gives 2.5m).
        String[][] cases = {{"999", "999"}, {"1000", "1.0k"}, {"1234", "1.2k"}, {"2500000", "2.5m"}};
        List<VideoListBean.DataBean.ListBean> beans = new ArrayList<>();
        // Covered and uncovered videos alternate, so each rebind of the one holder switches
        // between the two cases.
        for (int i = 0; i < cases.length; i++) {
            // every other video has no cover
            beans.add(new Gson().fromJson("{\"id\":1," + (i % 2 == 0 ? "\"coverUrl\":\"" + VIDEO + "\"," : "") + "\"zanCount\":" + cases[i][0] + "}",
                    VideoListBean.DataBean.ListBean.class));
        }
        RecyclerView.Adapter adapter = new PlayAdapter(ctx(), beans);
        // One holder is rebound for every case, as when a page is recycled, so each bind must
        // replace the previous count.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(ctx()), 0);
        for (int i = 0; i < cases.length; i++) {
            adapter.onBindViewHolder(holder, i);
            assertEquals(cases[i][1], text(holder.itemView, R.id.zan_count));
        }
    }

    @Test
    public void countdownBandsAreMinutesAndTheLastOneFinishes() throws Exception {
        signUpAndLogin();
        assertEquals(0, code(HttpNetUtil.exchangeVip(body("vipId", "1"))));
        View bar = openHome().findViewById(R.id.main_video_time);
        await(() -> bar.getVisibility() == View.VISIBLE);
        // Progress falls in bands of 20 per shown number: 0 to 19 show 5, 20 to 39 show 4, and so
        // on down to 80 to 98 showing 1; e.g. 39 still shows 4 while 40 shows 3.
        int[] progress = {0, 19, 20, 39, 40, 59, 60, 79, 80, 98};
        String[] shown = {"5", "5", "4", "4", "3", "3", "2", "2", "1", "1"};
        for (int i = 0; i < progress.length; i++) {
            ((CircleProgressBar) bar).setProgress(progress[i]);
            assertEquals(shown[i], drawn(bar));
        }
        ((CircleProgressBar) bar).setProgress(99);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("Tugas selesai", toast());
    }

    @Test
    public void eachBottomAsksTheNextPage() throws Exception {
        signUpAndLogin();
        openHome();
        scrollTo(1);
        await(() -> pages.getAdapter().getItemCount() == 3);
        // page 3 is past the end: nothing more is added, and page 2 is not asked again
        scrollTo(2);
        // Real time is given so an answer from a background thread could arrive before the item
        // count is checked.
        Thread.sleep(1000);
        idle();
        assertEquals(3, pages.getAdapter().getItemCount());
    }
}
