/*
 * Builds a small PNG, then calls the cloud API in order: a session for a device id gives the
 * token, the upload config gives where to upload, the upload gives a resource id, and a cut task
 * on that id is polled to a result. The mask at the result's URL must be opaque on the red square
 * and transparent on the green background.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbenor.baselib.account.bean.AnonymousUser;
import com.belbenor.baselib.business.background.bean.AliyunConfigBean;
import com.belbenor.baselib.net.api.CloudApi;
import com.pelnemex.apilib.bean.NewAiCutResult;
import com.pelnemex.apilib.matting.MattingModel;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cut-out path of the service API: session, upload, task, poll, mask. */
@RunWith(RobolectricTestRunner.class)
public class ServiceApiBackendTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        System.setProperty("backend.url", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        server.stop();
    }

    @Test
    public void cutOutMaskComesFromTheUploadedImage() throws Throwable {
        // A green photo with a red square at x 10..29, y 5..24.
        BufferedImage photo = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // Pixel rule: red where 10 <= x < 30 and 5 <= y < 25, else green, so (20, 15) is red and
        // (2, 2) is green.
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                photo.setRGB(x, y, x >= 10 && x < 30 && y >= 5 && y < 25 ? 0xFF0000 : 0x00FF00);
            }
        }
        File file = File.createTempFile("photo", ".png");
        ImageIO.write(photo, "png", file);

        // The session's api_token is passed to every later call.
        AnonymousUser user = CloudApi.createSession("device-1");
        String token = user.data.user.api_token;
        AliyunConfigBean config = (AliyunConfigBean) CloudApi.getAliyunConfig(token);
        // The upload returns an Object; the assertion message prints it when it is not a String
        // resource id.
        Object resourceId = CloudApi.uploadToOss(config.data, file, true, null);
        assertTrue(String.valueOf(resourceId), resourceId instanceof String);
        NewAiCutResult task = (NewAiCutResult) CloudApi.submitCutTask((String) resourceId, token, 10);
        // Status 2 is the finished state this test expects after polling.
        MattingModel model = (MattingModel) CloudApi.pollMattingResult(task.data.task_id, token);

        assertEquals(2, model.data.status);
        BufferedImage mask;
        try (InputStream in = new URL(model.data.mask_file_url).openStream()) {
            mask = ImageIO.read(in);
        }
        // Shifting the ARGB value right by 24 leaves the alpha: 255 at (20, 15) inside the square,
        // 0 at (2, 2) outside it.
        assertEquals(255, mask.getRGB(20, 15) >>> 24);
        assertEquals(0, mask.getRGB(2, 2) >>> 24);
    }
}
