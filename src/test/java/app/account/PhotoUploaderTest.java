/*
 * Signs in a new user, stores an image on the server, and has PhotoUploader.uploadPhoto add that
 * URL to the user's photo wall. Then it checks that the photo id in the callback and the first
 * entry in the server's photo list for the user both match.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.bean.AddUserPhotoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ui.AppSession;
import server.BackendServer;
import server.BackendUser;

/** A picture added to the photo wall on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PhotoUploaderTest {

    @Test
    public void uploadedPictureJoinsThePhotoWall() throws InterruptedException {
        BackendServer server = BackendServer.shared();
        // Uses the "134" prefix plus eight random digits for the new user's phone.
        BackendUser user = server.state().createUser("134" + (10000000 + server.state().random.nextInt(89999999)));
        SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "sp_login_info",
                "{\"status\":\"ok\",\"res\":{\"uid\":" + user.uid + ",\"token\":\"" + server.state().issueToken(user) + "\"}}");
        AppSession.clearLoginInfoCache();
        // The uid in the file name gives each user's picture its own path on the server.
        String url = server.state().storeFile("upload/wall-" + user.uid + ".png",
                new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, "image/png");
        String[] result = new String[1];
        PhotoUploader.uploadPhoto(url, new PhotoUploader.UploadCallback() {
            @Override
            public void onSuccess(AddUserPhotoBean photoBean) {
                result[0] = "photo " + photoBean.getRes().getPhoto_id();
            }

            @Override
            public void onFail() {
                result[0] = "fail";
            }
        });
        // Pumps the main looper for up to about ten seconds until a callback fills result.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The user is new, so the picture is the first on its wall and gets id 1.
        assertEquals("photo 1", result[0]);
        // The server recorded the very URL that was passed to uploadPhoto.
        assertEquals(url, user.photos.get(0).get("url").getAsString());
    }
}
