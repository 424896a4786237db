/*
 * Checks how three observer bases turn server answers and transport errors into messages.
 * BaseObserver toasts the text and hands the exception to onFailure, while BaseObserver2 and
 * BaseObserverNew pass the message text itself to onFailure. Every observer writes its onSuccess
 * and onFailure arguments into the shared list got, so assertions index it in call order. answer
 * builds a Retrofit error Response with a chosen status and body, and ExceptionUtil.getStatus is
 * checked for the codes it returns.
 */
package com.brideza.xiangkang.gas.gassend.core;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.http.net.BaseObserverNew;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver2;
import com.brideza.xiangkang.gas.gassend.util.ExceptionUtil;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** How server answers and transport errors become the app's messages. */
@RunWith(RobolectricTestRunner.class)
public class HttpErrorHandlingTest {

    /**
     * Every observer in a test appends here, so an index depends on call order; JUnit makes a new
     * instance per test, so it starts empty each time.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void clearToasts() {
        // Toasts are static across tests and must be cleared, or the null-toast assertion could
        // see an earlier toast.
        ShadowToast.reset();
    }

    /** A server answer with the given status line and body, as OkHttp hands it to Retrofit. */
    private static <T> Response<T> answer(int code, String message, String body) {
        // Response.error needs a raw response with a non-2xx code, and OkHttp's builder needs a
        // request, which is why a fixed URL is supplied.
        okhttp3.Response raw = new okhttp3.Response.Builder().code(code).message(message).protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("http://127.0.0.1/api").build()).build();
        return Response.error(ResponseBody.create(MediaType.parse("text/plain"), body), raw);
    }

    private BaseObserver<String> observer() {
        return new BaseObserver<String>() {
            public void onSuccess(String s) { got.add("ok:" + s); }
            public void onFailure(Object msg) { got.add(msg); }
        };
    }

    private BaseObserver2<String> observer2() {
        return new BaseObserver2<String>() {
            public void onSuccess(String s) { got.add("ok:" + s); }
            public void onFailure(Object msg) { got.add(msg); }
        };
    }

    @Test
    public void baseObserverPassesBodiesAndToastsServerErrors() {
        observer().onNext(Response.success("body"));
        // A 204 with a null body still reaches onSuccess, recorded as ok:null.
        observer().onNext(Response.success(204, (String) null));
        assertEquals("ok:body", got.get(0));
        assertEquals("ok:null", got.get(1));

        // For 500 the body text becomes the toast, and the HttpException itself goes to onFailure.
        observer().onNext(answer(500, "Server Error", "条码不存在"));
        assertEquals("条码不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(got.get(2) instanceof HttpException);

        ShadowToast.reset();
        // A 401 and a 400 show no toast but still reach onFailure, so got holds 5 entries: two
        // successes and three HttpExceptions.
        observer().onNext(answer(401, "Unauthorized", "token expired"));
        observer().onNext(answer(400, "Bad Request", ""));
        assertNull(ShadowToast.getLatestToast());
        assertEquals(401, ((HttpException) got.get(3)).code());
        assertEquals(5, got.size());

        // A ConnectException and any other exception give two different toast texts.
        observer().onError(new ConnectException("refused"));
        assertEquals("无法连接服务器,请稍后再试", ShadowToast.getTextOfLatestToast());
        observer().onError(new RuntimeException());
        assertEquals("服务器连接失败,请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void baseObserver2HandsTheMessageToTheScreen() {
        BaseObserver2<String> o = observer2();
        // Four calls fill got[0..3]: the 500 body text, a fixed timeout text, the connect text
        // with the exception message nohost appended, and the HttpException for 401.
        o.onNext(answer(500, "Server Error", "库存不足"));
        o.onError(new SocketTimeoutException("timeout"));
        o.onError(new UnknownHostException("nohost"));
        o.onNext(answer(401, "Unauthorized", "x"));
        assertEquals("库存不足", got.get(0));
        assertEquals("链接超时", got.get(1));
        assertEquals("无法连接服务器,请稍后再试nohost", got.get(2));
        assertTrue(got.get(3) instanceof HttpException);
    }

    @Test
    public void baseObserverNewUsesTheAppsNetworkStrings() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // BaseObserverNew needs a Context to resolve its string resources, along with a
        // CompositeDisposable.
        BaseObserverNew<String> o = new BaseObserverNew<String>(c, new CompositeDisposable()) {
            public void onSuccess(String s) { got.add("ok:" + s); }
            public void onFailure(Object msg) { got.add(msg); }
        };
        // Unlike the other two, its onNext takes the value directly rather than a Response.
        o.onNext("v");
        o.onError(new SocketTimeoutException("timeout"));
        o.onError(new ConnectException("refused"));
        o.onError(new IllegalStateException());
        // A 422 wrapped in HttpException yields its body text, not a resource string.
        o.onError(new HttpException(answer(422, "Unprocessable", "客户已存在")));
        assertEquals("ok:v", got.get(0));
        assertEquals(c.getString(R.string.app_network_timeout), got.get(1));
        assertEquals(c.getString(R.string.app_network_error_checknet), got.get(2));
        assertEquals(c.getString(R.string.app_network_connection_error), got.get(3));
        assertEquals("客户已存在", got.get(4));
    }

    @Test
    public void exceptionStatusSeparatesNetworkAndTimeout() {
        // UnknownHost and ConnectTimeout both give 103, socket and pool timeouts both give 104,
        // and IllegalStateException gives 102.
        assertEquals(103, ExceptionUtil.getStatus(new UnknownHostException()));
        assertEquals(103, ExceptionUtil.getStatus(new ConnectTimeoutException()));
        assertEquals(104, ExceptionUtil.getStatus(new SocketTimeoutException()));
        assertEquals(104, ExceptionUtil.getStatus(new ConnectionPoolTimeoutException()));
        assertEquals(102, ExceptionUtil.getStatus(new IllegalStateException()));
    }
}
