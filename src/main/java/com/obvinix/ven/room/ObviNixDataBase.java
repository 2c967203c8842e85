/*
 * Declares the Room database that holds TaskModel rows at schema version 6 and gives the app one
 * shared instance of it. getDatabase in the Companion builds the instance on first use with
 * double-checked locking on lock. It publishes the result through the volatile instance field.
 * buildDatabase registers the manual migrations, so a file left at version 2 to 5 is upgraded one
 * step at a time. ObviNixDataBase_Impl supplies taskDao and the schema checks.
 */
package com.obvinix.ven.room;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.obvinix.ven.model.TaskModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.TaskDao;

@Database(
   entities = {TaskModel.class},
   version = 6
)
@StabilityInferred(
   parameters = 0
)
public abstract class ObviNixDataBase extends RoomDatabase {
   public static final ObviNixDataBase.Companion Companion = new ObviNixDataBase.Companion(null);
   // volatile so a thread reading outside the lock sees a fully built database once another thread
   // has stored it.
   public static volatile ObviNixDataBase instance;
   public static final int sizeLimit = 8;
   // Shared monitor for the slow path of getDatabase, so that only one thread builds the database.
   public static final Object lock = new Object();
   // Upgrades a version-2 file by adding five columns without defaults, so every existing row
   // reads NULL in each of them.
   public static final Migration MIGRATION_2_TO_3 = new Migration(2, 3) {
      @Override
      public void migrate(SupportSQLiteDatabase database) {
         Intrinsics.checkNotNullParameter(database, "database");
         database.execSQL("ALTER TABLE TaskModel ADD COLUMN target_width INTEGER");
         database.execSQL("ALTER TABLE TaskModel ADD COLUMN target_height INTEGER");
         database.execSQL("ALTER TABLE TaskModel ADD COLUMN media_type INTEGER");
         database.execSQL("ALTER TABLE TaskModel ADD COLUMN resultVideoPath TEXT");
         database.execSQL("ALTER TABLE TaskModel ADD COLUMN originalVideoPath TEXT");
      }
   };
   public static final Migration MIGRATION_3_TO_4 = new Migration(3, 4) {
      @Override
      public void migrate(SupportSQLiteDatabase database) {
         Intrinsics.checkNotNullParameter(database, "database");
         database.execSQL("ALTER TABLE TaskModel ADD COLUMN config TEXT");
      }
   };
   // Drops the task table and recreates it, so existing rows are discarded.
   public static final Migration MIGRATION_4_TO_5 = new Migration(4, 5) {
      @Override
      public void migrate(SupportSQLiteDatabase database) {
         Intrinsics.checkNotNullParameter(database, "database");
         // Dropping first matters because the CREATE below uses IF NOT EXISTS and would otherwise
         // keep the old table layout.
         database.execSQL("DROP TABLE IF EXISTS `TaskModel`");
         // The new table has no model_multiple column. MIGRATION_5_TO_6 adds it, so a version-4
         // file passes through both steps before Room validates the schema.
         database.execSQL("\n                    CREATE TABLE IF NOT EXISTS `TaskModel` (\n                        `job_id` TEXT NOT NULL PRIMARY KEY,\n                        `userHashId` TEXT,\n                        `res_url` TEXT NOT NULL,\n                        `status` INTEGER NOT NULL,\n                        `job_sub_type` INTEGER NOT NULL,\n                        `original_video_url` TEXT NOT NULL,\n                        `task_name` TEXT NOT NULL,\n                        `create_time` INTEGER NOT NULL,\n                        `width` INTEGER NOT NULL DEFAULT 0,\n                        `height` INTEGER NOT NULL DEFAULT 0,\n                        `target_width` INTEGER NOT NULL DEFAULT 0,\n                        `target_height` INTEGER NOT NULL DEFAULT 0,\n                        `media_type` INTEGER NOT NULL DEFAULT 0,\n                        `thumbnail_url` TEXT NOT NULL DEFAULT '',\n                        `video_duration` REAL NOT NULL DEFAULT 0,\n                        `ai_handle_duration` INTEGER NOT NULL DEFAULT 0,\n                        `template_id` TEXT NOT NULL DEFAULT '',\n                        `config` TEXT,\n                        `resultVideoPath` TEXT,\n                        `originalVideoPath` TEXT,\n                        `fileSize` INTEGER NOT NULL DEFAULT 0,\n                        `progress` REAL NOT NULL DEFAULT 0,\n                        `taskThumbnailBg` TEXT\n                    )\n                ");
      }
   };
   public static final Migration MIGRATION_5_TO_6 = new Migration(5, 6) {
      @Override
      public void migrate(SupportSQLiteDatabase database) {
         Intrinsics.checkNotNullParameter(database, "database");
         database.execSQL("ALTER TABLE TaskModel ADD COLUMN model_multiple INTEGER");
      }
   };

   public static final ObviNixDataBase getInstance() {
      return instance;
   }

   public static final ObviNixDataBase getInstance(Context context) {
      return Companion.getDatabase(context);
   }

   public static final Object getLock() {
      return lock;
   }

   public static final Migration getMigration2To3() {
      return MIGRATION_2_TO_3;
   }

   public static final Migration getMigration3To4() {
      return MIGRATION_3_TO_4;
   }

   public static final Migration getMigration4To5() {
      return MIGRATION_4_TO_5;
   }

   public static final Migration getMigration5To6() {
      return MIGRATION_5_TO_6;
   }

   public static final void setInstance(ObviNixDataBase instance) {
      ObviNixDataBase.instance = instance;
   }

   public abstract TaskDao taskDao();

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public Companion() {
      }

      public final ObviNixDataBase buildDatabase(Context context) {
         // The application context is kept so that the long-lived singleton does not hold on to an
         // Activity or another short-lived context.
         Context applicationContext = context.getApplicationContext();
         Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
         // Migrations chain 2→3→4→5→6, and Room picks the path from the version stored in the
         // file. No destructive fallback is set, so opening a version-1 file fails because no path
         // from it exists. A missing file is created directly at version 6.
         return (ObviNixDataBase)Room.databaseBuilder(applicationContext, ObviNixDataBase.class, "ven_database.db").addMigrations(ObviNixDataBase.MIGRATION_2_TO_3).addMigrations(ObviNixDataBase.MIGRATION_3_TO_4).addMigrations(ObviNixDataBase.MIGRATION_4_TO_5).addMigrations(ObviNixDataBase.MIGRATION_5_TO_6).build();
      }

      public final ObviNixDataBase getDatabase(Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         // This first check runs without the lock, so once instance is set, callers return at once
         // without synchronizing.
         ObviNixDataBase database = ObviNixDataBase.getInstance();
         if (database == null) {
            synchronized(ObviNixDataBase.getLock()) {
               // Read again under the lock because another thread may have stored a database
               // between the first check and taking the lock. Without this, two databases would be
               // built on the same file.
               database = ObviNixDataBase.getInstance();
               if (database == null) {
                  // The context passed on the first call decides how the database is built;
                  // contexts passed later are ignored.
                  database = this.buildDatabase(context);
                  ObviNixDataBase.setInstance(database);
               }
            }
         }

         return database;
      }
   }
}
