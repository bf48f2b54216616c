/*
 * Decodes base64 image text, with or without a data-URI header, into a Bitmap and writes it as a
 * PNG into the public Pictures directory. A short toast reports the outcome, and any exception
 * ends in the failure toast.
 */
package projectdemo.smsf.com.projecttemplate.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SplashHelperUtils {

    /**
     * 将base64图片(可带data:image/...;base64,前缀)保存到手机相册目录
     */
    public static void base64ToImgSave(Context context, String base64) {
        try {
            // indexOf gives -1 when there is no comma, so +1 keeps the whole string. For
            // "data:image/png;base64,ABC" it keeps "ABC".
            String data = base64.substring(base64.indexOf(',') + 1);
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // decodeByteArray returns null for bytes it cannot read as an image, so nothing is
            // written in that case.
            if (bitmap == null) {
                ToastUtils.showShort("保存失败");
                return;
            }
            // The result of mkdirs is ignored. If the directory is still missing, FileOutputStream
            // throws and the catch below shows the failure toast.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // The current time in milliseconds makes each file name new, so earlier saves are
            // kept.
            File file = new File(dir, "img_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ToastUtils.showShort("图片已保存到相册");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("保存失败");
        }
    }
}
