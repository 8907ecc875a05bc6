// Stand-in for sz.itguy.utils.FileUtil of the video recorder library (only isSDCardMounted).
package sz.itguy.utils;

import android.os.Environment;

public class FileUtil {

    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
