/*
 * Concrete Room database for the task table. It creates TaskModel on a new file, checks an
 * existing file's layout against the expected columns and tracks TaskModel for change
 * notifications. It also wipes the table on request and hands out one shared TaskDao.
 * createOpenHelper wires these steps into a RoomOpenHelper delegate whose version and identity
 * hash must agree with the file. When versions differ, the migrations registered on the abstract
 * class run before the layout is validated.
 */
package com.obvinix.ven.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.TaskDao;
import unnamed.TaskDaoImpl;

public final class ObviNixDataBase_Impl extends ObviNixDataBase {
   public volatile TaskDao taskDaoInstance;

   @Override
   public void clearAllTables() {
      // Fails when called on the main thread, since the delete, checkpoint and VACUUM below all
      // block on disk I/O.
      super.assertNotMainThread();
      SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();

      try {
         // The delete runs inside Room's transaction. If execSQL throws, setTransactionSuccessful
         // is skipped and endTransaction rolls the delete back.
         super.beginTransaction();
         writableDatabase.execSQL("DELETE FROM `TaskModel`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // Once the transaction has ended, a full WAL checkpoint moves pending pages into the main
         // file so VACUUM can shrink it. The cursor is closed at once because only the side effect
         // matters.
         writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
         // SQLite refuses VACUUM inside an open transaction. It is skipped when an outer
         // transaction is still open, for example when clearAllTables is called from within
         // another transaction.
         if (!writableDatabase.inTransaction()) {
            writableDatabase.execSQL("VACUUM");
         }
      }
   }

   @Override
   public InvalidationTracker createInvalidationTracker() {
      // The empty maps mean there are no shadow tables and no views. Only TaskModel is observed,
      // so observers of queries on it are told when it changes.
      return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "TaskModel");
   }

