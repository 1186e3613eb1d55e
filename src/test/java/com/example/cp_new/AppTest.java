package com.example.cp_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.example.cp_new.api.RXOnResultListener;
import com.example.cp_new.api.RXOpenApi;
import com.example.cp_new.api.model.BindAccountRes;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Request bodies by path, as the server on the base-URL setting's port received them. */
    static final Map<String, String> bodies = new ConcurrentHashMap<>();
    static boolean imagesGone;

    MyApplication app;
    SharedPreferences prefs;

    /** Serves stubs/: the config at "/config", the images, and "{}" to bindAccount. */
    @BeforeClass
    public static void serve() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                bodies.put(request.getPath(), request.getBody().readUtf8());
                try {
                    String file = request.getPath().equals("/config") ? "/config.json" : request.getPath();
                    if (request.getPath().equals("/?a=bindAccount")) return new MockResponse().setBody("{}");
                    if (imagesGone) return new MockResponse().setResponseCode(404);
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(Paths.get("stubs" + file))));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start(8089);
    }

    /** Waits for the app's own start, which every test begins with. */
    @Before
    public void started() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("indexSplash", 0);
        imagesGone = false;
        Glide.tearDown(); // Glide's singleton, with its memory cache, outlives each test's application
        AppLaunch.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
    }

    static class Result implements RXOnResultListener {
        Object value;
        boolean done;

        @Override
        public <T> void OnResult(T result) {
            value = result;
            done = true;
        }
    }

    static Result await(Result result) {
        AppLaunch.idleUntil(() -> result.done);
        assertTrue(result.done);
        return result;
    }

    @Test
    public void startFetchesConfigAndStartsSplashService() {
        assertEquals(SplashLoadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("apiKey=YOUR_API_KEY", bodies.get("/config"));
        assertEquals("http://127.0.0.1:8089/blue.png", MyApplication.configInfo.getImages().get(1).getPic());
        assertEquals("400-000-0000", MyApplication.configInfo.getCall_center());
    }

    @Test
    public void bindAccountPostsKeyAndAccount() {
        RXOpenApi api = new RXOpenApi(app, "key", app.getString(R.string.base_url));
        Result result = new Result();
        api.bindAccount("k1", "alice", result);
        assertTrue(await(result).value instanceof BindAccountRes);
        assertEquals("apiKey=k1&account=alice", bodies.get("/?a=bindAccount"));
    }

    @Test
    public void failedCallsToastAndGiveNull() {
        RXOpenApi api = new RXOpenApi(app, "key", "http://127.0.0.1:1");
        Result config = new Result();
        Result bind = new Result();
        api.GetBaseConfigRes(config);
        api.bindAccount("k1", "alice", bind);
        assertNull(await(config).value);
        assertNull(await(bind).value);
        assertTrue(ShadowToast.showedCustomToast("调用接口失败，请检查网络", android.R.id.message));
    }

    @Test
    public void splashRotatesAcrossStarts() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        prefs.edit().putInt("index", 5).commit();
        AppLaunch.runSplash();
        File first = new File(prefs.getString("localImageUrl", ""));
        assertEquals(64, BitmapFactory.decodeFile(first.getPath()).getWidth());
        assertEquals("http://127.0.0.1:8089/red.png", MyApplication.sp_image.getPic());
        assertEquals("http://127.0.0.1:8089/red", prefs.getString("index_url", ""));
        assertEquals(1, prefs.getInt("index", -1));

        AppLaunch.runSplash();
        assertFalse(first.exists());
        assertTrue(new File(prefs.getString("localImageUrl", "")).isFile());
        assertEquals("http://127.0.0.1:8089/blue", prefs.getString("index_url", ""));
        assertEquals(0, prefs.getInt("index", -1));
    }

    @Test
    public void failedDownloadStillAdvances() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        imagesGone = true;
        AppLaunch.runSplash();
        assertEquals("", prefs.getString("localImageUrl", ""));
        assertEquals(1, prefs.getInt("index", -1));
    }

    @Test
    public void unmountedStorageToasts() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        AppLaunch.runSplash();
        assertTrue(ShadowToast.showedToast("请检查SD卡是否可用"));
        assertEquals(1, prefs.getInt("index", -1));
        ShadowToast.reset();
        Robolectric.buildService(SplashLoadService.class).create().get().savaBitmap("a.png", new byte[] {1});
        assertTrue(ShadowToast.showedToast("请检查SD卡是否可用"));
        assertEquals("", prefs.getString("localImageUrl", ""));
    }

    @Test
    public void savaBitmapWritesBytes() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(SplashLoadService.class).create().get().savaBitmap("a.png", new byte[] {1, 2, 3});
        String dir = prefs.getString("localImageUrl", "");
        assertEquals(3, Files.readAllBytes(Paths.get(dir, "a.png")).length);
        assertTrue(ShadowToast.showedToast("图片已保存到" + dir));
    }

    @Test
    public void deleteFileDeletesOnlyRegularFiles() throws Exception {
        SplashLoadService service = Robolectric.buildService(SplashLoadService.class).create().get();
        File file = File.createTempFile("splash", ".png");
        assertFalse(service.deleteFile(file.getParent()));
        assertTrue(service.deleteFile(file.getPath()));
        assertFalse(file.exists());
        assertFalse(service.deleteFile(file.getPath()));
    }
}
