/*
 * Checks the helper libraries the screens use, each called directly and compared with fixed
 * values: phone validation, timestamps and day-based times, the payload seal round trip, bitmap
 * shaping and blurring, the image cache's three sources, file decoding and copying, audio player
 * handover, emoji spans, error-code routing and message texts. Image loads finish on other
 * threads, so those tests use the inherited waitFor to run the main looper until each view shows a
 * result. The base class points the app at the local backend and clears static state after every
 * test.
 */
package com.dorvero.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltarix.CircleBitmap;
import com.daltarix.FastBlur;
import com.daltarix.ImageCache;
import com.daltarix.ImageConsatnts;
import com.daltarix.RectCircleBitmap;
import com.daltarix.RectHalfCircleBitmap;
import com.dorvero.meet.been.Player;
import com.dorvero.meet.ui.activity.SettingActivity;
import com.dorvero.meet.utils.EmojiUtils;
import com.network.ErrorMsgHandler;
import com.network.HttpResultHandler;
import com.network.sign.AppSecurityUtil;
import com.utils.AudioPlayUtils;
import com.utils.DateUtils;
import com.utils.FileUtils;
import com.utils.MessageUtil;
import com.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The rules the screens rest on.
 */
public class LibraryTest extends AppTest {

    @Test
    public void phoneNumberRule() {
        // Accepted are 11 digits starting 13 or 19. Rejected are a second digit of 2, 10 digits,
        // 12 digits, a letter, and null.
        assertTrue(Utils.isPhoneNumberValid("13800138000"));
        assertTrue(Utils.isPhoneNumberValid("19912345678"));
        assertFalse(Utils.isPhoneNumberValid("12800138000"));
        assertFalse(Utils.isPhoneNumberValid("1380013800"));
        assertFalse(Utils.isPhoneNumberValid("138001380001"));
        assertFalse(Utils.isPhoneNumberValid("1380013800a"));
        assertFalse(Utils.isPhoneNumberValid(null));
    }

    @Test
    public void timestampIsInSecondsAndTimesShowByDay() {
        long seconds = DateUtils.getCurrenTimestamp();
        // A tolerance of one second covers a second boundary passing between the two reads.
        assertTrue(Math.abs(seconds - System.currentTimeMillis() / 1000) <= 1);

        // Only the hour and minute are set, so the date stays today and the time is shown as hours
        // and minutes.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        assertEquals("09:05", DateUtils.getTime(app(), today.getTimeInMillis()).toString());
        Calendar earlier = Calendar.getInstance();
        // A past day is shown as year, month and day instead.
        earlier.set(2024, Calendar.MARCH, 7, 9, 5);
        assertEquals("2024-03-07", DateUtils.getTime(app(), earlier.getTimeInMillis()).toString());
        // A time of zero gives empty text.
        assertEquals("", DateUtils.getTime(app(), 0).toString());
    }

    @Test
    public void securityRoundTrip() {
        String text = "{\"err\":0,\"data\":\"会话列表\"}";
        byte[] sealed = AppSecurityUtil.compressEncrypt(text);
        // The sealed bytes must not contain the plain key, but must unseal to the exact text,
        // non-ASCII included.
        assertFalse(new String(sealed).contains("err"));
        assertEquals(text, AppSecurityUtil.decryptDecompress(sealed));
        // Flipping the lowest bit of the last byte must make unsealing return null, as must an
        // empty array.
        sealed[sealed.length - 1] ^= 1;
        assertNull(AppSecurityUtil.decryptDecompress(sealed));
        assertNull(AppSecurityUtil.decryptDecompress(new byte[0]));
    }

