/*
 * Robolectric tests cover the invite screen, the team screen with its certified and uncertified
 * tabs, and the level grid, all for a certified user. invitee registers new users under the
 * signed-in user's invite code, which replaces the login token, so the team test saves tokenLogin
 * and restores it before opening screens. The tabs are fragments in a ViewPager, so private
 * helpers find each tab's RecyclerView through the fragment manager, and remade rebuilds a tab's
 * view and waits for its adapter to be filled again.
 */
package com.mitario.milevideo;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.mitario.milevideo.ui.InviteActivity;
import com.mitario.milevideo.ui.MyLevelActivity;
import com.mitario.milevideo.ui.PersonalHuoyueNumActivity;
import com.mitario.milevideo.ui.fragment.CetifactionFragment;
import com.mitario.milevideo.ui.fragment.UnCetifactionFragment;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.mitario.milevideo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My tab, certified user: invite screen, team (certified/uncertified tabs, dial or privacy), level grid. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTeamTest {
    @Rule
    public final Screens screens = new Screens();

    /**
     * The answer belongs to whoever holds tokenLogin, so call this while the inviter is signed in.
     */
    private static JsonObject invite() {
        return json(HttpNetUtil.inviteUser()).getAsJsonObject("data");
    }

    /** Registers a user under the invite code, optionally certifies it and sets its privacy; answers its mobile. */
    private static String invitee(String inviteCode, boolean certified, int privacy) throws Exception {
        // signUpAndLogin switches tokenLogin to the new user, so certify and personalSet act on
        // the invitee. In the team test privacy 1 blocks dialing and 2 allows it.
        String mobile = signUpAndLogin(inviteCode);
        if (certified) {
            certify(true);
        }
        assertEquals(0, code(HttpNetUtil.personalSet(privacy)));
        return mobile;
    }

    @Test
    public void inviteShowsTheCodeAndCopiesTheDownloadLink() throws Exception {
        certifiedUser();
        InviteActivity screen = open(myTab(), R.id.rel_invite, InviteActivity.class);
        JsonObject data = invite();
        TextView code = screen.findViewById(R.id.invite_code);
        // The code arrives asynchronously, so the test waits for it to match the server's.
        await(() -> data.get("inviteCode").getAsString().equals(code.getText().toString()));
        // The copy button puts downloadUrl, not the code, on the clipboard and toasts have_copy.
        screen.findViewById(R.id.bt_copy_link).performClick();
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(data.get("downloadUrl").getAsString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.have_copy), toast());
    }

    @Test
    public void teamTabsCountMembersAndDialUnlessPrivate() throws Exception {
        certifiedUser();
        String token = PreferenceUtil.getStringValue(ctx(), "tokenLogin");
        String inviteCode = invite().get("inviteCode").getAsString();
        // The mix is one certified invitee that can be dialed, plus two uncertified ones: one
        // private and one that can be dialed. This gives the counts 1 and 2 and the dial rules
        // checked below.
        String certifiedOpen = invitee(inviteCode, true, 2);
        invitee(inviteCode, false, 1);
        String uncertifiedOpen = invitee(inviteCode, false, 2);
        PreferenceUtil.setStringValue(ctx(), "tokenLogin", token);

        PersonalHuoyueNumActivity team = open(myTab(), R.id.rel_num, PersonalHuoyueNumActivity.class);
        TextView nums = team.findViewById(R.id.text_nums);
        ViewPager pager = team.findViewById(R.id.renzheng_viewpager);
        // ViewPager keeps the fragment next to the current page, so both tabs have bound rows
        // while the first tab is showing and the count reads its 1.
        await(() -> "1".equals(nums.getText().toString()) && row(team, CetifactionFragment.class, 0) && row(team, UnCetifactionFragment.class, 1));
        RecyclerView certified = list(team, CetifactionFragment.class), uncertified = list(team, UnCetifactionFragment.class);

        tapCall(certified, 0);
        // An open certified member is dialed with a tel: URI of its mobile.
        assertEquals("tel:" + certifiedOpen, shadowOf(team).getNextStartedActivity().getDataString());
        pager.setCurrentItem(1);
        // The count follows the current page, here the two uncertified members.
        assertEquals("2", nums.getText().toString());
        tapCall(uncertified, 0);
        // Row 0 is the private member, so a toast shows and no activity starts.
        assertEquals(team.getString(R.string.set_persion), toast());
        assertNull(shadowOf(team).getNextStartedActivity());
        tapCall(uncertified, 1);
        Intent dial = shadowOf(team).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + uncertifiedOpen, dial.getDataString());
        pager.setCurrentItem(0);
        assertEquals("1", nums.getText().toString());

        // a tab's view made again, as paging away and back does, lists each member once
        assertEquals(1, remade(team, CetifactionFragment.class));
        assertEquals(2, remade(team, UnCetifactionFragment.class));
    }

    @Test
    public void levelGridShowsTheRules() throws Exception {
        certifiedUser();
        PersonalHuoyueNumActivity team = open(myTab(), R.id.rel_num, PersonalHuoyueNumActivity.class);
        MyLevelActivity level = open(team, R.id.text_level, MyLevelActivity.class);
        RecyclerView grid = level.findViewById(R.id.recyc_level_rule);
        // The grid fills 20 cells; the first eight are the four header strings and then the V1
        // row.
        await(() -> grid.getAdapter().getItemCount() == 20);
        // A new user starts at V1 with 0 promotions.
        assertEquals("V1", text(level, R.id.text_current_level));
        assertEquals("0", text(level, R.id.text_tuiguang_nums));
        String[] expected = {level.getString(R.string.dengji), level.getString(R.string.tuiguang_nums), level.getString(R.string.kouchubili),
                level.getString(R.string.shouxufei), "V1", "0-9", "5%", "2"};
        // The test waits for holder 7 so that every cell checked below has been laid out.
        await(() -> grid.findViewHolderForAdapterPosition(7) != null);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], text(grid.findViewHolderForAdapterPosition(i).itemView, R.id.text_rule_cell));
        }
    }

    /**
     * Answers the tab's list only once its fragment has a view, and null before that, which row
     * treats as not ready.
     */
    private static RecyclerView list(PersonalHuoyueNumActivity team, Class<? extends Fragment> page) {
        for (Fragment f : team.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.layout_cetifation);
            }
        }
        return null;
    }

    /** Makes the tab's view again as its pager does (detach, attach) and answers its row count once its list is answered again. */
    private static int remade(PersonalHuoyueNumActivity team, Class<? extends Fragment> page) {
        FragmentManager fm = team.getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) {
            if (page.isInstance(f)) {
                // commitNow runs each transaction at once, so the detach tears down the view and
                // the attach builds a new one before the adapter is looked up.
                fm.beginTransaction().detach(f).commitNow();
                fm.beginTransaction().attach(f).commitNow();
            }
        }
        // A one-element array lets the anonymous observer set a flag that a plain local variable
        // could not hold.
        boolean[] answered = {false};
        RecyclerView.Adapter<?> adapter = list(team, page).getAdapter();
        // The observer is registered on the new adapter after the rebuild. Only onChanged, which
        // notifyDataSetChanged triggers, sets the flag, so a reload that only notifies inserted
        // items would never end the wait.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answered[0] = true;
            }
        });
        await(() -> answered[0]);
        return adapter.getItemCount();
    }

    private static boolean row(PersonalHuoyueNumActivity team, Class<? extends Fragment> page, int row) {
        RecyclerView list = list(team, page);
        // False while the tab has no view or the row has no bound holder.
        return list != null && list.findViewHolderForAdapterPosition(row) != null;
    }

    private static void tapCall(RecyclerView list, int row) {
        // The row must already be bound, or this throws NullPointerException.
        click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.call_invite));
    }
}
