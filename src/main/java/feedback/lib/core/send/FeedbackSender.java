package feedback.lib.core.send;

import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one feedback to the service's POST /feedbacks through the HTTP library's client: the
 * email and content as form fields and, when given, the log zip as the file part "file". Blocks
 * until the reply, so it runs off the main thread.
 */
public class FeedbackSender {
    private static final String FEEDBACK_URL = "https://service.example/api/feedbacks";

    /**
     * @param deleteZip whether the zip is deleted once sent
     * @return true when the service took the feedback
     */
    public static boolean send(String email, String content, String zipPath, boolean deleteZip) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("email", email == null ? "" : email)
                .addFormDataPart("content", content == null ? "" : content);
        File zip = TextUtils.isEmpty(zipPath) ? null : new File(zipPath);
        if (zip != null && zip.exists()) {
            body.addFormDataPart("file", zip.getName(), RequestBody.create(MediaType.parse("application/zip"), zip));
        }
        Request request = new Request.Builder().url(FEEDBACK_URL).post(body.build()).build();
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            if (deleteZip && zip != null) {
                zip.delete();
            }
        }
    }
}