   @Override
   public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
      // The 6 here is the schema version Room compares with the file's stored version, and it must
      // equal the version in @Database.
      RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(6) {
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            // Declares the same 24 columns that onValidateSchema expects, including
            // model_multiple, which older files only gain through MIGRATION_5_TO_6.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskModel` (`job_id` TEXT NOT NULL, `userHashId` TEXT, `res_url` TEXT NOT NULL, `status` INTEGER NOT NULL, `job_sub_type` INTEGER NOT NULL, `original_video_url` TEXT NOT NULL, `task_name` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `target_width` INTEGER NOT NULL, `target_height` INTEGER NOT NULL, `media_type` INTEGER NOT NULL, `thumbnail_url` TEXT NOT NULL, `video_duration` REAL NOT NULL, `ai_handle_duration` INTEGER NOT NULL, `template_id` TEXT NOT NULL, `config` TEXT, `progress` REAL NOT NULL, `model_multiple` INTEGER, `resultVideoPath` TEXT, `originalVideoPath` TEXT, `fileSize` INTEGER NOT NULL, `taskThumbnailBg` TEXT, PRIMARY KEY(`job_id`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The fixed id with INSERT OR REPLACE keeps a single row holding the identity hash,
            // which later opens compare with the hash passed to RoomOpenHelper.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '48ffdc447b390ad11a2c02ce5c5d70a9')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            // Runs when Room drops the schema for a destructive migration; each registered
            // callback then receives onDestructiveMigration in registration order.
            _db.execSQL("DROP TABLE IF EXISTS `TaskModel`");
            if (ObviNixDataBase_Impl.this.mCallbacks != null) {
               int _size = ObviNixDataBase_Impl.this.mCallbacks.size();
               for (int _i = 0; _i < _size; _i++) {
                  ((RoomDatabase.Callback) ObviNixDataBase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
               }
            }
         }

         @Override
         public void onCreate(SupportSQLiteDatabase _db) {
            // Runs once after createAllTables on a brand-new file and forwards to the callbacks in
            // the order they were registered.
            if (ObviNixDataBase_Impl.this.mCallbacks != null) {
               int _size = ObviNixDataBase_Impl.this.mCallbacks.size();
               for (int _i = 0; _i < _size; _i++) {
                  ((RoomDatabase.Callback) ObviNixDataBase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
               }
            }
         }

         @Override
         public void onOpen(SupportSQLiteDatabase _db) {
            // mDatabase is set before the invalidation tracker starts, because the tracker sets
            // itself up through this connection. Callbacks run last so they see a ready database.
            ObviNixDataBase_Impl.this.mDatabase = _db;
            ObviNixDataBase_Impl.this.internalInitInvalidationTracker(_db);
            if (ObviNixDataBase_Impl.this.mCallbacks != null) {
               int _size = ObviNixDataBase_Impl.this.mCallbacks.size();
               for (int _i = 0; _i < _size; _i++) {
                  ((RoomDatabase.Callback) ObviNixDataBase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
               }
            }
         }

         @Override
         public void onPreMigrate(SupportSQLiteDatabase _db) {
            // Clears FTS sync triggers before migrations alter tables. No FTS entity is declared
            // here, so this only matters if such triggers exist in the file.
            DBUtil.dropFtsSyncTriggers(_db);
         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase _db) {
         }

         @Override
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            // Builds the expected TaskModel layout column by column: name, type, a NOT NULL flag
            // and primary-key position. job_id has position 1 and every other column 0. For
            // example, progress is REAL and required, while config is TEXT and nullable.
            HashMap<String, TableInfo.Column> _columnsTaskModel = new HashMap<String, TableInfo.Column>(24);
            _columnsTaskModel.put("job_id", new TableInfo.Column("job_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("userHashId", new TableInfo.Column("userHashId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("res_url", new TableInfo.Column("res_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("job_sub_type", new TableInfo.Column("job_sub_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("original_video_url", new TableInfo.Column("original_video_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("task_name", new TableInfo.Column("task_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("target_width", new TableInfo.Column("target_width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("target_height", new TableInfo.Column("target_height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("video_duration", new TableInfo.Column("video_duration", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("ai_handle_duration", new TableInfo.Column("ai_handle_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("template_id", new TableInfo.Column("template_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("config", new TableInfo.Column("config", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("progress", new TableInfo.Column("progress", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("model_multiple", new TableInfo.Column("model_multiple", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("resultVideoPath", new TableInfo.Column("resultVideoPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("originalVideoPath", new TableInfo.Column("originalVideoPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsTaskModel.put("taskThumbnailBg", new TableInfo.Column("taskThumbnailBg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            HashSet<TableInfo.ForeignKey> _foreignKeysTaskModel = new HashSet<TableInfo.ForeignKey>(0);
            HashSet<TableInfo.Index> _indicesTaskModel = new HashSet<TableInfo.Index>(0);
            TableInfo _infoTaskModel = new TableInfo("TaskModel", _columnsTaskModel, _foreignKeysTaskModel, _indicesTaskModel);
            // TableInfo.read takes the real layout from the file. The comparison also covers
            // foreign keys and indices, so a migration that leaves a column's type or nullability
            // off from the entity is caught here.
            TableInfo _existingTaskModel = TableInfo.read(_db, "TaskModel");
            if (!_infoTaskModel.equals(_existingTaskModel)) {
               // A false result stops Room from opening the database, and it reports the expected
               // layout against the one found so the mismatched column can be located.
               return new RoomOpenHelper.ValidationResult(false, "TaskModel(com.obvinix.ven.model.TaskModel).\n"
                       + " Expected:\n" + _infoTaskModel + "\n"
                       + " Found:\n" + _existingTaskModel);
            }
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, "48ffdc447b390ad11a2c02ce5c5d70a9", "4ecc60644d5d923d8b70e5047b601e24");
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context)
              .name(databaseConfiguration.name)
              .callback(roomOpenHelper)
              .build();
      // The helper comes from the configured factory, so both Room's default and a custom SQLite
      // factory work; the RoomOpenHelper callback drives create, upgrade and validation.
      final SupportSQLiteOpenHelper _helper = databaseConfiguration.sqliteOpenHelperFactory.create(_sqliteConfig);
      return _helper;
   }

   @Override
   public List<Migration> getAutoMigrations(Map autoMigrationSpecs) {
      return Arrays.asList();
   }

   @Override
   public Set getRequiredAutoMigrationSpecs() {
      Set specs = new HashSet();
      return specs;
   }

   @Override
   public Map getRequiredTypeConverters() {
      Map converters = new HashMap();
      // Maps TaskDao to the list returned by TaskDaoImpl.getEmptyList; Room reads this map to
      // learn which type converters each DAO requires.
      converters.put(TaskDao.class, TaskDaoImpl.getEmptyList());
      return converters;
   }

   @Override
   public TaskDao taskDao() {
      // The fast path returns the cached DAO without locking, and the volatile read guarantees a
      // fully constructed instance.
      if (this.taskDaoInstance != null) {
         return this.taskDaoInstance;
      } else {
         synchronized(this) {
            // Checked again under this object's monitor, so two threads arriving together still
            // build only one TaskDaoImpl.
            if (this.taskDaoInstance == null) {
               this.taskDaoInstance = new TaskDaoImpl(this);
            }

            return this.taskDaoInstance;
         }
      }
   }
}
