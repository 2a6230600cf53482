/*
 * Checks the home tab and the screens it leads to against the test server's seed content: the
 * carousel and article list, the outage ad's login gate, the news with its category filter and
 * search, the video player's failure and retry, the common questions and the about page. Most
 * screens are a host activity that names its fragment class in an extra, so opened checks that
 * extra after next takes the started activity. Text is found by walking the view tree: shown waits
 * for it, article finds a list row by its time view, and clickRow clicks the row that holds a
 * text.
 */
package com.mivivia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivivia.AppTest;
import com.mivivia.R;
import com.mivivia.frg.FrgCommonProblem;
import com.mivivia.frg.login.FrgLogin;
import com.mivivia.frg.my.FrgAboutUs;
import com.mivivia.frg.shouye.FrgHomePageVideo;
import com.mivivia.frg.shouye.FrgXinwen;
import com.mivivia.frg.znyw.FrgContentDetail;
import com.mivivia.view.shouye.CustomVideoView;
import com.zenrilin.base.BaseActivity;
import com.zenrilin.base.NoTitleAct;
import com.zenrilin.base.TitleAct;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** The home tab, news, the home video, the outage notice, common questions, about us. */
public class HomeTest extends AppTest {

    private static View root(Activity act) {
        return act.getWindow().getDecorView();
    }

    /** Waits for the text on the screen and returns its view. */
    private static View shown(Activity act, String text) {
        // withText runs once inside the wait and once more to return the view it found.
        waitUntil(text, () -> withText(root(act), text) != null);
        return withText(root(act), text);
    }

    /** The screen the activity opened: the fragment class it hosts, and the screen itself. */
    private Activity opened(Activity from, Class<?> frg) {
        Activity act = next(from);
        // The host activity names the fragment it shows in EXTRA_CLASSNAME, so this single check
        // tells which screen opened.
        assertEquals(frg.getName(), act.getIntent().getStringExtra(BaseActivity.EXTRA_CLASSNAME));
        return act;
    }

    /** A view of the article row with this title (the ticker above shows the same titles). */
    private static View article(View v, String title) {
        // Matches a tv_time view whose sibling tv_title holds the title. The ticker repeats the
        // titles without a time view, so a title such as "平台上线设备租赁服务" found in the ticker is
        // passed over, and only its list row matches.
        if (v.getId() == R.id.tv_time && title.contentEquals(((TextView) ((View) v.getParent()).findViewById(R.id.tv_title)).getText()))
            return v;
        // Depth first over the children: the first match is returned, and null if no child
        // matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = article(((ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    private static void clickRow(View text) {
        // The click goes to the parent, the row, because the test expects the row, not the label,
        // to open the item.
        click((View) text.getParent());
    }

