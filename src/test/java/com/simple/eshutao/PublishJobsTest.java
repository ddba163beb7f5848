/*
 * Drives the app's publishing flows end to end under Robolectric. Each test signs a user up,
 * reaches MainActivity, clicks through views and dialogs, then checks toasts, screen texts and the
 * rows the backend holds, using Bmob count and find queries. A local book-information server is
 * started at most once per JVM in the @Before step, and its address is kept in a system property.
 * Scans feed CameraActivity's private camera a preview frame painted with an EAN-13 barcode, and
 * photos come from PNG files written into the public Pictures folder. start sets the shared field
 * me, which later assertions compare against saved rows.
 */
package com.simple.eshutao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.simple.eshutao.activity.AddActivity;
import com.simple.eshutao.activity.CameraActivity;
import com.simple.eshutao.activity.CangShuActivity;
import com.simple.eshutao.activity.CardActivity;
import com.simple.eshutao.activity.IsbnActivity;
import com.simple.eshutao.activity.MainActivity;
import com.simple.eshutao.activity.MyNoteActivity;
import com.simple.eshutao.activity.NoteActivity;
import com.simple.eshutao.beans.Note;
import com.simple.eshutao.beans.Qiu;
import com.simple.eshutao.beans.User;
import com.simple.eshutao.fragment.MyChuShou;
import com.simple.eshutao.fragment.MyQiuGou;
import com.simple.eshutao.fragment.ZhuanZhuan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bookinfo.BookInfoServer;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.simple.eshutao.ProfileJobsTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing jobs from MainActivity reached through the start: sell a book (photos from the picker
 * stand-in), ISBN scan and lookup (the camera under ShadowCamera, the book-information stand-in in
 * stubs/bookinfo), post a wanted book, my posts, and the collection ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    /**
     * Base64 text that picture decodes and writes out as a PNG file for the image picker to list.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    /**
     * Shared Robolectric application: permission grants, string lookups and backend calls all go
     * through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start, so any test that compares a row's owner must call start before reading it.
     */
    private User me;

    /**
     * Runs before every test: it makes sure the lookup server is up and the camera and storage
     * permissions are granted.
     */
    @Before
    public void grant() throws IOException {
        // The server starts only while the property is unset, so the first test starts it and
        // every later test in the same JVM reuses the address stored from start's return value.
        if (System.getProperty("bookinfo.base") == null)
            System.setProperty("bookinfo.base", BookInfoServer.start(0));
        // Granted by default so scanning and the picker open at once; tests that need the
        // permission prompt deny these again before the click.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** MainActivity reached through the start by a user who signed in before. */
    private MainActivity start(String phone, String name) {
        // signUp registers and signs in the user; the returned user is kept in me for later
        // ownership checks.
        me = TestApp.signUp(app, phone, name, "123456", "北京大学");
        // TestApp.start launches the app and returns the MainActivity reached after the signed-in
        // start.
        return TestApp.start(app);
    }

    /** Centre button, then 卖 ("show") or 买 ("gou"): the form in AddActivity. */
    private static Fragment add(MainActivity main, int button) {
        // view3 opens a chooser; the second click picks which form AddActivity shows.
        main.findViewById(R.id.view3).performClick();
        main.findViewById(button).performClick();
        // TestApp.next returns the activity that main started last.
        AddActivity add = TestApp.next(main);
        // The form lives in the fragment held in R.id.content, so the other helpers address fields
        // through this fragment's view.
        return add.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * The id must name an EditText inside the fragment's view, or the cast fails.
     */
    private static void set(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    /**
     * Reads the current text, so callers can check both prefilled values and cleared fields.
     */
    private static String text(Fragment f, int id) {
        return ((EditText) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Idles after the click so that dialogs, toasts and backend callbacks posted by the handler
     * have run before the caller asserts.
     */
    private static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        TestApp.idle();
    }

    /** Taps item `which` of the list dialog shown last. */
    private static void pick(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        // Idling lets the item handler's dialogs and backend calls finish.
        TestApp.idle();
    }

    private static String toast() {
        // Only the newest toast is read, so an assertion sees a stale message if an action shows
        // none; tests compare exact text for that reason.
        return ShadowToast.getTextOfLatestToast();
    }

    /** A small PNG in the shared Pictures folder, where the picker looks. */
    private static void picture(String name) throws IOException {
        // Robolectric's external storage starts empty, so the folder is created before the file is
        // written.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // The decoded bytes make a valid image that the picker can list as a photo.
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
    }

    /** ChuShou's 选择图片 opens the picker; the given cells (0 is the camera) are ticked and confirmed. */
    private static void choosePhotos(Fragment sell, int... cells) {
        // The host is taken before the click, because the picker's result must be delivered back
        // to it.
        FragmentActivity host = sell.getActivity();
        click(sell, R.id.choose);
        // answer (from ProfileJobsTest) grants the permission prompt; it is needed when
        // fillSellForm has denied permissions first.
        answer(host, true);
        // The request is replayed into a real MultiImageSelectorActivity built with Robolectric,
        // so the picker's own grid and result are exercised.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, request.intent).setup().get();
        // The grid is found by a depth-first search of the picker's window.
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        for (int cell : cells) {
            // Cell 0 is the camera, so photos start at 1; cells 1 and 2 tick the two files written
            // by picture.
            grid.performItemClick(null, cell, cell);
        }
        ((ViewGroup) grid.getParent()).getChildAt(0).performClick();
        // Hands the picker's result to the host's onActivityResult as if the picker had finished.
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestApp.idle();
    }

    /**
     * Pre-order depth-first search: the view itself is tested first, then each child in order, and
     * the first match wins; it returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** How many rows of a table the backend stand-in holds where each key equals the value after it. */
    static <T extends BmobObject> int count(Class<T> type, Object... where) {
        // -1 remains if onSuccess never ran, so a query that never answered reads as -1 rather
        // than as an empty table.
        final int[] out = {-1};
        BmobQuery<T> query = new BmobQuery<>();
        // The where array is read as key/value pairs; for example ("isbn", "9787111213826") adds
        // one equality, and an odd length throws on the missing value.
        for (int i = 0; i < where.length; i += 2) query.addWhereEqualTo((String) where[i], where[i + 1]);
        query.count(RuntimeEnvironment.getApplication(), type, new CountListener() {
            public void onSuccess(int n) {
                out[0] = n;
            }

            public void onFailure(int code, String msg) {
                // A backend failure fails the test from inside the callback.
                throw new AssertionError(code + msg);
            }
        });
        // The count is answered on the main looper, so it must idle before out is read.
        TestApp.idle();
        return out[0];
    }

    /**
     * Fetches every Note row with no filter; the list is filled only after the idle below.
     */
    static List<Note> notes() {
        final List<Note> out = new ArrayList<>();
        new BmobQuery<Note>().findObjects(RuntimeEnvironment.getApplication(), new FindListener<Note>() {
            public void onSuccess(List<Note> list) {
                out.addAll(list);
            }

            public void onError(int code, String msg) {
                throw new AssertionError(code + msg);
            }
        });
        TestApp.idle();
        return out;
    }

    /** Saves a row through the backend stand-in. */
    private void save(BmobObject row) {
        // Writes the row straight to the backend, skipping the forms;
        // myPostsPageMarkSoldAndObtained seeds its lists this way.
        row.save(app, new SaveListener() {
            public void onSuccess() {
            }

            public void onFailure(int code, String msg) {
                throw new AssertionError(code + msg);
            }
        });
        TestApp.idle();
    }

    /** Opens the sell form, picks 考研资料 and 九成新, two photos from Pictures, and fills the form. */
    private Fragment fillSellForm(MainActivity main, String book) throws IOException {
        // Two files, so the picker shows photo cells 1 and 2 after the camera cell.
        picture("a.png");
        picture("b.png");
        // Denying both permissions makes the picker path go through the permission prompt that
        // choosePhotos answers.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE); // a fresh install
        Fragment sell = add(main, R.id.shou);
        click(sell, R.id.classify);
        // Index 2 of the classification list and then index 1 of the condition list give the
        // values that sellABook checks in the saved note.
        pick(2);
        click(sell, R.id.oldornew);
        pick(1);
        // After this the label reads that two pictures were chosen, which sellABook asserts.
        choosePhotos(sell, 1, 2);
        set(sell, R.id.bookname, book);
        set(sell, R.id.author, "严蔚敏");
        set(sell, R.id.company, "清华大学出版社");
        set(sell, R.id.oldprice, "35");
        set(sell, R.id.newprice, "12.5");
        return sell;
    }

    /** Answers the scanner the host started last with a frame showing the EAN-13 barcode, and waits for the lookup. */
    private static void scan(Activity host, String isbn) throws Exception {
        // Blocks until the lookup's waiting dialog closes or await gives up.
        await(startScan(host, isbn));
    }

    /** Answers the scanner the host started last with a frame showing the EAN-13 barcode; returns the lookup's dialog. */
    private static Dialog startScan(Activity host, String isbn) throws Exception {
        // The scanner was started for a result, and this consumes that request.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // Popping the plain start as well means a later getNextStartedActivity sees only
        // activities the lookup itself opens.
        shadowOf(host).getNextStartedActivity(); // the same start, also kept as a plain one
        // The scanner is built from the host's own intent, so it runs with the extras the host
        // sent.
        CameraActivity scanner = Robolectric.buildActivity(CameraActivity.class, request.intent).setup().get();
        // The scanner's camera is private, so it is read by reflection to reach its ShadowCamera.
        Field field = CameraActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        // The preview size fixes the frame dimensions the decoder expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The barcode is rendered at exactly the preview size, so each pixel maps to one luma
        // byte.
        BitMatrix bars = new EAN13Writer().encode(isbn, BarcodeFormat.EAN_13, size.width, size.height);
        // A YUV 4:2:0 buffer: width*height luma bytes plus half as many chroma bytes; for example
        // a 4x2 preview needs 8 + 4 = 12 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 fills the chroma with neutral grey; the luma part is overwritten below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = bars.get(x, y) ? 0 : (byte) 255;
        // Feeds the frame to the scanner's preview callback, which runs the decoder.
        shadowOf(camera).invokePreviewCallback(frame);
        // The scanner finishes only after it decodes, so this proves the barcode was read.
        assertTrue(scanner.isFinishing());
        // Delivers the scanned result to the host's onActivityResult, which starts the lookup.
        shadowOf(host).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The newest dialog is the waiting dialog that the lookup shows.
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the lookup behind the dialog has answered. */
    private static void await(Dialog wait) {
        // At most 200 polls of 50 ms each, about ten seconds; the loop stops as soon as the dialog
        // is gone.
        for (int i = 0; i < 200 && wait.isShowing(); i++) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(50);
            TestApp.idle();
        }
    }

    /**
     * Returns the first attached fragment of the class, and fails naming the class when none is
     * attached.
     */
    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type);
    }

    private static ListView list(Fragment f) {
        // List pages keep their rows in R.id.listview.
        return (ListView) f.getView().findViewById(R.id.listview);
    }

    private static void tapRow(ListView list, int position) {
        // The row is built through the adapter and clicked directly, so rows off screen or not yet
        // laid out can still be tapped.
        list.getAdapter().getView(position, null, list).findViewById(R.id.baseview).performClick();
        TestApp.idle();
    }

    /** A finger pulled up the list: load more. */
    private static void pullUp(View refresh) {
        // With the arguments reversed (100, 600), the tests pull down instead to reload a list.
        TestApp.drag(refresh, 400, 100);
    }

    @Test
    public void sellABook() throws IOException {
        // A fresh phone number per test keeps every test's user and rows apart.
        MainActivity main = start("13900000001", "小红");
        Fragment sell = fillSellForm(main, "数据结构");
        // The phone field is prefilled from the signed-up user.
        assertEquals("13900000001", text(sell, R.id.tel));
        assertEquals("已选择2张图片", ((TextView) sell.getView().findViewById(R.id.choosetext)).getText().toString());
        set(sell, R.id.remark, "有笔记");
        set(sell, R.id.newprice, ".");
        click(sell, R.id.button);
        assertEquals(app.getString(R.string.price_error), toast());
        assertEquals(0, count(Note.class));
        set(sell, R.id.newprice, "12.5");
        click(sell, R.id.button);

        assertEquals(app.getString(R.string.publish_success), toast());
        // The concatenation is empty only when all three fields were cleared after publishing.
        assertEquals("", text(sell, R.id.bookname) + text(sell, R.id.classify) + text(sell, R.id.oldornew));
        List<Note> notes = notes();
        assertEquals(1, notes.size());
        Note note = notes.get(0);
        // The double space is where the location goes, so the location is stored as an empty
        // string, and issale starts false.
        assertEquals("考研资料 九成新 数据结构 严蔚敏 清华大学出版社 35 12.5 有笔记  false",
                note.getClassify() + " " + note.getOldornew() + " " + note.getBookname() + " " + note.getAuthor() + " "
                        + note.getCompany() + " " + note.getOldprice() + " " + note.getNewprice() + " "
                        + note.getRemark() + " " + note.getLocation() + " " + note.getIssale());
        // A manual sale is stored with these orntype, tel and like values and no isbn; exactly one
        // row must match.
        assertEquals(1, count(Note.class, "orntype", 2, "tel", "13900000001", "like", 0, "isbn", null));
        assertEquals(me.getObjectId(), note.getUser().getObjectId());
        assertEquals(2, note.getPics().size());
        // Photos are uploaded from local files, so their URLs keep the file scheme.
        assertTrue(note.getPics().get(0).getFileUrl(app).startsWith("file://"));

        // Closing the form returns to MainActivity for the list checks.
        sell.getActivity().finish();
        // view2 opens the market, where the new note must show with its price and the 元 suffix.
        main.findViewById(R.id.view2).performClick();
        TestApp.idle();
        String market = TestApp.texts(main.getWindow().getDecorView());
        assertTrue(market, market.contains("数据结构") && market.contains("12.5元"));
        // view5 opens the personal page, and fabu opens the user's own posts.
        main.findViewById(R.id.view5).performClick();
        TestApp.idle();
        main.findViewById(R.id.fabu).performClick();
        MyNoteActivity mine = TestApp.next(main);
        assertEquals(1, list(page(mine, MyChuShou.class)).getAdapter().getCount());
        String posts = TestApp.texts(mine.getWindow().getDecorView());
        assertTrue(posts, posts.contains("我的发布") && posts.contains("数据结构"));
    }

    @Test
    public void sellFormRefusesEachEmptyFieldAndNeedsAPicture() {
        MainActivity main = start("13900000002", "小刚");
        Fragment sell = add(main, R.id.shou);
        set(sell, R.id.tel, "");
        // Pairs of field id and expected toast, in the order the form checks them; each pass
        // publishes, checks the message for the first empty field, then fills it with "8" so the
        // next pass reaches the next check.
        int[] fields = {R.id.bookname, R.string.bookname_empty, R.id.author, R.string.author_empty,
                R.id.company, R.string.company_empty, R.id.oldprice, R.string.oldprice_empty,
                R.id.newprice, R.string.newprice_empty, R.id.oldornew, R.string.oldornew_empty,
                R.id.classify, R.string.classify_empty, R.id.tel, R.string.tel_empty};
        for (int i = 0; i < fields.length; i += 2) {
            click(sell, R.id.button);
            assertEquals(app.getString(fields[i + 1]), toast());
            set(sell, fields[i], "8");
        }
        // With every field filled, the missing picture is the last check, and it is refused before
        // any dialog is left open or any row saved.
        click(sell, R.id.button);
        assertEquals("请添加图片", toast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, count(Note.class));
    }

    @Test
    public void isbnLookupFillsTheFormAndListsOffers() throws Exception {
        MainActivity main = start("13900000003", "小李");
        Fragment sell = add(main, R.id.shou);
        click(sell, R.id.zxing);
        // Scanning from the sell form fills that form instead of opening a book page.
        scan(sell.getActivity(), "9787111213826");
        // The lookup fills name, author, publisher and list price, and the price carries the 元
        // suffix.
        assertEquals("Java编程思想（第4版）|[美] Bruce Eckel|机械工业出版社|108.00元", text(sell, R.id.bookname) + "|"
                + text(sell, R.id.author) + "|" + text(sell, R.id.company) + "|" + text(sell, R.id.oldprice));
        // The camera button is hidden because the scanned cover stands in for photos.
        assertEquals(View.INVISIBLE, sell.getView().findViewById(R.id.camera).getVisibility());
        set(sell, R.id.newprice, "30");
        set(sell, R.id.oldornew, app.getString(R.string.oldornew_1));
        set(sell, R.id.classify, app.getString(R.string.main_menu_1));
        click(sell, R.id.button);
        assertEquals(app.getString(R.string.publish_success), toast());
        Note note = notes().get(0);
        // The only picture is the cover that the lookup returned.
        assertEquals(1, note.getPics().size());
        assertTrue(note.getPics().get(0).getFileUrl(app).endsWith("s2553047.jpg"));
        assertEquals(1, count(Note.class, "isbn", "9787111213826"));
        sell.getActivity().finish();

        // With the camera denied, the main scan button must prompt before the scanner opens.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.zxing).performClick();
        ProfileJobsTest.answer(main, true); // the scanner opens once the camera is granted
        scan(main, "9787111213826");
        // From MainActivity a scan opens IsbnActivity with the book details.
        IsbnActivity book = TestApp.next(main);
        String texts = TestApp.texts(book.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Java编程思想（第4版）") && texts.contains("[美] Bruce Eckel|机械工业出版社")
                && texts.contains("ISBN:9787111213826") && texts.contains("评分:9.1") && texts.contains("图书摘要:本书"));
        // One offer is listed: the note published above under the same ISBN.
        assertEquals(1, ((ListView) book.findViewById(R.id.listView)).getAdapter().getCount());
        book.findViewById(R.id.back).performClick();
        assertTrue(book.isFinishing());

        // The user leaves the sell form while the lookup runs.
        ActivityController<AddActivity> add = Robolectric.buildActivity(AddActivity.class, new Intent().putExtra("type", "show")).setup();
        click(add.get().getSupportFragmentManager().findFragmentById(R.id.content), R.id.zxing);
        Dialog wait = startScan(add.get(), "9787111213826");
        // The form is destroyed before the lookup answers; await then checks that the dialog
        // closes afterwards anyway.
        add.pause().stop().destroy();
        await(wait);
        assertFalse(wait.isShowing());
    }

    @Test
    public void unknownIsbnIsNotFoundAndClearingDropsTheScannedCover() throws Exception {
        MainActivity main = start("13900000004", "小周");
        main.findViewById(R.id.zxing).performClick();
        // This ISBN makes the lookup report no book.
        scan(main, "9787111111115");
        assertEquals("很抱歉，没有找到书的信息", toast());
        // The scanner's own start was consumed in startScan, so null means no book page was
        // opened.
        assertNull(shadowOf(main).getNextStartedActivity());

        Fragment sell = add(main, R.id.shou);
        click(sell, R.id.zxing);
        scan(sell.getActivity(), "9787111111115");
        // The form's message asks for manual input, and the book name stays empty.
        assertEquals("很抱歉，没有找到书的信息，请手动输入", toast());
        assertEquals("", text(sell, R.id.bookname));
        click(sell, R.id.zxing);
        // A known ISBN fills the form, which also brings in a scanned cover.
        scan(sell.getActivity(), "9787040396638");
        assertEquals("高等数学（第七版）", text(sell, R.id.bookname));
        // Clearing asks for confirmation, and the positive button confirms.
        click(sell, R.id.clearall);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        int[] ids = {R.id.bookname, R.id.author, R.id.company, R.id.oldprice, R.id.newprice, R.id.oldornew, R.id.classify};
        // The phone stays prefilled, so only these fields need text to pass every check except the
        // picture.
        for (int id : ids) set(sell, id, "8");
        click(sell, R.id.button);
        // The cover from the earlier scan was dropped by clearing, so a picture is required again.
        assertEquals("请添加图片", toast());
        assertEquals(0, count(Note.class));
    }

    @Test
    public void postAWantedBook() {
        MainActivity main = start("13900000005", "小王");
        Fragment want = add(main, R.id.gou);
        // The book name is the only field checked, so an empty name is refused.
        click(want, R.id.button);
        assertEquals(app.getString(R.string.bookname_empty), toast());
        set(want, R.id.bookname, "线性代数");
        click(want, R.id.button);
        assertEquals(app.getString(R.string.publish_success), toast());
        assertEquals("", text(want, R.id.bookname));
        // The empty optional fields are saved as empty strings with price 0 and an unsold flag,
        // owned by me.
        assertEquals(1, count(Qiu.class, "bookname", "线性代数", "author", "", "publish", "", "price", 0f, "issale", false, "user", me));
        set(want, R.id.bookname, "概率论");
        set(want, R.id.author, "盛骤");
        set(want, R.id.price, ".");
        click(want, R.id.button);
        assertEquals(app.getString(R.string.price_error), toast());
        // A bad price shows no waiting dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        set(want, R.id.price, "15.5");
        click(want, R.id.button);
        // The price is stored as a float, so 15.5f must match exactly.
        assertEquals(1, count(Qiu.class, "bookname", "概率论", "author", "盛骤", "price", 15.5f));
        want.getActivity().finish();

        main.findViewById(R.id.view2).performClick();
        TestApp.idle();
        // R.id.right switches the market to its wanted list, which shows the expected price text.
        main.findViewById(R.id.right).performClick();
        TestApp.idle();
        String market = TestApp.texts(main.getWindow().getDecorView());
        assertTrue(market, market.contains("《线性代数》") && market.contains("《概率论》") && market.contains("期望价格:15.5元"));
        main.findViewById(R.id.view5).performClick();
        TestApp.idle();
        main.findViewById(R.id.fabu).performClick();
        MyNoteActivity mine = TestApp.next(main);
        // tab2 shows the user's wanted posts: both posts from this test.
        mine.findViewById(R.id.tab2).performClick();
        TestApp.idle();
        assertEquals(2, list(page(mine, MyQiuGou.class)).getAdapter().getCount());
    }

    @Test
    public void myPostsPageMarkSoldAndObtained() {
        MainActivity main = start("13900000006", "小赵");
        // 21 notes, one more than the 20 the first load shows, so exactly one load-more is needed.
        for (int i = 1; i <= 21; i++) {
            Note note = new Note();
            note.setUser(me);
            note.setBookname("书" + i);
            note.setNewprice(1f);
            note.setIssale(false);
            save(note);
        }
        Qiu qiu = new Qiu();
        qiu.setUser(me);
        qiu.setBookname("英语");
        qiu.setPrice(0f);
        qiu.setIssale(false);
        save(qiu);
        main.findViewById(R.id.view5).performClick();
        TestApp.idle();
        main.findViewById(R.id.fabu).performClick();
        // The page opens offline, so its first load fails.
        TestApp.offline(app, true); // the page opens without a network: a pull-up then adds nothing
        MyNoteActivity mine = TestApp.next(main);
        TestApp.offline(app, false);
        MyChuShou sale = page(mine, MyChuShou.class);
        ViewGroup refresh = (ViewGroup) sale.getView().findViewById(R.id.refresh);
        pullUp(refresh);
        // With no data loaded, the list has no adapter yet.
        assertEquals(null, list(sale).getAdapter());
        // Pulling down reloads; the wanted list is pulled too so it has rows for the later taps.
        TestApp.drag(refresh, 100, 600);
        TestApp.drag(page(mine, MyQiuGou.class).getView().findViewById(R.id.refresh), 100, 600);
        ListView books = list(sale);
        assertEquals(20, books.getAdapter().getCount());
        // Selecting the last loaded row lets a pull-up ask for more.
        books.setSelection(19); // scrolled to the end
        TestApp.idle();
        pullUp(refresh);
        assertEquals(21, books.getAdapter().getCount());
        // The last child of the refresh layout is hidden once the extra row has loaded.
        assertEquals(View.GONE, refresh.getChildAt(refresh.getChildCount() - 1).getVisibility());

        // Row 0 is the newest note, which count at 492 shows is the one that pick(1) marks sold.
        tapRow(books, 0);
        pick(1);
        assertEquals(app.getString(R.string.mark_success), toast());
        assertEquals(1, count(Note.class, "bookname", "书21", "issale", true));
        // A sold note leaves the list.
        assertEquals(20, list(sale).getAdapter().getCount());
        tapRow(list(sale), 0);
        pick(1);
        // The second option now reports remove_success, and no note stays marked sold.
        assertEquals(app.getString(R.string.remove_success), toast());
        assertEquals(0, count(Note.class, "issale", true));

        mine.findViewById(R.id.tab2).performClick();
        TestApp.idle();
        tapRow(list(page(mine, MyQiuGou.class)), 0);
        // On a wanted post, option 0 marks it obtained.
        pick(0);
        assertEquals(app.getString(R.string.mark_success), toast());
        assertEquals(1, count(Qiu.class, "issale", true));
        // The user leaves the page before a mark and a load-more of each list are answered.
        ActivityController<MyNoteActivity> again = Robolectric.buildActivity(MyNoteActivity.class, mine.getIntent()).setup();
        TestApp.idle();
        MyChuShou books2 = page(again.get(), MyChuShou.class);
        list(books2).setSelection(19);
        TestApp.idle();
        tapRow(list(books2), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // startPullUp begins a load-more on each list without waiting for it.
        TestApp.startPullUp(books2.getView().findViewById(R.id.refresh));
        TestApp.startPullUp(page(again.get(), MyQiuGou.class).getView().findViewById(R.id.refresh));
        again.pause().stop().destroy();
        TestApp.idle();
        // The pending mark still reaches the backend after the page is gone: exactly one note ends
        // sold.
        assertEquals(1, count(Note.class, "issale", true));
    }

    @Test
    public void publisherRanksAboveAUserWithNoBooksAndTheirPostsAreReadOnly() throws IOException {
        MainActivity main = start("13900000007", "小孙");
        Fragment sell = fillSellForm(main, "编译原理");
        click(sell, R.id.button);
        sell.getActivity().finish();
        // A second user with no books, to be ranked below the publisher.
        TestApp.signUp(app, "13900000008", "小钱", "123456", "北京大学");

        main.findViewById(R.id.view2).performClick();
        TestApp.idle();
        // menu3 in the market's header opens the collection ranking.
        page(main, ZhuanZhuan.class).getView().findViewById(R.id.headerview).findViewById(R.id.menu3).performClick();
        CangShuActivity ranking = TestApp.next(main);
        ListView people = (ListView) ranking.findViewById(R.id.listview);
        assertEquals(2, people.getAdapter().getCount());
        // The user with a book comes first.
        assertEquals(me.getObjectId(), ((User) people.getAdapter().getItem(0)).getObjectId());
        people.performItemClick(null, 0, 0);
        CardActivity card = TestApp.next(ranking);
        card.findViewById(R.id.fabu).performClick();
        MyNoteActivity posts = TestApp.next(card);
        // Another user's posts page is titled for them rather than as the viewer's own.
        assertEquals("他的发布", ((TextView) posts.findViewById(R.id.name)).getText().toString());
        tapRow(list(page(posts, MyChuShou.class)), 0);
        // Tapping another user's post shows no action dialog; it opens the note page with the note
        // passed as a serializable extra.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        NoteActivity note = TestApp.next(posts);
        assertEquals("编译原理", ((Note) note.getIntent().getSerializableExtra("note")).getBookname());
    }
}
