/*
 * Stores TaskModel rows in the TaskModel table through Room and reads them back. The constructor
 * prepares four statements on the one RoomDatabase: an insert-or-replace adapter, a
 * 25-placeholder adapter keyed on job_id, a delete adapter keyed on job_id, and a shared
 * table-wide DELETE. Each public method then
 * runs one of these, or a statement built at call time, inside a transaction. update and
 * deleteMultiple run synchronously on the caller's thread. deleteByIds, deleteAll, getAll and
 * insertAll take a Continuation and go through CoroutinesRoom.execute, returning either the result
 * or a suspension marker, as Kotlin suspend functions do when seen from Java. getAll rebuilds each
 * TaskModel from the same 24 column names that the write statements use.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvinix.ven.model.TaskModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

/**
 * All five fields are set once in the constructor, and every statement they hold belongs to the
 * same __db.
 */
public final class TaskDaoImpl implements TaskDao {
    public final RoomDatabase __db;
    /**
     * Used only by insertAll; its statement replaces a conflicting row instead of failing.
     */
    public final EntityInsertionAdapter<TaskModel> __insertionAdapterOfTaskModel;
    public final EntityDeletionOrUpdateAdapter<TaskModel> __updateAdapterOfTaskModel;
    private final EntityDeletionOrUpdateAdapter<TaskModel> __deleteAdapterOfTaskModel;
    /**
     * A single compiled DELETE reused across deleteAll calls; each use must acquire it and release
     * it afterwards.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Only builds statement objects; no SQL runs here. Binding is by position, so each adapter's
     * bind must fill the placeholders in exactly the order of its column list.
     */
    public TaskDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTaskModel = new EntityInsertionAdapter<TaskModel>(__db) {
            @NonNull
            @Override
            public String createQuery() {
                // Has 24 columns and 24 placeholders. When a row breaks a uniqueness constraint,
                // SQLite deletes the old row and inserts this one, so a repeated insert overwrites
                // instead of throwing.
                return "INSERT OR REPLACE INTO `TaskModel` (`job_id`,`userHashId`,`res_url`,`status`,`job_sub_type`,`original_video_url`,`task_name`,`create_time`,`width`,`height`,`target_width`,`target_height`,`media_type`,`thumbnail_url`,`video_duration`,`ai_handle_duration`,`template_id`,`config`,`progress`,`model_multiple`,`resultVideoPath`,`originalVideoPath`,`fileSize`,`taskThumbnailBg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Getters that return references are null-checked and bound as NULL when absent;
            // primitive getters are bound directly. Example: an entity whose getJobId() returns "j1"
            // and whose getUserHashId() returns null binds "j1" at position 1 and NULL at position 2.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    final TaskModel entity) {
                if (entity.getJobId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getJobId());
                }
                if (entity.getUserHashId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUserHashId());
                }
                if (entity.getResUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getResUrl());
                }
                statement.bindLong(4, entity.getStatus());
                statement.bindLong(5, entity.getJobSubType());
                if (entity.getOriginalVideoUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getOriginalVideoUrl());
                }
                if (entity.getTaskName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getTaskName());
                }
                statement.bindLong(8, entity.getCreateTime());
                statement.bindLong(9, entity.getWidth());
                statement.bindLong(10, entity.getHeight());
                statement.bindLong(11, entity.getTargetWidth());
                statement.bindLong(12, entity.getTargetHeight());
                statement.bindLong(13, entity.getMediaType());
                if (entity.getThumbnailUrl() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getThumbnailUrl());
                }
                // video_duration here and progress at position 19 are bound with bindDouble;
                // getAll reads both back with getFloat.
                statement.bindDouble(15, entity.getVideoDuration());
                statement.bindLong(16, entity.getAiHandleDuration());
                if (entity.getTemplateId() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getTemplateId());
                }
                if (entity.getConfig() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getConfig());
                }
                statement.bindDouble(19, entity.getProgress());
                // model_multiple is nullable, so i() is null-checked even though it goes through
                // bindLong; getAll mirrors this by reading it into an Integer.
                if (entity.getModelMultiple() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getModelMultiple());
                }
                if (entity.getResultVideoPath() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getResultVideoPath());
                }
                if (entity.getOriginalVideoPath() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getOriginalVideoPath());
                }
                statement.bindLong(23, entity.getFileSize());
                if (entity.getTaskThumbnailBg() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getTaskThumbnailBg());
                }
            }
        };
        // Writes every column of an existing row back, matched on its job_id.
        this.__updateAdapterOfTaskModel = new EntityDeletionOrUpdateAdapter<TaskModel>(__db) {
            @NonNull
            @Override
            public String createQuery() {
                // The SET list repeats the insert's 24 columns in the same order, so the bind code
                // below lines up with it; the 25th placeholder is the WHERE key.
                return "UPDATE OR ABORT `TaskModel` SET `job_id` = ?,`userHashId` = ?,`res_url` = ?,`status` = ?,`job_sub_type` = ?,`original_video_url` = ?,`task_name` = ?,`create_time` = ?,`width` = ?,`height` = ?,`target_width` = ?,`target_height` = ?,`media_type` = ?,`thumbnail_url` = ?,`video_duration` = ?,`ai_handle_duration` = ?,`template_id` = ?,`config` = ?,`progress` = ?,`model_multiple` = ?,`resultVideoPath` = ?,`originalVideoPath` = ?,`fileSize` = ?,`taskThumbnailBg` = ? WHERE `job_id` = ?";
            }

            // Positions 1 to 24 are bound exactly as in the insert adapter; only the extra
            // position 25 differs.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    final TaskModel entity) {
                if (entity.getJobId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getJobId());
                }
                if (entity.getUserHashId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUserHashId());
                }
                if (entity.getResUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getResUrl());
                }
                statement.bindLong(4, entity.getStatus());
                statement.bindLong(5, entity.getJobSubType());
                if (entity.getOriginalVideoUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getOriginalVideoUrl());
                }
                if (entity.getTaskName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getTaskName());
                }
                statement.bindLong(8, entity.getCreateTime());
                statement.bindLong(9, entity.getWidth());
                statement.bindLong(10, entity.getHeight());
                statement.bindLong(11, entity.getTargetWidth());
                statement.bindLong(12, entity.getTargetHeight());
                statement.bindLong(13, entity.getMediaType());
                if (entity.getThumbnailUrl() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getThumbnailUrl());
                }
                statement.bindDouble(15, entity.getVideoDuration());
                statement.bindLong(16, entity.getAiHandleDuration());
                if (entity.getTemplateId() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getTemplateId());
                }
                if (entity.getConfig() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getConfig());
                }
                statement.bindDouble(19, entity.getProgress());
                if (entity.getModelMultiple() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getModelMultiple());
                }
                if (entity.getResultVideoPath() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getResultVideoPath());
                }
                if (entity.getOriginalVideoPath() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getOriginalVideoPath());
                }
                statement.bindLong(23, entity.getFileSize());
                if (entity.getTaskThumbnailBg() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getTaskThumbnailBg());
                }
                // f() is bound a second time for the WHERE clause. If it is null, job_id = NULL is
                // never true in SQL, so no row is touched.
                if (entity.getJobId() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getJobId());
                }
            }
        };
        // Removes the row matched on its job_id.
        this.__deleteAdapterOfTaskModel = new EntityDeletionOrUpdateAdapter<TaskModel>(__db) {
            @NonNull
            @Override
            public String createQuery() {
                return "DELETE FROM `TaskModel` WHERE `job_id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    final TaskModel entity) {
                if (entity.getJobId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getJobId());
                }
            }
        };
        // SharedSQLiteStatement hands out the compiled statement through acquire and release, so
        // it is compiled once rather than on every call.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @NonNull
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM TaskModel";
                return _query;
            }
        };
    }

    /**
     * Runs the adapter for one entity inside a transaction. endTransaction in the finally block
     * commits only if setTransactionSuccessful was reached, so an exception from handle rolls
     * everything back.
     */
    @Override
    public void update(final TaskModel task) {
        // Room check that fails fast if this blocking call is reached from a coroutine context
        // inherited from a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfTaskModel.handle(task);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same pattern as delete, but handleMultiple runs over the whole list inside the one
     * transaction: either every entity is applied or, on an exception, none is.
     */
    @Override
    public void deleteMultiple(final List<TaskModel> task) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deleteAdapterOfTaskModel.handleMultiple(task);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The length of the IN list depends on ids, so the SQL is built and compiled on every call
     * rather than prepared in the constructor. The Integer result is the number of rows removed.
     */
    @Override
    public Object deleteByIds(final List<String> ids, final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Example: ids ["a","b","c"] produces DELETE FROM TaskModel WHERE job_id IN
                // (?,?,?), and the loop below binds a, b and c at positions 1, 2 and 3.
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("DELETE FROM TaskModel WHERE job_id IN (");
                final int _inputSize = ids.size();
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                for (String _item : ids) {
                    // A null id is bound as NULL; job_id IN (NULL) matches nothing in SQL, so that
                    // entry deletes no row.
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, _item);
                    }
                    _argIndex ++;
                }
                // Building and binding happen before the transaction begins; only the execution
                // runs inside it.
                __db.beginTransaction();
                try {
                    // executeUpdateDelete returns the count of affected rows, boxed here as the
                    // Integer result.
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Empties the whole table and returns how many rows were deleted.
     */
    @Override
    public Object deleteAll(final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    // The statement is released after the transaction ends, in finally, so it goes
                    // back to the shared statement even when the delete throws.
                    __db.endTransaction();
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Returns every row with the newest create_time first; an empty table yields an empty list,
     * never null.
     */
    @Override
    public Object getAll(final Continuation<? super List<TaskModel>> continuation) {
        final String _sql = "SELECT * FROM TaskModel ORDER BY create_time DESC";
        // Takes zero bind arguments because the SQL has no placeholders; the acquired query object
        // is released in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means the read runs without a transaction; the cancellation signal lets a
        // cancelled coroutine stop the running query.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TaskModel>>() {
            @Override
            public List<TaskModel> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name once, before the loop, so the code does not
                    // depend on the order in which SELECT * returns them; a missing column throws
                    // rather than reading the wrong one.
                    final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
                    final int _cursorIndexOfUserHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "userHashId");
                    final int _cursorIndexOfResUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "res_url");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfJobSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "job_sub_type");
                    final int _cursorIndexOfOriginalVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "original_video_url");
                    final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    final int _cursorIndexOfSourceWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfSourceHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfTargetWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "target_width");
                    final int _cursorIndexOfTargetHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "target_height");
                    final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
                    final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
                    final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "video_duration");
                    final int _cursorIndexOfAiHandleDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "ai_handle_duration");
                    final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
                    final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "config");
                    final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    final int _cursorIndexOfModelMultiple = CursorUtil.getColumnIndexOrThrow(_cursor, "model_multiple");
                    final int _cursorIndexOfResultVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "resultVideoPath");
                    final int _cursorIndexOfOriginalVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "originalVideoPath");
                    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
                    final int _cursorIndexOfTaskThumbnailBg = CursorUtil.getColumnIndexOrThrow(_cursor, "taskThumbnailBg");
                    // Presized from the cursor's row count, so adding the rows never grows the
                    // list.
                    final List<TaskModel> _result = new ArrayList<TaskModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TaskModel _item;
                        final String _tmpJobId;
                        // Each String field is checked with isNull first, so a NULL column becomes
                        // an explicit Java null.
                        if (_cursor.isNull(_cursorIndexOfJobId)) {
                            _tmpJobId = null;
                        } else {
                            _tmpJobId = _cursor.getString(_cursorIndexOfJobId);
                        }
                        final String _tmpUserHashId;
                        if (_cursor.isNull(_cursorIndexOfUserHashId)) {
                            _tmpUserHashId = null;
                        } else {
                            _tmpUserHashId = _cursor.getString(_cursorIndexOfUserHashId);
                        }
                        final String _tmpResUrl;
                        if (_cursor.isNull(_cursorIndexOfResUrl)) {
                            _tmpResUrl = null;
                        } else {
                            _tmpResUrl = _cursor.getString(_cursorIndexOfResUrl);
                        }
                        // int, long and float fields are read directly, without a null check, to
                        // match the primitive constructor parameters.
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpJobSubType;
                        _tmpJobSubType = _cursor.getInt(_cursorIndexOfJobSubType);
                        final String _tmpOriginalVideoUrl;
                        if (_cursor.isNull(_cursorIndexOfOriginalVideoUrl)) {
                            _tmpOriginalVideoUrl = null;
                        } else {
                            _tmpOriginalVideoUrl = _cursor.getString(_cursorIndexOfOriginalVideoUrl);
                        }
                        final String _tmpTaskName;
                        if (_cursor.isNull(_cursorIndexOfTaskName)) {
                            _tmpTaskName = null;
                        } else {
                            _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
                        }
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        final int _tmpSourceWidth;
                        _tmpSourceWidth = _cursor.getInt(_cursorIndexOfSourceWidth);
                        final int _tmpSourceHeight;
                        _tmpSourceHeight = _cursor.getInt(_cursorIndexOfSourceHeight);
                        final int _tmpTargetWidth;
                        _tmpTargetWidth = _cursor.getInt(_cursorIndexOfTargetWidth);
                        final int _tmpTargetHeight;
                        _tmpTargetHeight = _cursor.getInt(_cursorIndexOfTargetHeight);
                        final int _tmpMediaType;
                        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
                        final String _tmpThumbnailUrl;
                        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                            _tmpThumbnailUrl = null;
                        } else {
                            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                        }
                        final float _tmpVideoDuration;
                        _tmpVideoDuration = _cursor.getFloat(_cursorIndexOfVideoDuration);
                        final long _tmpAiHandleDuration;
                        _tmpAiHandleDuration = _cursor.getLong(_cursorIndexOfAiHandleDuration);
                        final String _tmpTemplateId;
                        if (_cursor.isNull(_cursorIndexOfTemplateId)) {
                            _tmpTemplateId = null;
                        } else {
                            _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
                        }
                        final String _tmpConfig;
                        if (_cursor.isNull(_cursorIndexOfConfig)) {
                            _tmpConfig = null;
                        } else {
                            _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
                        }
                        final float _tmpProgress;
                        _tmpProgress = _cursor.getFloat(_cursorIndexOfProgress);
                        // model_multiple is the only numeric column read into a boxed Integer, so
                        // a NULL survives the round trip instead of turning into a number.
                        final Integer _tmpModelMultiple;
                        if (_cursor.isNull(_cursorIndexOfModelMultiple)) {
                            _tmpModelMultiple = null;
                        } else {
                            _tmpModelMultiple = _cursor.getInt(_cursorIndexOfModelMultiple);
                        }
                        final String _tmpResultVideoPath;
                        if (_cursor.isNull(_cursorIndexOfResultVideoPath)) {
                            _tmpResultVideoPath = null;
                        } else {
                            _tmpResultVideoPath = _cursor.getString(_cursorIndexOfResultVideoPath);
                        }
                        final String _tmpOriginalVideoPath;
                        if (_cursor.isNull(_cursorIndexOfOriginalVideoPath)) {
                            _tmpOriginalVideoPath = null;
                        } else {
                            _tmpOriginalVideoPath = _cursor.getString(_cursorIndexOfOriginalVideoPath);
                        }
                        final long _tmpFileSize;
                        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
                        final String _tmpTaskThumbnailBg;
                        if (_cursor.isNull(_cursorIndexOfTaskThumbnailBg)) {
                            _tmpTaskThumbnailBg = null;
                        } else {
                            _tmpTaskThumbnailBg = _cursor.getString(_cursorIndexOfTaskThumbnailBg);
                        }
                        // The arguments follow the same 24-column order as the insert's column
                        // list. Reordering either side would silently swap fields of the same
                        // type, for example width and height.
                        _item = new TaskModel(_tmpJobId,_tmpUserHashId,_tmpResUrl,_tmpStatus,_tmpJobSubType,_tmpOriginalVideoUrl,_tmpTaskName,_tmpCreateTime,_tmpSourceWidth,_tmpSourceHeight,_tmpTargetWidth,_tmpTargetHeight,_tmpMediaType,_tmpThumbnailUrl,_tmpVideoDuration,_tmpAiHandleDuration,_tmpTemplateId,_tmpConfig,_tmpProgress,_tmpModelMultiple,_tmpResultVideoPath,_tmpOriginalVideoPath,_tmpFileSize,_tmpTaskThumbnailBg);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closes the cursor and gives back the query object even when reading a row
                    // throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Inserts the whole list in one transaction, so any failure rolls back every row; on success
     * the value returned is Unit.INSTANCE.
     */
    @Override
    public Object insertAll(final List<TaskModel> users, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Each element goes through the INSERT OR REPLACE statement, so an existing
                    // row with a conflicting key is overwritten rather than raising an error.
                    __insertionAdapterOfTaskModel.insert(users);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Returns an empty list because every TaskModel column binds directly as text, integer or
     * real, with no type converter.
     */
    public static List<Class<?>> getEmptyList() {
        return Collections.emptyList();
    }
}
