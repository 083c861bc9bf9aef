/*
 * Maps the BackArticle model onto a Realm table with eight nullable string columns, keyed by
 * article_id. Each instance is a managed proxy. Every getter and setter first checks the owning
 * Realm and then reads or writes one column of the bound row, using column indices that
 * validateTable resolved once into BackArticleColumnInfo. Static helpers do the rest of the work.
 * They create the table or check an existing one against the class, and build objects from a
 * JSONObject or a JsonReader stream. They also copy unmanaged objects in, reusing or updating the
 * row that has the same key, bulk-write rows through native table calls, and make detached
 * unmanaged copies. The copy and insert helpers share a caller-supplied cache keyed by the source
 * object, which records the row or proxy each source went to. equals and hashCode identify a proxy
 * by Realm path, table name and row index, never by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.torrevik.project.realm.bean.BackArticle;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BackArticleRealmProxy extends BackArticle
    implements RealmObjectProxy, BackArticleRealmProxyInterface {

    /**
     * Holds the column index of each of the eight fields as found in the opened file, so the
     * accessors never look a column up by name on each call. validateTable builds it once per
     * table, and each proxy receives it through its constructor.
     */
    static final class BackArticleColumnInfo extends ColumnInfo {
        /**
         * Each index is final, so it stays fixed for the life of this info object; all eight are
         * longs because Row and Table address columns by long.
         */
        public final long article_idIndex;
        public final long linkIndex;
        public final long share_linkIndex;
        public final long article_titleIndex;
        public final long article_addtimeIndex;
        public final long article_imgIndex;
        public final long cate_imgIndex;
        public final long sidIndex;

        /**
         * Resolves each field's column by name through getValidColumnIndex and also records each
         * name-to-index pair. The map is sized for the eight fields and is handed to the base
         * class, so a lookup by field name gets the same index that the typed fields hold.
         */
        BackArticleColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(8);
            this.article_idIndex = getValidColumnIndex(path, table, "BackArticle", "article_id");
            indicesMap.put("article_id", this.article_idIndex);
            this.linkIndex = getValidColumnIndex(path, table, "BackArticle", "link");
            indicesMap.put("link", this.linkIndex);
            this.share_linkIndex = getValidColumnIndex(path, table, "BackArticle", "share_link");
            indicesMap.put("share_link", this.share_linkIndex);
            this.article_titleIndex = getValidColumnIndex(path, table, "BackArticle", "article_title");
            indicesMap.put("article_title", this.article_titleIndex);
            this.article_addtimeIndex = getValidColumnIndex(path, table, "BackArticle", "article_addtime");
            indicesMap.put("article_addtime", this.article_addtimeIndex);
            this.article_imgIndex = getValidColumnIndex(path, table, "BackArticle", "article_img");
            indicesMap.put("article_img", this.article_imgIndex);
            this.cate_imgIndex = getValidColumnIndex(path, table, "BackArticle", "cate_img");
            indicesMap.put("cate_img", this.cate_imgIndex);
            this.sidIndex = getValidColumnIndex(path, table, "BackArticle", "sid");
            indicesMap.put("sid", this.sidIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Every accessor reads its column index from here. It is the ColumnInfo passed to the
     * constructor, cast to this class, so the caller must pass a BackArticleColumnInfo or the cast
     * fails.
     */
    private final BackArticleColumnInfo columnInfo;
    /**
     * Binds this object to a Realm and a row. Both are set after construction by the helpers
     * below, and every accessor, equals and hashCode read them.
     */
    private final ProxyState proxyState;
    /**
     * Field names in the same order in which initTable adds the columns. The list is wrapped as
     * unmodifiable, so callers of getFieldNames cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("article_id");
        fieldNames.add("link");
        fieldNames.add("share_link");
        fieldNames.add("article_title");
        fieldNames.add("article_addtime");
        fieldNames.add("article_img");
        fieldNames.add("cate_img");
        fieldNames.add("sid");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Leaves proxyState without a Realm or a row. Callers must set both, Realm first and then row,
     * as createOrUpdateUsingJsonObject and copyOrUpdate do, before calling any accessor,
     * toString's field reads, equals or hashCode, because each of these dereferences them.
     */
    BackArticleRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (BackArticleColumnInfo) columnInfo;
        this.proxyState = new ProxyState<BackArticle>(BackArticle.class, this);
    }

    /**
     * Checks the owning Realm before touching the row, then reads the string at the cached
     * article_id index of the bound row. The other seven getters follow the same two steps with
     * their own index.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$article_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.article_idIndex);
    }

    /**
     * A null value goes through setNull instead of setString; initTable creates every column
     * nullable and validateTable insists on it. Any other value overwrites the cell in place.
     * Writing article_id here changes the primary key cell of this row directly.
     */
    @Override
    public void realmSet$article_id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.article_idIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.article_idIndex, value);
        }
    }

    /**
     * Same read path as article_id, on linkIndex; reading link never touches the key column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$link() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.linkIndex);
    }

    /**
     * The same null split as the article_id setter; a null link clears the cell rather than
     * storing a string.
     */
    @Override
    public void realmSet$link(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.linkIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.linkIndex, value);
        }
    }

    /**
     * Reads share_link from the bound row at share_linkIndex after the validity check.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$share_link() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.share_linkIndex);
    }

    /**
     * Null clears the share_link cell; any other string replaces it.
     */
    @Override
    public void realmSet$share_link(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.share_linkIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.share_linkIndex, value);
        }
    }

    /**
     * Reads article_title from the bound row at article_titleIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$article_title() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.article_titleIndex);
    }

    /**
     * Null clears the article_title cell; any other string replaces it.
     */
    @Override
    public void realmSet$article_title(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.article_titleIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.article_titleIndex, value);
        }
    }

    /**
     * article_addtime is stored and returned as a string, with no parsing into a date or number.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$article_addtime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.article_addtimeIndex);
    }

    /**
     * The string is stored as given; null clears the cell.
     */
    @Override
    public void realmSet$article_addtime(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.article_addtimeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.article_addtimeIndex, value);
        }
    }

    /**
     * Reads article_img from the bound row at article_imgIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$article_img() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.article_imgIndex);
    }

    /**
     * Null clears article_img; any other string replaces it.
     */
    @Override
    public void realmSet$article_img(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.article_imgIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.article_imgIndex, value);
        }
    }

    /**
     * Reads cate_img from the bound row at cate_imgIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$cate_img() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.cate_imgIndex);
    }

    /**
     * Null clears cate_img; any other string replaces it.
     */
    @Override
    public void realmSet$cate_img(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.cate_imgIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.cate_imgIndex, value);
        }
    }

    /**
     * Reads sid, the last of the eight columns, from sidIndex.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$sid() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.sidIndex);
    }

    /**
     * Null clears sid; any other string replaces it.
     */
    @Override
    public void realmSet$sid(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sidIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.sidIndex, value);
        }
    }

    /**
     * Builds the schema only when the table is absent. It adds the eight nullable string columns
     * in FIELD_NAMES order, then puts a search index on article_id and makes article_id the
     * primary key. When the table already exists, it is returned as is, without any check of its
     * shape; validateTable does that check.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_BackArticle")) {
            // getTable is relied on here to give back the table that hasTable just reported
            // missing, so the columns below go into a fresh table.
            Table table = transaction.getTable("class_BackArticle");
            // The third argument true makes the column nullable, which the nullability checks in
            // validateTable later require for every field.
            table.addColumn(RealmFieldType.STRING, "article_id", true);
            table.addColumn(RealmFieldType.STRING, "link", true);
            table.addColumn(RealmFieldType.STRING, "share_link", true);
            table.addColumn(RealmFieldType.STRING, "article_title", true);
            table.addColumn(RealmFieldType.STRING, "article_addtime", true);
            table.addColumn(RealmFieldType.STRING, "article_img", true);
            table.addColumn(RealmFieldType.STRING, "cate_img", true);
            table.addColumn(RealmFieldType.STRING, "sid", true);
            table.addSearchIndex(table.getColumnIndex("article_id"));
            table.setPrimaryKey("article_id");
            return table;
        }
        return transaction.getTable("class_BackArticle");
    }

    /**
     * Checks an existing file against this class before any proxy is used. The table must exist
     * and have exactly eight columns. Each field must have a column of that name, of type STRING,
     * that is nullable; article_id must also be the primary key and carry a search index. Any
     * mismatch throws RealmMigrationNeededException with the file path. On success it returns the
     * resolved indices.
     */
    public static BackArticleColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_BackArticle")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The 'BackArticle' class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_BackArticle");
        // The count is checked before any field, so a file with one extra column fails here with
        // "expected 8 but was 9" rather than with a per-field message.
        if (table.getColumnCount() != 8) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 8 but was " + table.getColumnCount());
        }
        // Maps each column name to its type for columns 0 to 7, so the per-field checks below go
        // by name whatever the column order in the file is.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 8; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved before the per-field checks because the nullability checks below
        // need them.
        final BackArticleColumnInfo columnInfo = new BackArticleColumnInfo(transaction.getPath(), table);

        // article_id is checked in this order: present, STRING, nullable, primary key, indexed.
        // The first failing condition decides the message.
        if (!columnTypes.containsKey("article_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'article_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("article_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'article_id' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.article_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'article_id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // Compares the table's primary key column with article_id's index, so a file keyed on any
        // other column, or with no key, fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("article_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'article_id' in existing Realm file. Add @PrimaryKey.");
        }
        // The search index is required on the key column as well, matching what initTable adds.
        if (!table.hasSearchIndex(table.getColumnIndex("article_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'article_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // The remaining seven fields get only the first three checks (present, STRING, nullable),
        // with no key or index requirement.
        if (!columnTypes.containsKey("link")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'link' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("link") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'link' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.linkIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'link' is required. Either set @Required to field 'link' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("share_link")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'share_link' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("share_link") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'share_link' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.share_linkIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'share_link' is required. Either set @Required to field 'share_link' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("article_title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'article_title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("article_title") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'article_title' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.article_titleIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'article_title' is required. Either set @Required to field 'article_title' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("article_addtime")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'article_addtime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("article_addtime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'article_addtime' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.article_addtimeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'article_addtime' is required. Either set @Required to field 'article_addtime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("article_img")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'article_img' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("article_img") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'article_img' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.article_imgIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'article_img' is required. Either set @Required to field 'article_img' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("cate_img")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'cate_img' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("cate_img") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'cate_img' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.cate_imgIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'cate_img' is required. Either set @Required to field 'cate_img' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sid' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sidIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sid' is required. Either set @Required to field 'sid' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only if every check passed; this info then becomes the ColumnInfo that each new
        // proxy receives.
        return columnInfo;
    }

    /**
     * The same "class_"-prefixed name that initTable and validateTable use to find the table.
     */
    public static String getTableName() {
        return "class_BackArticle";
    }

    /**
     * Returns the shared unmodifiable list, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * In update mode it first looks for a row whose article_id equals the JSON value and wraps
     * that row in a new proxy. If there is no match, or update is false, it creates an object:
     * with the JSON key, with a null key, or with no key argument when the JSON lacks article_id.
     * It then writes every field present in the JSON. Absent keys leave the stored value
     * untouched, and JSON null writes null. Example: update true, JSON
     * {"article_id":"7","link":null} and an existing row "7" give that row with link cleared and
     * the other fields kept.
     */
    @SuppressWarnings("cast")
    public static BackArticle createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        BackArticle obj = null;
        if (update) {
            Table table = realm.getTable(BackArticle.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex;
            // org.json's isNull is true both for an explicit null and for a missing key, so in
            // update mode a JSON object without article_id matches the first row whose key is
            // null.
            if (json.isNull("article_id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("article_id"));
            }
            // A lookup result of -1 means no row matched; obj then stays null and creation below
            // takes over.
            if (rowIndex != -1L) {
                // A proxy is put together by hand: construct it with the schema's column info,
                // then set the Realm, then the row, the two values every accessor needs.
                final BackArticleRealmProxyInterface objProxy = new BackArticleRealmProxy(realm.schema.getColumnInfo(BackArticle.class));
                ((RealmObjectProxy)objProxy).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy)objProxy).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                obj = (BackArticle) objProxy;
            }
        }
        // obj is still null here either because update was false or because no row held the key.
        if (obj == null) {
            if (json.has("article_id")) {
                if (json.isNull("article_id")) {
                    obj = (io.realm.BackArticleRealmProxy) realm.createObject(BackArticle.class, null);
                } else {
                    obj = (io.realm.BackArticleRealmProxy) realm.createObject(BackArticle.class, json.getString("article_id"));
                }
            } else {
                obj = (io.realm.BackArticleRealmProxy) realm.createObject(BackArticle.class);
            }
        }
        // Writes article_id again on the found or created object; the value is the same key that
        // was used to find or create it.
        if (json.has("article_id")) {
            if (json.isNull("article_id")) {
                ((BackArticleRealmProxyInterface) obj).realmSet$article_id(null);
            } else {
                ((BackArticleRealmProxyInterface) obj).realmSet$article_id((String) json.getString("article_id"));
            }
        }
        // has() tests presence only. A missing key leaves the old value, which matters in update
        // mode, while an explicit null clears the cell. The same rule holds for every field below.
        if (json.has("link")) {
            if (json.isNull("link")) {
                ((BackArticleRealmProxyInterface) obj).realmSet$link(null);
            } else {
                ((BackArticleRealmProxyInterface) obj).realmSet$link((String) json.getString("link"));
            }
        }
        if (json.has("share_link")) {
            if (json.isNull("share_link")) {
                ((BackArticleRealmProxyInterface) obj).realmSet$share_link(null);
            } else {
                ((BackArticleRealmProxyInterface) obj).realmSet$share_link((String) json.getString("share_link"));
            }
        }
        if (json.has("article_title")) {
            if (json.isNull("article_title")) {
                ((BackArticleRealmProxyInterface) obj).realmSet$article_title(null);
            } else {
                ((BackArticleRealmProxyInterface) obj).realmSet$article_title((String) json.getString("article_title"));
            }
        }
        if (json.has("article_addtime")) {
            if (json.isNull("article_addtime")) {
                ((BackArticleRealmProxyInterface) obj).realmSet$article_addtime(null);
            } else {
                ((BackArticleRealmProxyInterface) obj).realmSet$article_addtime((String) json.getString("article_addtime"));
            }
        }
        if (json.has("article_img")) {
            if (json.isNull("article_img")) {
                ((BackArticleRealmProxyInterface) obj).realmSet$article_img(null);
            } else {
                ((BackArticleRealmProxyInterface) obj).realmSet$article_img((String) json.getString("article_img"));
            }
        }
        if (json.has("cate_img")) {
            if (json.isNull("cate_img")) {
                ((BackArticleRealmProxyInterface) obj).realmSet$cate_img(null);
            } else {
                ((BackArticleRealmProxyInterface) obj).realmSet$cate_img((String) json.getString("cate_img"));
            }
        }
        if (json.has("sid")) {
            if (json.isNull("sid")) {
                ((BackArticleRealmProxyInterface) obj).realmSet$sid(null);
            } else {
                ((BackArticleRealmProxyInterface) obj).realmSet$sid((String) json.getString("sid"));
            }
        }
        // The result is always a managed object: either the proxy for the matched row or the
        // object returned by createObject.
        return obj;
    }

    /**
     * Always creates a new object first, without looking for an existing key, then reads one JSON
     * object token by token. Keys may come in any order. A repeated key is applied each time, so
     * the last value wins. The reader must be positioned at the start of an object and is left
     * just past its end.
     */
    @SuppressWarnings("cast")
    public static BackArticle createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        BackArticle obj = realm.createObject(BackArticle.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("article_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be consumed before the field is written, or the next
                    // nextName call would meet the value instead of a name. The same step appears
                    // for each field below.
                    reader.skipValue();
                    ((BackArticleRealmProxyInterface) obj).realmSet$article_id(null);
                } else {
                    ((BackArticleRealmProxyInterface) obj).realmSet$article_id((String) reader.nextString());
                }
            } else if (name.equals("link")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BackArticleRealmProxyInterface) obj).realmSet$link(null);
                } else {
                    ((BackArticleRealmProxyInterface) obj).realmSet$link((String) reader.nextString());
                }
            } else if (name.equals("share_link")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BackArticleRealmProxyInterface) obj).realmSet$share_link(null);
                } else {
                    ((BackArticleRealmProxyInterface) obj).realmSet$share_link((String) reader.nextString());
                }
            } else if (name.equals("article_title")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BackArticleRealmProxyInterface) obj).realmSet$article_title(null);
                } else {
                    ((BackArticleRealmProxyInterface) obj).realmSet$article_title((String) reader.nextString());
                }
            } else if (name.equals("article_addtime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BackArticleRealmProxyInterface) obj).realmSet$article_addtime(null);
                } else {
                    ((BackArticleRealmProxyInterface) obj).realmSet$article_addtime((String) reader.nextString());
                }
            } else if (name.equals("article_img")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BackArticleRealmProxyInterface) obj).realmSet$article_img(null);
                } else {
                    ((BackArticleRealmProxyInterface) obj).realmSet$article_img((String) reader.nextString());
                }
            } else if (name.equals("cate_img")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BackArticleRealmProxyInterface) obj).realmSet$cate_img(null);
                } else {
                    ((BackArticleRealmProxyInterface) obj).realmSet$cate_img((String) reader.nextString());
                }
            } else if (name.equals("sid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BackArticleRealmProxyInterface) obj).realmSet$sid(null);
                } else {
                    ((BackArticleRealmProxyInterface) obj).realmSet$sid((String) reader.nextString());
                }
            } else {
                // An unknown name has its whole value skipped, including a nested object or array,
                // so extra JSON keys are ignored.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader ready for whatever follows the object.
        reader.endObject();
        return obj;
    }

    /**
     * Follows one decision path. An object owned by a Realm on another thread is rejected. An
     * object already managed by a Realm at the same path is returned unchanged. An object already
     * handled through this cache gets its earlier result. Otherwise, in update mode, a row with
     * the same article_id is updated in place; failing that, a new row is copied in.
     */
    public static BackArticle copyOrUpdate(Realm realm, BackArticle object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Only objects bound to a Realm are compared; an unmanaged BackArticle has no Realm and
        // passes straight through.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Equal paths mean the same file, so the object already lives here and no copy is made.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache is keyed by the source object, so a source reached twice in one operation
        // yields the same managed object and is written only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (BackArticle) cachedRealmObject;
        }
        BackArticle realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(BackArticle.class);
            // The key lookup mirrors createOrUpdateUsingJsonObject: a null article_id matches the
            // first row with a null key.
            long pkColumnIndex = table.getPrimaryKey();
            String value = ((BackArticleRealmProxyInterface) object).realmGet$article_id();
            long rowIndex;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != -1L) {
                final BackArticleRealmProxyInterface realmObjectProxy = new BackArticleRealmProxy(realm.schema.getColumnInfo(BackArticle.class));
                ((RealmObjectProxy)realmObjectProxy).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy)realmObjectProxy).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                // The found proxy is cached before update runs, so any later lookup of the same
                // source within this operation returns it.
                cache.put(object, (RealmObjectProxy) realmObjectProxy);
                realmObject = (BackArticle) realmObjectProxy;
            } else {
                // No row holds this key, so the copy branch below creates a new one instead.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a managed object keyed by the source's article_id and caches it straight away. It
     * then copies all eight fields, article_id included, onto it. Example: a source with
     * article_id "42" gives a new row keyed "42" carrying the source's other seven values. A
     * source already in the cache returns its earlier copy without creating a row.
     */
    public static BackArticle copy(Realm realm, BackArticle newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BackArticle) cachedRealmObject;
        }
        BackArticle realmObject = realm.createObject(BackArticle.class, ((BackArticleRealmProxyInterface) newObject).realmGet$article_id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((BackArticleRealmProxyInterface) realmObject).realmSet$article_id(((BackArticleRealmProxyInterface) newObject).realmGet$article_id());
        ((BackArticleRealmProxyInterface) realmObject).realmSet$link(((BackArticleRealmProxyInterface) newObject).realmGet$link());
        ((BackArticleRealmProxyInterface) realmObject).realmSet$share_link(((BackArticleRealmProxyInterface) newObject).realmGet$share_link());
        ((BackArticleRealmProxyInterface) realmObject).realmSet$article_title(((BackArticleRealmProxyInterface) newObject).realmGet$article_title());
        ((BackArticleRealmProxyInterface) realmObject).realmSet$article_addtime(((BackArticleRealmProxyInterface) newObject).realmGet$article_addtime());
        ((BackArticleRealmProxyInterface) realmObject).realmSet$article_img(((BackArticleRealmProxyInterface) newObject).realmGet$article_img());
        ((BackArticleRealmProxyInterface) realmObject).realmSet$cate_img(((BackArticleRealmProxyInterface) newObject).realmGet$cate_img());
        ((BackArticleRealmProxyInterface) realmObject).realmSet$sid(((BackArticleRealmProxyInterface) newObject).realmGet$sid());
        return realmObject;
    }

    /**
     * Writes one object straight through the native table pointer, with no proxy. An object
     * already managed by a Realm at the same path just returns its row index. Otherwise a row with
     * the same key is looked up. If none exists, an empty row is added and the key is written; if
     * one exists, the key goes to throwDuplicatePrimaryKeyException instead of the row being
     * reused. Non-null fields are then written, and the row index is cached and returned.
     */
    public static long insert(Realm realm, BackArticle object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(BackArticle.class);
        long tableNativePtr = table.getNativeTablePointer();
        BackArticleColumnInfo columnInfo = (BackArticleColumnInfo) realm.schema.getColumnInfo(BackArticle.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((BackArticleRealmProxyInterface) object).realmGet$article_id();
        long rowIndex;
        if (primaryKeyValue == null) {
            // A null key is searched for as a null cell, the same rule the other lookups in this
            // class use.
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // -1 means the key is free, so one empty row is appended and its index becomes the target.
        if (rowIndex == -1L) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
            // A null key is not written; the new row's key cell is left as it was created.
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before the fields are written, keyed by the source object.
        cache.put(object, rowIndex);
        // Only non-null values are written, so a null field leaves the cell as it was; on a
        // freshly added row that is its initial value. insertOrUpdate differs by clearing such
        // cells.
        String realmGet$link = ((BackArticleRealmProxyInterface) object).realmGet$link();
        if (realmGet$link != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.linkIndex, rowIndex, realmGet$link);
        }
        String realmGet$share_link = ((BackArticleRealmProxyInterface) object).realmGet$share_link();
        if (realmGet$share_link != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.share_linkIndex, rowIndex, realmGet$share_link);
        }
        String realmGet$article_title = ((BackArticleRealmProxyInterface) object).realmGet$article_title();
        if (realmGet$article_title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_titleIndex, rowIndex, realmGet$article_title);
        }
        String realmGet$article_addtime = ((BackArticleRealmProxyInterface) object).realmGet$article_addtime();
        if (realmGet$article_addtime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_addtimeIndex, rowIndex, realmGet$article_addtime);
        }
        String realmGet$article_img = ((BackArticleRealmProxyInterface) object).realmGet$article_img();
        if (realmGet$article_img != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_imgIndex, rowIndex, realmGet$article_img);
        }
        String realmGet$cate_img = ((BackArticleRealmProxyInterface) object).realmGet$cate_img();
        if (realmGet$cate_img != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cate_imgIndex, rowIndex, realmGet$cate_img);
        }
        String realmGet$sid = ((BackArticleRealmProxyInterface) object).realmGet$sid();
        if (realmGet$sid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sidIndex, rowIndex, realmGet$sid);
        }
        // The returned index is the row that now holds the object, the same value just placed in
        // the cache.
        return rowIndex;
    }

    /**
     * Applies the single-object insert steps to each object, but fetches the table pointer, column
     * info and key index once for the whole iterator. Objects already in the cache are skipped, so
     * an object that appears twice is written once. Objects already managed at the same path are
     * only recorded with their row index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(BackArticle.class);
        long tableNativePtr = table.getNativeTablePointer();
        BackArticleColumnInfo columnInfo = (BackArticleColumnInfo) realm.schema.getColumnInfo(BackArticle.class);
        long pkColumnIndex = table.getPrimaryKey();
        BackArticle object = null;
        while (objects.hasNext()) {
            object = (BackArticle) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // No row is written for an object already stored in this file; its existing
                    // index is cached so that later duplicates in the iterator are skipped.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    long rowIndex;
                    String primaryKeyValue = ((BackArticleRealmProxyInterface) object).realmGet$article_id();
                    if (primaryKeyValue == null) {
                        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                    } else {
                        rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                    }
                    if (rowIndex == -1L) {
                        rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                        if (primaryKeyValue != null) {
                            Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
                        }
                    } else {
                        // As in the single-object insert, a key already in the table is reported
                        // here rather than overwritten.
                        Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                    }
                    cache.put(object, rowIndex);
                    String realmGet$link = ((BackArticleRealmProxyInterface) object).realmGet$link();
                    if (realmGet$link != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.linkIndex, rowIndex, realmGet$link);
                    }
                    String realmGet$share_link = ((BackArticleRealmProxyInterface) object).realmGet$share_link();
                    if (realmGet$share_link != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.share_linkIndex, rowIndex, realmGet$share_link);
                    }
                    String realmGet$article_title = ((BackArticleRealmProxyInterface) object).realmGet$article_title();
                    if (realmGet$article_title != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.article_titleIndex, rowIndex, realmGet$article_title);
                    }
                    String realmGet$article_addtime = ((BackArticleRealmProxyInterface) object).realmGet$article_addtime();
                    if (realmGet$article_addtime != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.article_addtimeIndex, rowIndex, realmGet$article_addtime);
                    }
                    String realmGet$article_img = ((BackArticleRealmProxyInterface) object).realmGet$article_img();
                    if (realmGet$article_img != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.article_imgIndex, rowIndex, realmGet$article_img);
                    }
                    String realmGet$cate_img = ((BackArticleRealmProxyInterface) object).realmGet$cate_img();
                    if (realmGet$cate_img != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.cate_imgIndex, rowIndex, realmGet$cate_img);
                    }
                    String realmGet$sid = ((BackArticleRealmProxyInterface) object).realmGet$sid();
                    if (realmGet$sid != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.sidIndex, rowIndex, realmGet$sid);
                    }
                }
            }
        }
    }

    /**
     * Like insert, except that a row with the same key is reused instead of rejected. Every
     * non-key field is written, and nulls go through nativeSetNull, so the row ends up matching
     * the object exactly. Example: an existing row "7" with link "a", given an object with
     * article_id "7" and link null, keeps key "7" and has link cleared.
     */
    public static long insertOrUpdate(Realm realm, BackArticle object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(BackArticle.class);
        long tableNativePtr = table.getNativeTablePointer();
        BackArticleColumnInfo columnInfo = (BackArticleColumnInfo) realm.schema.getColumnInfo(BackArticle.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((BackArticleRealmProxyInterface) object).realmGet$article_id();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only a new row needs its key written; a found row already holds this key.
        if (rowIndex == -1L) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        }
        cache.put(object, rowIndex);
        String realmGet$link = ((BackArticleRealmProxyInterface) object).realmGet$link();
        if (realmGet$link != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.linkIndex, rowIndex, realmGet$link);
        } else {
            // Clearing the cell here is what distinguishes this method from insert, where a null
            // field leaves the old value.
            Table.nativeSetNull(tableNativePtr, columnInfo.linkIndex, rowIndex);
        }
        String realmGet$share_link = ((BackArticleRealmProxyInterface) object).realmGet$share_link();
        if (realmGet$share_link != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.share_linkIndex, rowIndex, realmGet$share_link);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.share_linkIndex, rowIndex);
        }
        String realmGet$article_title = ((BackArticleRealmProxyInterface) object).realmGet$article_title();
        if (realmGet$article_title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_titleIndex, rowIndex, realmGet$article_title);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.article_titleIndex, rowIndex);
        }
        String realmGet$article_addtime = ((BackArticleRealmProxyInterface) object).realmGet$article_addtime();
        if (realmGet$article_addtime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_addtimeIndex, rowIndex, realmGet$article_addtime);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.article_addtimeIndex, rowIndex);
        }
        String realmGet$article_img = ((BackArticleRealmProxyInterface) object).realmGet$article_img();
        if (realmGet$article_img != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.article_imgIndex, rowIndex, realmGet$article_img);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.article_imgIndex, rowIndex);
        }
        String realmGet$cate_img = ((BackArticleRealmProxyInterface) object).realmGet$cate_img();
        if (realmGet$cate_img != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cate_imgIndex, rowIndex, realmGet$cate_img);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.cate_imgIndex, rowIndex);
        }
        String realmGet$sid = ((BackArticleRealmProxyInterface) object).realmGet$sid();
        if (realmGet$sid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sidIndex, rowIndex, realmGet$sid);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sidIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Applies the single-object insertOrUpdate steps to each object, with the table pointer,
     * column info and key index fetched once. Objects already in the cache are skipped, and
     * same-path managed objects are only recorded with their row index.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(BackArticle.class);
        long tableNativePtr = table.getNativeTablePointer();
        BackArticleColumnInfo columnInfo = (BackArticleColumnInfo) realm.schema.getColumnInfo(BackArticle.class);
        long pkColumnIndex = table.getPrimaryKey();
        BackArticle object = null;
        while (objects.hasNext()) {
            object = (BackArticle) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    long rowIndex;
                    String primaryKeyValue = ((BackArticleRealmProxyInterface) object).realmGet$article_id();
                    if (primaryKeyValue == null) {
                        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                    } else {
                        rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                    }
                    // A missing key adds a row; a present key reuses that row, and all fields
                    // below overwrite it.
                    if (rowIndex == -1L) {
                        rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                        if (primaryKeyValue != null) {
                            Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
                        }
                    }
                    cache.put(object, rowIndex);
                    String realmGet$link = ((BackArticleRealmProxyInterface) object).realmGet$link();
                    if (realmGet$link != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.linkIndex, rowIndex, realmGet$link);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.linkIndex, rowIndex);
                    }
                    String realmGet$share_link = ((BackArticleRealmProxyInterface) object).realmGet$share_link();
                    if (realmGet$share_link != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.share_linkIndex, rowIndex, realmGet$share_link);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.share_linkIndex, rowIndex);
                    }
                    String realmGet$article_title = ((BackArticleRealmProxyInterface) object).realmGet$article_title();
                    if (realmGet$article_title != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.article_titleIndex, rowIndex, realmGet$article_title);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.article_titleIndex, rowIndex);
                    }
                    String realmGet$article_addtime = ((BackArticleRealmProxyInterface) object).realmGet$article_addtime();
                    if (realmGet$article_addtime != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.article_addtimeIndex, rowIndex, realmGet$article_addtime);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.article_addtimeIndex, rowIndex);
                    }
                    String realmGet$article_img = ((BackArticleRealmProxyInterface) object).realmGet$article_img();
                    if (realmGet$article_img != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.article_imgIndex, rowIndex, realmGet$article_img);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.article_imgIndex, rowIndex);
                    }
                    String realmGet$cate_img = ((BackArticleRealmProxyInterface) object).realmGet$cate_img();
                    if (realmGet$cate_img != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.cate_imgIndex, rowIndex, realmGet$cate_img);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.cate_imgIndex, rowIndex);
                    }
                    String realmGet$sid = ((BackArticleRealmProxyInterface) object).realmGet$sid();
                    if (realmGet$sid != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.sidIndex, rowIndex, realmGet$sid);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.sidIndex, rowIndex);
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged BackArticle holding the same eight values. It returns null for a null
     * input or once currentDepth exceeds maxDepth. The cache is keyed by the managed object and
     * keeps the copy together with the shallowest depth at which that object was seen.
     */
    public static BackArticle createDetachedCopy(BackArticle realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        BackArticle unmanagedObject = null;
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Seen before at the same or a shallower depth, so the existing copy is returned
                // as is; for example, minDepth 1 and currentDepth 3 reuse it.
                return (BackArticle)cachedObject.object;
            }
            // Seen before only deeper, for example at 3 and now at 1: the same unmanaged instance
            // is kept, minDepth drops to 1 and the fields below are filled again, so references
            // handed out earlier see the refreshed values.
            unmanagedObject = (BackArticle)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // A plain BackArticle, not a proxy, registered in the cache at currentDepth before its
            // fields are filled.
            unmanagedObject = new BackArticle();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((BackArticleRealmProxyInterface) unmanagedObject).realmSet$article_id(((BackArticleRealmProxyInterface) realmObject).realmGet$article_id());
        ((BackArticleRealmProxyInterface) unmanagedObject).realmSet$link(((BackArticleRealmProxyInterface) realmObject).realmGet$link());
        ((BackArticleRealmProxyInterface) unmanagedObject).realmSet$share_link(((BackArticleRealmProxyInterface) realmObject).realmGet$share_link());
        ((BackArticleRealmProxyInterface) unmanagedObject).realmSet$article_title(((BackArticleRealmProxyInterface) realmObject).realmGet$article_title());
        ((BackArticleRealmProxyInterface) unmanagedObject).realmSet$article_addtime(((BackArticleRealmProxyInterface) realmObject).realmGet$article_addtime());
        ((BackArticleRealmProxyInterface) unmanagedObject).realmSet$article_img(((BackArticleRealmProxyInterface) realmObject).realmGet$article_img());
        ((BackArticleRealmProxyInterface) unmanagedObject).realmSet$cate_img(((BackArticleRealmProxyInterface) realmObject).realmGet$cate_img());
        ((BackArticleRealmProxyInterface) unmanagedObject).realmSet$sid(((BackArticleRealmProxyInterface) realmObject).realmGet$sid());
        // The copy holds the values read at this moment; it is not bound to any row.
        return unmanagedObject;
    }

    /**
     * Copies every field except article_id from newObject onto the managed realmObject. The key is
     * left alone because the row was found by that very key in copyOrUpdate.
     */
    static BackArticle update(Realm realm, BackArticle realmObject, BackArticle newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((BackArticleRealmProxyInterface) realmObject).realmSet$link(((BackArticleRealmProxyInterface) newObject).realmGet$link());
        ((BackArticleRealmProxyInterface) realmObject).realmSet$share_link(((BackArticleRealmProxyInterface) newObject).realmGet$share_link());
        ((BackArticleRealmProxyInterface) realmObject).realmSet$article_title(((BackArticleRealmProxyInterface) newObject).realmGet$article_title());
        ((BackArticleRealmProxyInterface) realmObject).realmSet$article_addtime(((BackArticleRealmProxyInterface) newObject).realmGet$article_addtime());
        ((BackArticleRealmProxyInterface) realmObject).realmSet$article_img(((BackArticleRealmProxyInterface) newObject).realmGet$article_img());
        ((BackArticleRealmProxyInterface) realmObject).realmSet$cate_img(((BackArticleRealmProxyInterface) newObject).realmGet$cate_img());
        ((BackArticleRealmProxyInterface) realmObject).realmSet$sid(((BackArticleRealmProxyInterface) newObject).realmGet$sid());
        // Returns the same managed object it was given, now holding newObject's values.
        return realmObject;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid reports the object invalid, before any row
     * is read. Otherwise it lists the fields in column order. Example: BackArticle =
     * [{article_id:7},{link:null},…,{sid:null}]. A null field prints as the text null, and each
     * non-null getter is called twice.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BackArticle = [");
        stringBuilder.append("{article_id:");
        stringBuilder.append(realmGet$article_id() != null ? realmGet$article_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{link:");
        stringBuilder.append(realmGet$link() != null ? realmGet$link() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{share_link:");
        stringBuilder.append(realmGet$share_link() != null ? realmGet$share_link() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{article_title:");
        stringBuilder.append(realmGet$article_title() != null ? realmGet$article_title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{article_addtime:");
        stringBuilder.append(realmGet$article_addtime() != null ? realmGet$article_addtime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{article_img:");
        stringBuilder.append(realmGet$article_img() != null ? realmGet$article_img() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cate_img:");
        stringBuilder.append(realmGet$cate_img() != null ? realmGet$cate_img() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sid:");
        stringBuilder.append(realmGet$sid() != null ? realmGet$sid() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The static helpers reach this state to bind a new proxy to its Realm and row.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the same three values that equals compares: Realm path, table name and row index. It
     * uses the 17/31 scheme, and the long row index is folded to an int by XOR-ing its high and
     * low halves. Example: row index 5 contributes 5. Field values play no part, so editing a
     * field never changes the hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and share the Realm path, table name and
     * row index. Field values are never compared, so two separate proxies for row 3 of the same
     * file are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check rejects a plain BackArticle even when all its values match.
        if (o == null || getClass() != o.getClass()) return false;

        BackArticleRealmProxy aBackArticle = (BackArticleRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aBackArticle.proxyState.getRealm$realm().getPath();
        // The null-tolerant comparison treats two null paths as equal and a null path against a
        // non-null one as different; the table name check below follows the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aBackArticle.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Reached only when file and table agree, so the row index alone decides the result.
        if (proxyState.getRow$realm().getIndex() != aBackArticle.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