    /** Carousel, recommended ticker, media slot and the article list; an article and an ad open. */
    @Test
    public void homeTabShowsTheFeedAndOpensArticlesAndAds() {
        Activity main = home();
        // Waiting for a seeded article title tells the test that the feed has loaded before
        // anything is clicked.
        shown(main, "平台上线设备租赁服务");
        assertNotNull(withText(root(main), "发电机、变压器等设备在线租赁。"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_video).getVisibility());
        ViewGroup indicators = main.findViewById(R.id.linear_indicator);
        // Three indicator dots, one for each carousel page.
        assertEquals(3, indicators.getChildCount());

        clickRow(article(root(main), "平台上线设备租赁服务"));
        Activity detail = opened(main, FrgContentDetail.class);
        assertEquals("http://web.service.example/#/?type=2&id=5&android=1", detail.getIntent().getStringExtra("url"));
        assertEquals("平台上线设备租赁服务", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        ViewPager vp = main.findViewById(R.id.vp);
        // instantiateItem returns the current carousel page's view, which holds the image that is
        // clicked.
        click(((View) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem())).findViewById(R.id.roundImage));
        Activity ad = opened(main, FrgContentDetail.class);
        assertEquals("详情", ((TextView) ad.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://web.service.example/#/?type=2&id=1&android=1", ad.getIntent().getStringExtra("url"));
    }

    /** The outage ad (id 5) asks for login when logged out, and opens the notice page after. */
    @Test
    public void outageAdAsksForLoginThenOpensTheNotice() {
        Activity main = home();
        shown(main, "平台上线设备租赁服务");
        ViewPager vp = main.findViewById(R.id.vp);
        // Carousel page 2 is the outage ad.
        View outage = ((View) vp.getAdapter().instantiateItem(vp, 2)).findViewById(R.id.roundImage);
        click(outage);
        // While logged out, the ad opens FrgLogin in a NoTitleAct host instead of the notice.
        assertEquals(NoTitleAct.class.getName(), opened(main, FrgLogin.class).getClass().getName());

        login(main, USER, USER_PW);
        // The same image view is clicked again after login, and this time the notice page opens.
        click(outage);
        Activity notice = opened(main, FrgContentDetail.class);
        assertEquals("停电公告", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        // Only the start of the notice address is fixed, so the query that follows is not
        // compared.
        assertTrue(notice.getIntent().getStringExtra("url").startsWith("https://www.95598.cn/osgweb/blackoutNotice?"));
    }

    /** 更多 opens the news: categories, a category's list, a title search, an article. */
    @Test
    public void newsByCategoryAndSearch() {
        Activity main = home();
        login(main, USER, USER_PW);
        click(shown(main, "更多"));
        Activity news = opened(main, FrgXinwen.class);
        shown(news, "迎峰度夏电网保供工作全面启动");
        // The opening list shows 公司动态 items but no outage notices until 停电信息 is chosen.
        assertNotNull(withText(root(news), "公司动态"));
        assertNull(withText(root(news), "玄武区部分线路计划停电通知"));

        clickRow(shown(news, "停电信息"));
        shown(news, "玄武区部分线路计划停电通知");
        // Choosing a category reloads the list, so the test waits for an item from the other
        // category to disappear.
        waitUntil("filtered", () -> withText(root(news), "迎峰度夏电网保供工作全面启动") == null);

        EditText search = news.findViewById(R.id.et_search);
        search.setText("鼓楼");
        // The search runs on the Enter key; the test waits until a title without "鼓楼" is gone.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil("search", () -> withText(root(news), "玄武区部分线路计划停电通知") == null);
        clickRow(shown(news, "鼓楼区变电站检修停电公告"));
        Activity detail = opened(news, FrgContentDetail.class);
        assertEquals("http://web.service.example/#/?type=2&id=4&android=1", detail.getIntent().getStringExtra("url"));
    }

    /** The video slot opens the player, which plays the URL; a failed source shows 重新加载, which retries. */
    @Test
    public void homeVideoPlaysOrShowsTheReloadPanel() {
        Activity main = home();
        shown(main, "平台上线设备租赁服务");
        String url = server.getBaseUrl() + "/files/promo.mp4";
        // The shadow retriever throws for this source, so the player's first load fails and the
        // failure panel appears.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(url, new HashMap<String, String>()),
                new IllegalArgumentException("cannot open"));
        click(main.findViewById(R.id.rel_video));
        Activity player = opened(main, FrgHomePageVideo.class);
        assertEquals(url, player.getIntent().getStringExtra("url"));
        View failure = player.findViewById(R.id.linear_load_failure);
        waitUntil("failure panel", () -> failure.getVisibility() == View.VISIBLE);
        TextView reload = player.findViewById(R.id.tv_refresh);
        assertEquals("重新加载", reload.getText().toString());

        // reset removes the registered failure, so the retry behind 重新加载 can load the same URL.
        ShadowMediaMetadataRetriever.reset();
        click(reload);
        CustomVideoView video = player.findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(video);
        // ShadowVideoView reports START once start() has been called on the view.
        waitUntil("playing", () -> shadow.getCurrentVideoState() == ShadowVideoView.START);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, failure.getVisibility());
        assertEquals(url, shadow.getVideoURIString());
    }

    /** The questions from the server, answers open on a tap; the header dials the hotline. */
    @Test
    public void commonQuestions() {
        Activity act = open(FrgCommonProblem.class, TitleAct.class);
        View q = shown(act, "如何进行企业认证？");
        TextView answer = (TextView) withText(root(act), "在“我的-企业认证”中填写企业名称、地址、统一社会信用代码并上传营业执照。");
        // Answers are hidden until their question row is tapped.
        assertEquals(View.GONE, answer.getVisibility());
        clickRow(q);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertNotNull(withText(root(act), "忘记密码怎么办？"));

        // CALL_PHONE is granted before the header is tapped; the intent the test waits for is
        // still ACTION_DIAL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(act.findViewById(R.id.tv_call));
        // The dial intent may start after a delay, so the test polls the next started activity.
        waitUntil("the dialer", () -> {
            Intent dial = shadowOf(act).peekNextStartedActivity();
            return dial != null && Intent.ACTION_DIAL.equals(dial.getAction()) && "tel:4008000000".equals(dial.getDataString());
        });
    }

    /** 关于我们 shows the server's text. */
    @Test
    public void aboutUs() {
        Activity act = open(FrgAboutUs.class, TitleAct.class);
        TextView about = act.findViewById(R.id.tv_about);
        // The text comes from the server, so the test waits for it before checking how it starts.
        waitUntil("about", () -> about.getText().toString().contains("为用户提供电力抢修、需求工单、设备租赁与行业资讯服务。"));
        assertTrue(about.getText().toString().startsWith("电力服务平台"));
    }
}