    /**
     * An opaque single-colour bitmap of the given size.
     */
    private static Bitmap solid(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    @Test
    public void transformationsShapeTheImage() {
        // CircleBitmap crops to the shorter side: 80 by 60 becomes 60 by 60, with a transparent
        // corner and the colour kept at the centre.
        Bitmap circle = new CircleBitmap().transform(solid(80, 60));
        assertEquals(60, circle.getWidth());
        assertEquals(60, circle.getHeight());
        assertEquals(0, Color.alpha(circle.getPixel(1, 1)));
        assertEquals(Color.BLUE, circle.getPixel(30, 30));

        // RectCircleBitmap keeps the 80 px width and rounds its corners, so the bottom-left pixel
        // is transparent.
        Bitmap rounded = new RectCircleBitmap().transform(solid(80, 60));
        assertEquals(80, rounded.getWidth());
        assertEquals(0, Color.alpha(rounded.getPixel(0, 59)));
        assertEquals(Color.BLUE, rounded.getPixel(40, 30));

        Bitmap half = new RectHalfCircleBitmap().transform(solid(80, 60));
        // Only the top corners are rounded: the top-left is transparent while both bottom corners
        // keep the colour.
        assertEquals(0, Color.alpha(half.getPixel(0, 0)));
        assertEquals(Color.BLUE, half.getPixel(0, 59));
        assertEquals(Color.BLUE, half.getPixel(79, 59));
    }

    @Test
    public void blurSoftensAnEdge() {
        // Black on the left, white from x = 20, giving one sharp vertical edge.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        for (int y = 0; y < 40; y++) {
            for (int x = 20; x < 40; x++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        // At radius 4 the pixel at the edge turns grey, between 40 and 215. Pixels 18 columns left
        // of it and 17 right of it keep pure black and white. With false, the source bitmap must
        // stay unchanged.
        Bitmap blurred = FastBlur.doBlur(bitmap, 4, false);
        int edge = Color.red(blurred.getPixel(20, 20));
        assertTrue("edge " + edge, edge > 40 && edge < 215);
        assertEquals(0, Color.red(blurred.getPixel(2, 20)));
        assertEquals(255, Color.red(blurred.getPixel(37, 20)));
        assertEquals(Color.WHITE, bitmap.getPixel(20, 20));
    }

    /**
     * The colour at the bitmap's middle, or 0 while the view holds no BitmapDrawable.
     */
    private static int centre(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void imageCacheTakesAssetsThenFilesThenTheServer() throws Exception {
        // A bare name is resolved under /images/ on the backend's host and port; a full URL is
        // passed on unchanged.
        assertEquals("http://" + backend.hostAndPort() + "/images/partner_deer.png", ImageCache.getImageAbsoulePath("partner_deer.png"));
        assertEquals("http://a.example/x.png", ImageCache.getImageAbsoulePath("http://a.example/x.png"));

        ImageView asset = new ImageView(app());
        // Three loads, one from each source: an assets path, a file path and a bare server name.
        ImageCache.getInstance().loadImage("emoji/face/1f600.png", asset);
        java.io.File file = new java.io.File(app().getFilesDir(), "local.png");
        Bitmap green = solid(8, 8);
        green.eraseColor(Color.GREEN);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView local = new ImageView(app());
        ImageCache.getInstance().loadImage(file.getPath(), local);
        ImageView server = new ImageView(app());
        ImageCache.getInstance().loadImage("partner_deer.png", server);
        // The colour shown while an image loads; the wait lasts until none of the three centres
        // shows it.
        int placeholder = 0xFFBDBDBD;
        waitFor("images", () -> centre(asset) != placeholder && centre(local) != placeholder && centre(server) != placeholder);
        assertEquals(Color.GREEN, centre(local));
        // Each source yields its own image, and the local file yields the green that was written
        // to it.
        assertEquals(0xFFFFEB3B, centre(asset));
        assertEquals(0xFFFF8A65, centre(server));

        // a shade type given with a callback is applied
        ImageView circle = new ImageView(app());
        ImageCache.getInstance().loadImage(file.getPath(), circle, ImageConsatnts.IMAGE_SHADE_TYPE.CICRLE, false, null);
        waitFor("circle", () -> centre(circle) == Color.GREEN);
        // A transparent corner shows that the circle crop was applied, not just the file loaded.
        assertEquals(0, Color.alpha(((BitmapDrawable) circle.getDrawable()).getBitmap().getPixel(0, 0)));
    }

    @Test
    public void blursOfOneImageAreCachedApart() throws Exception {
        // The same black-and-white edge as the blur test, written to a file so both blurs load the
        // same path.
        Bitmap edge = solid(40, 40);
        edge.eraseColor(Color.BLACK);
        for (int y = 0; y < 40; y++) {
            for (int x = 20; x < 40; x++) {
                edge.setPixel(x, y, Color.WHITE);
            }
        }
        File file = new File(app().getFilesDir(), "edge.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            edge.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView strong = new ImageView(app());
        ImageView weak = new ImageView(app());
        ImageConsatnts.IMAGE_SHADE_TYPE[] strongBlur = {ImageConsatnts.IMAGE_SHADE_TYPE.BLUR_STRONG};
        ImageConsatnts.IMAGE_SHADE_TYPE[] weakBlur = {ImageConsatnts.IMAGE_SHADE_TYPE.BLUR_WEAK};
        // The strong blur is loaded and finished before the weak one asks for the same path. If
        // the cache held one result per path, the weak view would get the strong image and the two
        // greys would match.
        ImageCache.getInstance().loadImage(file.getPath(), strong, null, false, strongBlur, null);
        waitFor("strong blur", () -> strong.getDrawable() instanceof BitmapDrawable && centre(strong) != 0xFFBDBDBD);
        ImageCache.getInstance().loadImage(file.getPath(), weak, null, false, weakBlur, null);
        waitFor("weak blur", () -> weak.getDrawable() instanceof BitmapDrawable && centre(weak) != 0xFFBDBDBD);
        // Column 12 lies 8 px left of the edge, where a stronger blur carries in more white, so
        // its red value is higher.
        int strongGrey = Color.red(((BitmapDrawable) strong.getDrawable()).getBitmap().getPixel(12, 20));
        int weakGrey = Color.red(((BitmapDrawable) weak.getDrawable()).getBitmap().getPixel(12, 20));
        assertTrue(strongGrey + " against " + weakGrey, strongGrey > weakGrey);
    }

    @Test
    public void imageFilesAreDecodedAndCopied() throws Exception {
        File photo = new File(app().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            solid(300, 200).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (FileInputStream in = new FileInputStream(photo)) {
            Bitmap small = FileUtils.decodeFile(in);
            // A 300 by 200 image is decoded at half width, 150.
            assertEquals(150, small.getWidth());
        }
        assertNull(FileUtils.getSmallBitmap("missing.jpg"));

        File copy = new File(app().getFilesDir(), "copy.png");
        // Copying a missing source returns false; a real copy returns true and matches the
        // source's length.
        assertFalse(FileUtils.copyFile(new File(app().getFilesDir(), "missing.png").getPath(), copy.getPath()));
        assertTrue(FileUtils.copyFile(photo.getPath(), copy.getPath()));
        assertEquals(photo.length(), copy.length());
    }

    @Test
    public void playingAgainAfterAnotherFileTellsTheNewListener() {
        String first = new File(app().getFilesDir(), "a.amr").getPath();
        String second = new File(app().getFilesDir(), "b.amr").getPath();
        // Media info of 2000 ms lets the shadow players prepare these paths even though no files
        // exist.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Holds the most recently created shadow, which the listener below sets.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            // a call the player's state does not allow throws, as on a device
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            player[0] = shadow;
        });
        List<String> heard = new ArrayList<>();
        // First, then second, then first again: the start of the replay must reach the new
        // listener, and the first file must be playing.
        AudioPlayUtils.play(first, listener(heard, "old"), true);
        AudioPlayUtils.play(second, listener(heard, "old"), true);
        AudioPlayUtils.play(first, listener(heard, "new"), true);
        assertEquals(Player.PLAY_STATE.PLAYING, AudioPlayUtils.getState(first));
        assertEquals("new start", heard.get(heard.size() - 1));

        // the same file once more: its player is stopped and set up again
        AudioPlayUtils.play(first, listener(heard, "new"), true);
        // Invalid calls throw under ASSERT, so reaching STARTED shows the stop and the new setup
        // ran in a valid order.
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        // The base class does not reset AudioPlayUtils, so it is cleared here.
        AudioPlayUtils.clear();
    }

    /**
     * Records each callback as the listener's name plus start, stop or fail.
     */
    private static AudioPlayUtils.OnPlayAudioListener listener(List<String> heard, String name) {
        return new AudioPlayUtils.OnPlayAudioListener() {
            @Override
            public void onStart() {
                heard.add(name + " start");
            }

            @Override
            public void onStop() {
                heard.add(name + " stop");
            }

            @Override
            public void onFail(int code, String msg) {
                heard.add(name + " fail");
            }
        };
    }

    @Test
    public void emojiCodesBecomeImages() {
        TextView view = new TextView(app());
        // Only the known code becomes an image span: it starts after the first character and spans
        // the 7 characters of 0x1f600. The unknown 0x1234 stays as text.
        Spanned text = (Spanned) EmojiUtils.getSmiledText(app(), "早0x1f600安0x1234", view);
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(8, text.getSpanEnd(spans[0]));
        assertTrue(EmojiUtils.containsKey("0x1f602"));
        assertFalse(EmojiUtils.containsKey("0x1234"));
    }

    @Test
    public void errorCodesGoToTheirFilterOrADialog() {
        AtomicReference<Object> filtered = new AtomicReference<>();
        ErrorMsgHandler.registerFliterCode(2001, new HttpResultHandler() {
            @Override
            public void onSuccess(Object data) {
                filtered.set(data);
            }
        });
        // A second handler with no overrides is registered for the same code, yet the data must
        // still reach the first one.
        ErrorMsgHandler.registerFliterCode(2001, new HttpResultHandler() {
        });
        ErrorMsgHandler.handleReturnMsg(2001, "已处理");
        assertEquals("已处理", filtered.get());
        ErrorMsgHandler.unRegisterFliter(2001);
        assertFalse(ErrorMsgHandler.isExistFliterCode(2001));

        // With no filter left, handleReturnMsg shows an error-type dialog once an activity has
        // been set up; idleFor lets any posted work run first.
        Robolectric.buildActivity(SettingActivity.class).setup();
        ErrorMsgHandler.handleReturnMsg(2001, "出错了");
        idleFor(10);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog.getAlerType());
    }

    @Test
    public void messageTexts() {
        // The first comma-separated field is returned as fromName and the third as content.
        assertEquals("甲", MessageUtil.getMessage("甲,乙,你好").get("fromName"));
        assertEquals("你好", MessageUtil.getMessage("甲,乙,你好").get("content"));
        // Code, text and type are wrapped as JSON with the keys in this order.
        assertEquals("{\"code\":3,\"data\":{\"text\":\"hi\",\"type\":1}}", MessageUtil.sendChatRoomMessage(3, "hi", 1));
    }
}
