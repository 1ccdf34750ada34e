/*
 * Process-wide download queue that runs tasks on a fixed thread pool and records each one in the
 * database. The single instance is built on the first getInstance call, and later calls ignore the
 * context and certificate they pass. configure sets up the download DAO and an HTTP client,
 * optionally limited to one certificate. enqueue hands the DAO, the client and the caller's
 * listener to each task before submitting it. Tasks and their futures sit in two maps keyed by id,
 * and getTask falls back to the database for ids not held there.
 */
package download;

import android.content.Context;
import android.util.Log;

import com.meldetec.app.greendao.dao.DownloadDao;
import com.meldetec.app.greendao.db.DBHelper;
import com.meldetec.app.greendao.entity.Download;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;

public class DownloadManager
{

	static private DownloadManager instance;

	private OkHttpClient httpClient;

	private ExecutorService executor;

	private int threadCount = 5;
	/**
	 * Futures of submitted tasks by id; removeTask drops the entry without cancelling the task.
	 */
	private Map<String, Future> futures;
	private static DownloadDao downloadDao;
	/**
	 * Tasks by id; an entry here stops a new enqueue of the same id until its status is 3 or
	 * removeTask clears it.
	 */
	private Map<String, DbUpdateTask> tasks = new HashMap<>();
	private Context context;

	private DownloadManager()
	{
		initDefault();
	}

	private DownloadManager(Context context, InputStream certificate)
	{
		this.context = context;
		configure(certificate, null);
	}

	private void configure(InputStream certificate, OkHttpClient httpClient)
	{
		// The pool has threadCount threads, so at most five downloads run at once and the others
		// wait in the pool's queue.
		executor = Executors.newFixedThreadPool(threadCount);
		futures = new HashMap<String, Future>();
		DBHelper db=DBHelper.getInstance();
		downloadDao = db.getDownloadDao();
		if (httpClient != null)
		{
			this.httpClient = httpClient;
		}
		else
		{
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			if (certificate != null)
			{
				// With a certificate the client trusts only that certificate for TLS; without one
				// it keeps the platform's default trust.
				builder.sslSocketFactory(createSslSocketFactory(certificate));
			}
			this.httpClient = builder.build();
		}
	}

	private void initDefault()
	{
		configure(null, null);
	}



	/**
	 * 返回可用的SSLSocketFactory
	 */
	public static SSLSocketFactory createSslSocketFactory(InputStream... certificates)
	{

		// Each certificate becomes an entry aliased "0", "1" and so on in an empty key store, and
		// each stream is closed after reading; the finally closes them all again, so one that fails
		// to parse leaves none open. Any listed exception leaves the result null.
		SSLSocketFactory ssfFactory = null;
		SSLContext sc = null;
		try
		{
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null);
			int index = 0;
			for (InputStream certificate : certificates)
			{
				String certificateAlias = Integer.toString(index++);
				keyStore.setCertificateEntry(certificateAlias, cf.generateCertificate(certificate));
				try
				{
					if (certificate != null)
						certificate.close();
				} catch (IOException e)
				{
				}
			}

			sc = SSLContext.getInstance("TLS");
			// The trust managers come from this key store alone, and no key managers are passed,
			// so the context presents no client certificate.
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init(keyStore);
			sc.init(null, factory.getTrustManagers(), new SecureRandom());
		} catch (CertificateException e)
		{
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		} catch (KeyStoreException e)
		{
			e.printStackTrace();
		} catch (KeyManagementException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			for (InputStream certificate : certificates)
			{
				try
				{
					if (certificate != null)
						certificate.close();
				} catch (IOException e)
				{
				}
			}
		}
		if (sc != null)
		{
			ssfFactory = sc.getSocketFactory();
		}

		return ssfFactory;
	}

	public static DownloadManager getInstance(Context context, InputStream certificate)
	{
		if (instance == null)
		{
			instance = new DownloadManager(context, certificate);
		}
		return instance;
	}

	public static DownloadManager getInstance(Context context)
	{
		return getInstance(context, null);
	}

	public DbUpdateTask enqueue(DbUpdateTask task, DbUpdateListener listener)
	{
		// An id that is already registered and not in status 3 is not queued again. Only its
		// listener is replaced, so the caller gets callbacks from the task that is already
		// running.
		DbUpdateTask checkTask = tasks.get(task.getId());
		if (checkTask != null && checkTask.getDownloadStatus() != 3)
		{
			Log.d("DownloadManager", "task already exist");
			checkTask.setListener(listener);
			return null;
		}
		tasks.put(task.getId(), task);
		// The task gets the shared DAO and client only here, so a task must pass through enqueue
		// before it runs.
		task.setDownloadStatus(0);
		task.setDownloadDao(downloadDao);
		task.setHttpClient(httpClient);
		task.setListener(listener);

		// A database row is written only for a new id; an existing row is left as stored.
		DbUpdateTask downloadTask = loadTaskFromDb(task.getId());
		if (downloadTask == null)
		{
			Download download = new Download(task.getId(), task.getTotalSize(), task.getCompletedSize(), task.getUrl(), task.getSaveDirPath(), task.getFileName(), task.getDownloadStatus());

			downloadDao.insertOrReplace(download);
		}
		Future future = executor.submit(task);
		futures.put(task.getId(), future);
		// Both paths return null, so callers cannot get the task back from enqueue.
		return null;
	}

	public void removeTask(String id)
	{
		tasks.remove(id);
		futures.remove(id);
	}

	public void cancel(DbUpdateTask task)
	{
		// Only the task's status is set to 6; its future and both maps are left untouched.
		task.setDownloadStatus(6);
	}

	public void cancelById(String id)
	{
		DbUpdateTask task = getTask(id);
		if (task != null)
		{
			cancel(task);
		}
	}

	public void pause(String id)
	{
		DbUpdateTask task = getTask(id);
		if (task != null)
		{
			task.pause();
		}
	}

	public DbUpdateTask getRunningTask(String id)
	{
		return tasks.get(id);
	}

	/**
	 * Returns the registered instance if there is one. Otherwise it returns a task rebuilt from
	 * the stored row, which is a new object that is not added to tasks.
	 */
	public DbUpdateTask getTask(String id)
	{
		DbUpdateTask task;
		task = getRunningTask(id);
		if (task != null)
		{
			return task;
		}
		return loadTaskFromDb(id);
	}

	public DbUpdateTask loadTaskFromDb(String id)
	{
		Download download = downloadDao.load(id);
		if (download != null)
		{
			return DbUpdateTask.fromDownload(download);
		}
		return null;
	}

}
