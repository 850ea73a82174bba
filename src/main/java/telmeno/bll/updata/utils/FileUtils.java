package telmeno.bll.updata.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import telmeno.business.DiagnosticManager;
import telmeno.widget.util.TimeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static file helpers; the create methods report failure as false instead of throwing IOException.
 */
public class FileUtils {

    /**
     * Return whether the file exists.
     *
     * @param file The file.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isFileExists(final File file) {
        return file != null && file.exists();
    }

    /**
     * Returns true only if the path ends up as a regular file. A bare name with no parent
     * component fails, because createOrExistsDir(null) is false.
     */
    public static boolean createOrExistsFile(final File file) {
        if (file == null) return false;
        // 如果存在，是文件则返回true，是目录则返回false
        if (file.exists()) return file.isFile();
        // 在目录不存在情况下，先创建创建父目录
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Create a directory if it doesn't exist, otherwise do nothing.
     *
     * @param file The file.
     * @return {@code true}: exists or creates successfully<br>{@code false}: otherwise
     */
    public static boolean createOrExistsDir(final File file) {
        // An existing plain file at this path counts as failure, not success.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * Create a directory if it doesn't exist, otherwise do nothing.
     *
     * @param filePath The path of file.
     * @return {@code true}: exists or creates successfully<br>{@code false}: otherwise
     */
    public static boolean createOrExistsDir(final String filePath) {
        return createOrExistsDir(getFileByPath(filePath));
    }

    public static File getFileByPath(final String filePath) {
        // Null, empty or all-whitespace paths become null, which createOrExistsDir then reports as
        // false.
        return isSpace(filePath) ? null : new File(filePath);
    }

    /**
     * An empty string also counts as space, since the loop finds no non-whitespace character.
     */
    private static boolean isSpace(final String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes a subsampled PNG copy into the OBDCheck folder under the storage path and returns its
     * full name. The name carries the current timestamp.
     */
    public static String compressionImageNew(String file) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at reduced resolution to cut memory before re-encoding.
        options.inSampleSize = 3;
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        String path = DiagnosticManager.getInstance().getStoragePath() + "/OBDCheck";

        File fileDir = new File(path);
        String name = path + "/change" + TimeUtils.formatCompactTimestamp(System.currentTimeMillis()) + ".png";
        File fileName = new File(name);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // If the name already exists, the stream below truncates and overwrites it.
        if (!fileName.exists()) {
            fileName.createNewFile();
        }
        FileOutputStream out = new FileOutputStream(fileName);
        if (out != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG,
                        70, out);   //图片的质量压缩成70
                out.flush();
            } finally {
                out.close();
            }
        }
        return name;
    }

    /**
     * size is in KiB, so 200 means files over 204800 bytes take the compression branch, which
     * writes the compressed copy into the OBDCheck folder and returns its full name. Smaller files
     * return path unchanged.
     */
    public static String compressImage(String path, double size) throws IOException {
        File file = new File(path);
        FileInputStream fis = new FileInputStream(file);
        try {
        if (fis.available() > size * 1024) {
            Bitmap bitmap = BitmapFactory.decodeStream(fis, null, new BitmapFactory.Options());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int op = 100;
            bitmap.compress(Bitmap.CompressFormat.PNG, op, bos);//读取图片到ByteArrayOutputStream中
            // The first loop pass re-encodes at 100 again. Later passes use 90, 80 and so on.
            while ((bos.toByteArray().length / 1024) > size && op >= 0) {//循环判断如果压缩后图片是否大于size,大于继续压缩
                bos.reset();//重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.PNG, op, bos);//这里压缩op%，把压缩后的数据存放到baos中
                op -= 10;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(bos.toByteArray());

            //create a byte array output stream to hold the content
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);

            //read 1Kb at a time
            byte[] buf = new byte[1024];
            try {
                int numRead;
                while (true) {
                    numRead = bais.read(buf);
                    if (numRead < 0) {
                        break;
                    }
                    baos.write(buf, 0, numRead);
                }
            } catch (IOException e) {
                // handle the exception
                e.printStackTrace();
            }
            buf = baos.toByteArray();
            String name = DiagnosticManager.getInstance().getStoragePath() + "/OBDCheck/compress" + TimeUtils.formatCompactTimestamp(System.currentTimeMillis()) + ".png";
            createOrExistsDir(new File(name).getParentFile());
            FileOutputStream out = new FileOutputStream(name);
            try {
                out.write(buf);
            } finally {
                out.close();
            }
            return name;
        } else {
            streamToBytes(fis);
            return path;
        }
        } finally {
            fis.close();
        }
    }

    /**
     * Reads until end of stream and does not close in. On IOException it returns whatever was read
     * so far.
     */
    public static byte[] streamToBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        int len;
        try {
            // A zero-length read keeps the loop going; only -1 ends it.
            while ((len = in.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
        }
        return out.toByteArray();
    }
}
