/*
 * Unpacks a zip archive into an output directory on an AsyncTask worker thread, then records the
 * archive's MD5 in StudentPrefs, deletes the archive and asks DBHelper to update the database.
 * extractAll first sums the entry sizes, then copies each file entry through ProgressOutputStream,
 * whose writes add to the shared mWrittenBytes counter and publish progress. Entries that resolve
 * outside the output directory are skipped. A failed copy aborts the run, so the MD5, delete and
 * database steps are skipped. onPostExecute shows a toast only when showToast is set.
 */
package download;

import android.os.AsyncTask;
import android.util.Log;

import app.util.IoUtils;
import app.util.LogUtil;

import com.core.wigets.Alert;
import com.meldetec.app.greendao.db.DBHelper;

import app.common.Md5Util;
import app.prefs.StudentPrefs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractTask extends AsyncTask<Void, Integer, Long> {
    private final File mInput;
    private final File mOutput;
    private final String tag = "ZipExtractorTask";
    /**
     * Cumulative across all entries and never reset, so published values are totals for the whole
     * archive, not per file.
     */
    private int mWrittenBytes = 0;
    private boolean showToast;

    @Override
    protected Long doInBackground(Void... params) {
        return extractInBackground(params);
    }

    @Override
    protected void onPostExecute(Long result) {
        showFinished(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }

    /**
     * The output directory is created here, before execute; a mkdirs failure is only logged.
     */
    public ZipExtractTask(String zipFile, String zipOut, boolean showToast) {

        this.showToast = showToast;
        mInput = new File(zipFile);
        mOutput = new File(zipOut);
        if (!mOutput.exists()) {
            if (!mOutput.mkdirs()) {
                Log.e(tag, "Failed to make directories:" + mOutput.getAbsolutePath());
            }
        }
    }

    protected Long extractInBackground(final Void... unused) {
        return extractAll();
    }

    /**
     * The Long result is ignored; the toast is shown whether or not extraction succeeded.
     */
    protected void showFinished(final Long __unused) {
        super.onPostExecute(__unused);
        if (showToast) {
            Alert.toast("离线题库下载完成，您可以离线做题了");
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Forwards to AsyncTask's default onProgressUpdate, which does nothing, so published values
     * reach no UI.
     */
    protected void reportProgress(final Integer... progress) {
        super.onProgressUpdate(progress);
    }

    /**
     * Returns the bytes copied so far; after an exception the total covers only the entries
     * finished before it.
     */
    private long extractAll() {
        ZipFile zip = null;
        long extractedSize = 0;
        try {
            zip = new ZipFile(mInput);
            long uncompressedSize = computeTotalSize(zip);
            // This first update carries the pair (0, total); later updates from
            // ProgressOutputStream carry only the running byte count.
            publishProgress(0, (int) uncompressedSize);
            // The trailing separator keeps a sibling such as /data/dbx from passing the prefix
            // check for /data/db.
            String outputRoot = mOutput.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> zipEntries = zip.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry entry = zipEntries.nextElement();
                if (entry.isDirectory()) continue;
                File outFile = new File(mOutput, entry.getName());
                // 跳过会写到输出目录之外的条目
                if (!outFile.getCanonicalPath().startsWith(outputRoot)) {
                    Log.e(tag, "skip entry outside output dir:" + entry.getName());
                    continue;
                }
                if (!outFile.getParentFile().exists()) {
                    Log.e(tag, "make=" + outFile.getParentFile().getAbsolutePath());
                    outFile.getParentFile().mkdirs();
                }
                OutputStream fos = new ProgressOutputStream(outFile);
                int copied = copyStream(zip.getInputStream(entry), fos);
                fos.close();
                // copyStream signals failure with -1; the partial file is deleted and the thrown
                // IOException stops the remaining entries.
                if (copied < 0) {
                    outFile.delete();
                    throw new IOException("failed to extract " + entry.getName());
                }
                extractedSize += copied;
            }
            // The MD5 must be computed before the archive is deleted, and the database update runs
            // only after every entry was written.
            if (mInput != null) {
                String md5Code = Md5Util.md5File(mInput);
                StudentPrefs.putString("key_app_db_file_md5", md5Code);
                if (mInput.exists()) {
                    mInput.delete();//删除已解压的压缩包
                }
                DBHelper.getInstance().upDateDB();
                LogUtil.logError("解压完成");
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                zip.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return extractedSize;
    }

    /**
     * Entries reporting size -1 (unknown) add nothing; sizes 100, -1 and 50 give 150.
     */
    private long computeTotalSize(ZipFile zipFile) {
        long totalSize = 0;
        Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry entry = zipEntries.nextElement();
            if (entry.getSize() >= 0) totalSize += entry.getSize();
        }
        return totalSize;
    }

    /**
     * A read or write error is logged and -1 is returned.
     */
    private int copyStream(InputStream is, OutputStream os) {
        int count = 0;
        byte[] buf = new byte[8192];
        BufferedInputStream bis = new BufferedInputStream(is, 8192);
        BufferedOutputStream bos = new BufferedOutputStream(os, 8192);
        int len = 0;
        try {
            try {
                while ((len = bis.read(buf, 0, 8192)) != -1) {
                    bos.write(buf, 0, len);
                    count += len;
                }
                bos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        } finally {
            IoUtils.close(bos);
            IoUtils.close(bis);
        }
        return count;
    }

    private final class ProgressOutputStream extends FileOutputStream {

        public ProgressOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            super.write(buffer, offset, count);
            // Every write call, including each buffer flush from copyStream, publishes the new
            // running total.
            mWrittenBytes += count;
            publishProgress(mWrittenBytes);
        }

    }

}
