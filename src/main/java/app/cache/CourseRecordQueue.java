/*
 * Process-wide store of course records keyed by each record's queue key, with every access guarded
 * by the instance lock. getInstance creates the single instance lazily with double-checked
 * locking, and the volatile field keeps other threads from seeing a half-built object.
 */
package app.cache;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.meldetec.app.service.CourseBeanRecord;

public class CourseRecordQueue {
    private static volatile CourseRecordQueue instance;

    private final ArrayMap<String, CourseBeanRecord> records = new ArrayMap<>();

    private CourseRecordQueue() {
    }

    public static CourseRecordQueue getInstance() {
        if (instance == null) {
            synchronized (CourseRecordQueue.class) {
                if (instance == null) {
                    instance = new CourseRecordQueue();
                }
            }
        }
        return instance;
    }

    public void addRecord(CourseBeanRecord record) {
        synchronized (this) {
            String key = record.getQueueKey();
            // A duplicate key keeps the first record and drops the new one.
            if (!records.containsKey(key)) {
                records.put(key, record);
            }
        }
    }

    public synchronized boolean containsRecord(CourseBeanRecord record) {
        return records.containsKey(record.getQueueKey());
    }

    public void removeRecord(String key) {
        synchronized (this) {
            // Empty keys, and keys that are absent or map to null, are ignored.
            if (!TextUtils.isEmpty(key) && records.containsKey(key) && records.get(key) != null) {
                records.remove(key);
            }
        }
    }

    /**
     * Returns the internal map itself, not a copy; the lock covers only this read.
     */
    public synchronized ArrayMap<String, CourseBeanRecord> getRecords() {
        return records;
    }

}
