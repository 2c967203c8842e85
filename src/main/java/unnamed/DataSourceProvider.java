/*
 * Supplies a DataSource through getInfo. DataSource exposes title, subtitle and icon strings and
 * builds DataSourceImpl instances.
 */
package unnamed;

public interface DataSourceProvider {
    DataSource getInfo();

    abstract class DataSource {
        public abstract String getTitle();
        public abstract String getSubtitle();
        public abstract String getIcon();

        /**
         * The title comes from the argument, while the subtitle and icon are copied from info.
         */
        public static DataSource create(String title, DataSourceInfo info) {
            return new DataSourceImpl(title, info.getSubtitle(), info.getIcon());
        }

        /**
         * The subtitle and icon are left null.
         */
        public static DataSource createSimple(String title) {
            return new DataSourceImpl(title, null, null);
        }
    }
}
