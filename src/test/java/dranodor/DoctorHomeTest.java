/*
 * Robolectric tests that start at the login screen as the seeded doctor and check the home screen
 * against the server AppRunner starts. One test covers the image-consult badges, from the index
 * count and then from a push delivered through the push SDK and opened from its notification.
 * Another shows that switching plus off in the settings makes the team tile show a hint instead of
 * starting its screen. The last composes an article with text, picture, audio and video blocks,
 * feeding each system piece through Robolectric shadows. It then publishes the article, opens it
 * from the list, and checks that playback uses the URLs the editor held.
 */
package dranodor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.AppRunner;
import com.app.StartTest;
import com.app.ui.activity.MainActivity;
import com.app.ui.activity.push.PushReceiveActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import dranodor.net.res.article.DocArticleContentApp;
import dranodor.ui.activity.MDocSettingActivity;
import dranodor.ui.activity.article.MDocArtCompileActivity;
import dranodor.ui.activity.article.MDocArtDetailActivity;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.loading.VideosActivity;
import dranodor.ui.adapter.article.MDocArtComplieAdapter;
import dranodor.ui.view.media.PlayVideo;
import dranodor.ui.view.plus.CompileView;
import modulebase.ui.view.RecordTextView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The doctor's home badges and tiles, and an article with text, picture, audio and video blocks,
 * from the app's start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorHomeTest {

    @Before
    public void setUp() throws Exception {
        // Only starts the server; each test logs in on its own through startHome.
        AppRunner.startServer();
    }

    /** Logs in as the seeded doctor on the login screen; the home it reaches, once its index has come. */
    private static MainActivity startHome() throws Exception {
        // Waits for the reply-rate text matching "48小时回复率：" followed by digits and "%", which
        // appears only once the home index has loaded.
        MainActivity home = (MainActivity) StartTest.home("13800000001");
        AppRunner.waitFor(() -> AppRunner.texts(home).stream().anyMatch(t -> t.matches("48小时回复率：\\d+%")));
        return home;
    }

    /** Taps a view and returns the class of the screen it started, or null for none. */
    private static String tapAndGetStarted(Activity activity, int id) {
        // Empties the started-activity queue so the result reflects only this tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
        activity.findViewById(id).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theIndexCountAndANewConsultPushShowOnTheImageConsultBadge() throws Exception {
        MainActivity home = startHome();
        TextView badge = (TextView) home.findViewById(R.id.unread_image_tv);
        AppRunner.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The badge first shows the index count of 1; the continuation badge is only checked for
        // being visible.
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.unread_continuation_image_tv).getVisibility());

        // The push server's message reaches the app's push service; the doctor taps its notification.
        Context app = RuntimeEnvironment.getApplication();
        // A consult-issue message for a one-to-one picture consult, delivered as UTF-8 bytes the
        // way the push service receives them.
        String push = "{\"type\":\"CONSULT_ISSUE\",\"consultType\":\"ONE2ONEPIC\",\"consultId\":\"c10\",\"userId\":\"d1001\"}";
        PushManager.getInstance().deliver(app, push.getBytes(StandardCharsets.UTF_8));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppRunner.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // Opening PushReceiveActivity with the intent saved in the notification's PendingIntent
        // acts as tapping the notification; the badge should then rise from 1 to 2.
        AppRunner.open(PushReceiveActivity.class,
                shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent());
        AppRunner.waitFor(() -> "2".equals(badge.getText().toString()));
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void switchingExtraSlotsOffAndOnInTheSettingsClosesAndOpensTheirTile() throws Exception {
        MainActivity home = startHome();
        assertTrue(AppRunner.texts(home).contains("48小时回复率：4%"));
        // Compared by class name string, so these screens are checked without being launched.
        assertEquals("brirolin.ui.activity.MDocConsultPagerActivtity", tapAndGetStarted(home, R.id.home_image_text_tv));
        assertEquals("mplus.ui.activity.PlusManagerActivity", tapAndGetStarted(home, R.id.home_my_team_tv));

        home.findViewById(R.id.home_doc_setting_tv).performClick();
        MDocSettingActivity settings = (MDocSettingActivity) AppRunner.openNext();
        AppRunner.waitFor(() -> AppRunner.texts(settings).contains("19.99元"));
        String offHint = "开启后患者可以向您申请加号，需要您同意。";
        // A click toggles the switch through its own handler; the left dialog button then goes on
        // with switching off.
        settings.findViewById(R.id.open_plus_sb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_tv).performClick();
        AppRunner.waitFor(() -> AppRunner.texts(settings).contains(offHint));
        // With plus off the tile starts nothing and shows a hint dialog saying plus management is
        // not enabled.
        assertNull(tapAndGetStarted(home, R.id.home_my_team_tv));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) hint.findViewById(R.id.dialog_msg_tv)).getText().toString().contains("没有开通加号管理"));

        // Switching back on needs no dialog, so the test waits directly for the off hint to
        // disappear.
        settings.findViewById(R.id.open_plus_sb).performClick();
        AppRunner.waitFor(() -> !AppRunner.texts(settings).contains(offHint));
        assertEquals("mplus.ui.activity.PlusManagerActivity", tapAndGetStarted(home, R.id.home_my_team_tv));
    }

    private static int blocks(MDocArtCompileActivity page) {
        // The editor's item count is the number of content blocks: it starts at 1 text block and
        // each added picture, recording or video adds one.
        return ((RecyclerView) page.findViewById(R.id.view_rv)).getAdapter().getItemCount();
    }

    @Test
    public void anArticleWithTextPictureAudioAndVideoIsPublishedAndItsDetailShowsAndPlaysThemFromTheServer() throws Exception {
        MainActivity home = startHome();
        home.findViewById(R.id.home_me_new_content_tv).performClick();
        // The new-content button opens a popup menu, and its article entry starts the editor.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_article_tv).performClick();
        MDocArtCompileActivity page = (MDocArtCompileActivity) AppRunner.openNext();
        ((EditText) page.findViewById(R.id.title_et)).setText("高血压的家庭护理");
        RecyclerView editor = (RecyclerView) page.findViewById(R.id.view_rv);
        ((CompileView) editor.getChildAt(0).findViewById(R.id.article_text_civ)).getEditText().setText("每天早晚各量一次血压。");

        // The system's photo picker answers with a picked photo.
        page.findViewById(R.id.add_image_tv).performClick();
        // The picture button starts an ACTION_GET_CONTENT picker, whose result is fed back by hand
        // below.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×4 PNG is written with the JVM's ImageIO and registered under the content Uri, so the
        // page can read real image bytes when it opens the picked photo.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(page.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        AppRunner.waitFor(() -> blocks(page) == 2);

        // The system grants the microphone, and the microphone's sound lands in the recorder's file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordTextView recorder = (RecordTextView) page.findViewById(R.id.add_audio_tv);
        // ACTION_DOWN starts recording; the recorder's private filePath is then read by reflection
        // and filled with bytes, since no microphone writes to it here.
        recorder.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        java.lang.reflect.Field path = RecordTextView.class.getDeclaredField("filePath");
        path.setAccessible(true);
        Files.write(Paths.get((String) path.get(recorder)), new byte[]{4, 5, 6});
        // Holding for 1100 ms makes the recording longer than one second, which the detail later
        // shows as "录音 00:01".
        Thread.sleep(1100);
        recorder.onTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 0, 0, 0));
        AppRunner.waitFor(() -> blocks(page) == 3);

        // The phone holds one video; the app's video picker lists it and the doctor taps it.
        ContentValues values = new ContentValues();
        // A single MediaStore video row with a 3000 ms duration gives the app's video picker one
        // item to list.
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        values.put(MediaStore.Video.Media.DURATION, 3000);
        page.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        page.findViewById(R.id.add_video_tv).performClick();
        // peek leaves the intent in the queue so openNext can start the picker from it; the intent
        // is kept to route the picker's result back to the page.
        Intent pickVideo = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        VideosActivity picker = (VideosActivity) AppRunner.openNext();
        ((RecyclerView) picker.findViewById(R.id.view_rv)).getChildAt(0).performClick();
        // The picker returns a file path; the file is created there with known bytes so the upload
        // and the later download can be compared.
        Path file = Paths.get(shadowOf(picker).getResultIntent().getStringExtra("path"));
        Files.createDirectories(file.getParent());
        Files.write(file, new byte[]{7, 8, 9});
        shadowOf(page).receiveResult(pickVideo, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRunner.waitFor(() -> blocks(page) == 4);
        // The adapter's list object itself is kept and only read after publishing, so its content
        // values are whatever it holds then; index 2 is the audio block and index 3 the video
        // block.
        List<DocArticleContentApp> sent = ((MDocArtComplieAdapter) editor.getAdapter()).getDate();

        page.findViewById(R.id.bar_right_tv).performClick();
        AppRunner.waitFor(page::isFinishing);

        home.findViewById(R.id.home_me_article_ll).performClick();
        MDocArticlesActivity list = (MDocArticlesActivity) AppRunner.openNext();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.view_rv);
        AppRunner.waitFor(() -> AppRunner.texts(list).contains("高血压的家庭护理"));
        rv.getChildAt(0).performClick();
        Activity detail = AppRunner.openNext();
        assertTrue(detail instanceof MDocArtDetailActivity);
        LinearLayout blocks = (LinearLayout) detail.findViewById(R.id.content_ll);
        // Four child views mean every block of the published article has been rendered.
        AppRunner.waitFor(() -> blocks.getChildCount() == 4);
        ImageView picture = (ImageView) blocks.getChildAt(1).findViewById(R.id.article_image_iv);
        // the placeholder fades into the loaded picture
        assertTrue(AppRunner.waitFor(() -> picture.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) picture.getDrawable()).getDrawable(1) instanceof GlideDrawable));
        assertTrue(AppRunner.texts(detail).containsAll(Arrays.asList("每天早晚各量一次血压。", "录音 00:01")));

        List<DataSource> played = new ArrayList<>();
        // Records every DataSource a MediaPlayer is given and returns a default MediaInfo, so
        // tapping play has something to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        blocks.getChildAt(2).findViewById(R.id.article_voice_iv).performClick();
        // Exactly one source is played, and it is the audio block's content held by the editor.
        assertEquals(Collections.singletonList(DataSource.toDataSource(sent.get(2).content)), played);
        PlayVideo video = (PlayVideo) blocks.getChildAt(3).findViewById(R.id.play_video);
        // The PlayVideo view's second child is tapped to play, and its first child, the VideoView,
        // is read for the path it was given.
        video.getChildAt(1).performClick();
        String videoUrl = shadowOf((VideoView) video.getChildAt(0)).getVideoPath();
        assertEquals(sent.get(3).content, videoUrl);
        // the served copy of the picked video
        assertArrayEquals(new byte[]{7, 8, 9}, new URL(videoUrl).openStream().readAllBytes());
    }
}
