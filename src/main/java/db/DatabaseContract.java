/*
 * Holds the statements that create every SDK table, one enum constant per table, each pairing the
 * table name with its CREATE TABLE text and its index statements. The constants carry only text;
 * callers run them and must run createSql before indexStatements, because an index needs its
 * table. Uniqueness and duplicate handling live in the SQL itself: most tables declare a UNIQUE or
 * PRIMARY KEY constraint with ON CONFLICT REPLACE, so writers can insert a row again instead of
 * updating it. No table declares a foreign key, so the constants can be created in any order.
 */
package db;

import app.database.IndexSqlBuilder;

/**
 * The SDK database schema at version 1.33, as the upgrade steps leave it. A new database is
 * created from it, and the union database makes one view per table over the built-in and live
 * copies.
 */
public final class DatabaseContract {

    /**
     * Never instantiated; it exists only to hold the nested enum.
     */
    private DatabaseContract() {
    }

    public enum TableSchema {
        /**
         * Inserting a row whose skuGuid is already stored deletes the old row and adds the new
         * one, which gets a new _id. skuId, lastModified and customerId default to -1 when an
         * insert leaves them out.
         */
        SKU("Sku", "CREATE TABLE Sku (_id INTEGER PRIMARY KEY AUTOINCREMENT,skuId BIGINT DEFAULT -1,skuGuid TEXT NOT NULL,name TEXT,longName TEXT,isDefault INTEGER DEFAULT 0,vendor TEXT,startDate BIGINT,endDate BIGINT,featureType TEXT,featureSubtype TEXT,lastModified INTEGER DEFAULT -1,info TEXT,customerId BIGINT DEFAULT -1,isDeleted INTEGER DEFAULT 0,extraInfo TEXT,hidden TEXT,UNIQUE (skuGuid) ON CONFLICT REPLACE);",
                IndexSqlBuilder.createIndex("index_sku_guid", "Sku", "skuGuid")),
        /**
         * UNIQUE (skuGuid,itemGuid) has no conflict clause, so SQLite's default ABORT applies and
         * a plain insert of an existing pair fails unless the caller picks a conflict algorithm.
         * The seven TEXT NOT NULL columns have no default, so every insert must give all of them.
         */
        SKU_ITEM("SkuItem", "CREATE TABLE SkuItem (_id INTEGER PRIMARY KEY AUTOINCREMENT,itemGuid TEXT,skuGuid TEXT,isHot INTEGER DEFAULT 0,freeSampleUrl TEXT,shoppingUrl TEXT,moreInfoUrl TEXT,itemDescription TEXT,customerInfo TEXT,isDeleted INTEGER DEFAULT 0,itemThumbnailPath TEXT NOT NULL,itemThumbnailIndexedPath TEXT NOT NULL,itemPaletteThumbnail TEXT NOT NULL,displayColorList TEXT NOT NULL,colorNumber TEXT NOT NULL,itemName TEXT NOT NULL,itemLongName TEXT NOT NULL,isIntensitySliderHidden INTEGER DEFAULT 0,isRadiusSliderHidden INTEGER DEFAULT 0,isHiddenIntensitySliderHidden INTEGER DEFAULT 0,isShineIntensitySliderHidden TEXT,extraData TEXT,UNIQUE (skuGuid,itemGuid));",
                IndexSqlBuilder.createIndex("index_sku_item_guid", "SkuItem", "itemGuid"),
                IndexSqlBuilder.createIndex("index_sku_item_sku_guid", "SkuItem", "skuGuid")),
        /**
         * One row per productGuid; inserting the same product again replaces its row.
         */
        PRODUCT_MASK_LIST("ProductMaskList", "CREATE TABLE ProductMaskList (_id INTEGER PRIMARY KEY AUTOINCREMENT,productGuid TEXT,lastModified INTEGER,featureType TEXT,UNIQUE (productGuid) ON CONFLICT REPLACE);",
                IndexSqlBuilder.createIndex("index_product_guid", "ProductMaskList", "productGuid"),
                IndexSqlBuilder.createIndex("index_feature_type", "ProductMaskList", "featureType")),
        /**
         * Keyed by the (productGuid, skuGuid) pair, so one product can have many rows here, one
         * per SKU, each replaced when inserted again.
         */
        PRODUCT_MASK_DETAIL("ProductMaskDetail", "CREATE TABLE ProductMaskDetail (_id INTEGER PRIMARY KEY AUTOINCREMENT,productGuid TEXT,skuGuid TEXT,featureType TEXT,lastModified INTEGER,UNIQUE (productGuid,skuGuid) ON CONFLICT REPLACE);",
                IndexSqlBuilder.createIndex("index_product_guid", "ProductMaskDetail", "productGuid"),
                IndexSqlBuilder.createIndex("index_feature_type", "ProductMaskDetail", "featureType")),
        /**
         * The same url may be stored once per referenceId. SQL treats NULLs in a UNIQUE constraint
         * as distinct, so rows with a NULL referenceId never replace each other. size defaults to
         * 0.
         */
        DOWNLOAD_IMAGE("DownloadImage", "CREATE TABLE DownloadImage (_id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,path TEXT,referenceId TEXT,size INTEGER DEFAULT 0,type TEXT,UNIQUE (url,referenceId) ON CONFLICT REPLACE);",
                IndexSqlBuilder.createIndex("index_downloaded_image_url", "DownloadImage", "url"),
                IndexSqlBuilder.createIndex("index_downloaded_image_reference_id", "DownloadImage", "referenceId"),
                IndexSqlBuilder.createIndex("index_downloaded_image_type", "DownloadImage", "type")),
        /**
         * Id is the key and has no conflict clause; IdSystemInfoDao gets replacement from
         * CONFLICT_REPLACE on its writes. No index statements are passed, so the varargs array is
         * empty.
         */
        ID_SYSTEM_INFO("IdSystemInfo", "CREATE TABLE IdSystemInfo (Id TEXT PRIMARY KEY,ReferencedIds TEXT, Size INTEGER DEFAULT 0, LastModified INTEGER)"),
        /**
         * Same shape without Size and LastModified; ReferenceElementDao writes ReferencedIds as a
         * JSON array of ids.
         */
        REFERENCE_ELEMENT_INFO("ReferenceElementInfo", "CREATE TABLE ReferenceElementInfo (Id TEXT PRIMARY KEY,ReferencedIds TEXT)"),
        /**
         * A single key column and no index statements.
         */
        SKU_REFERENCE("SkuReference", "CREATE TABLE SkuReference (Id TEXT PRIMARY KEY)"),
        /**
         * Its CREATE TABLE is the only one with IF NOT EXISTS, so running it again on a database
         * that already has IdUsage does nothing. Each column has a default, so an insert naming
         * only KeyId succeeds.
         */
        ID_USAGE("IdUsage", "CREATE TABLE IF NOT EXISTS IdUsage(KeyId TEXT PRIMARY KEY NOT NULL DEFAULT '',ValueTimestamp INTEGER DEFAULT 0,ValueType TEXT NOT NULL DEFAULT '',ValueFolderPath TEXT NOT NULL DEFAULT '',ValueFolderSizeInByte INTEGER DEFAULT 0);",
                "CREATE INDEX IF NOT EXISTS 'index_id_usage' ON IdUsage(KeyId)"),
        /**
         * Guid is the primary key; Type and JsonString must be given, and State defaults to 0.
         */
        CACHE_STRATEGY("CacheStrategyForCacheFirstThenUpdate", "CREATE TABLE CacheStrategyForCacheFirstThenUpdate (Guid TEXT PRIMARY KEY NOT NULL,Type TEXT NOT NULL,JsonString TEXT NOT NULL,State INTEGER DEFAULT 0);",
                "CREATE INDEX IF NOT EXISTS 'index_cache_strategy_for_cache_first_then_update' ON CacheStrategyForCacheFirstThenUpdate(Guid)"),
        /**
         * A repeat of the (PatternGUID, PaletteGUID, PaletteColorIndex, Source) set replaces the
         * row. A NULL in any of the four makes the row count as distinct.
         */
        PATTERN_PALETTE_INFO("PatternPaletteInfo", "CREATE TABLE PatternPaletteInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,PatternGUID TEXT,PaletteGUID TEXT,PaletteColorIndex TEXT,Source TEXT,Type TEXT,ColorCount Integer,ColorIntensities TEXT,Radius TEXT,HiddenIntensity TEXT,extra TEXT,isDeleted INTEGER DEFAULT 0, UNIQUE (PatternGUID, PaletteGUID, PaletteColorIndex, Source) ON CONFLICT REPLACE);",
                "CREATE INDEX IF NOT EXISTS 'index_pattern_palette_pattern_guid' ON PatternPaletteInfo(PatternGUID)",
                "CREATE INDEX IF NOT EXISTS 'index_pattern_palette_palette_guid' ON PatternPaletteInfo(PaletteGUID)",
                "CREATE INDEX IF NOT EXISTS 'index_pattern_palette_palette_color_index' ON PatternPaletteInfo(PaletteColorIndex)"),
        /**
         * ON CONFLICT IGNORE works the opposite way to REPLACE: a second insert with a stored GUID
         * is dropped, and the first row's Thumbnail and ExtraData stay.
         */
        TEXTURE_INFO("TextureInfo", "CREATE TABLE TextureInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,GUID TEXT,Thumbnail TEXT,ExtraData TEXT, UNIQUE (GUID) ON CONFLICT IGNORE);",
                "CREATE INDEX IF NOT EXISTS 'index_texture_guid' ON TextureInfo(GUID)"),
        /**
         * The same IGNORE rule, applied to each (PaletteID, TextureID) pair.
         */
        PALETTE_TEXTURE_INFO("PaletteTextureInfo", "CREATE TABLE PaletteTextureInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,PaletteID TEXT,TextureID TEXT,ExtraData TEXT, UNIQUE (PaletteID, TextureID) ON CONFLICT IGNORE);",
                "CREATE INDEX IF NOT EXISTS 'index_palette_texture_palette_guid' ON PaletteTextureInfo(PaletteID)",
                "CREATE INDEX IF NOT EXISTS 'index_palette_texture_texture_guid' ON PaletteTextureInfo(TextureID)"),
        /**
         * Unique on ProductId only, so Guid may repeat across rows; a product inserted again
         * replaces the earlier row.
         */
        HAIR_CARE_PRODUCT("HairCareProduct", "CREATE TABLE HairCareProduct (_id INTEGER PRIMARY KEY AUTOINCREMENT,Guid TEXT NOT NULL,Type TEXT,ProductId TEXT NOT NULL,Category TEXT,CustomerId INTEGER,Vendor TEXT,ExpiredDate TEXT,LastModified INTEGER,ProductLastModified INTEGER,MakeupVersion TEXT,Metadata TEXT,UNIQUE (ProductId) ON CONFLICT REPLACE);",
                IndexSqlBuilder.createNamedIndex("index_hair_care_product_guid", "HairCareProduct", "Guid")),
        /**
         * A group's Id is unique only within its Type, so equal ids of different types sit side by
         * side.
         */
        GENERIC_TAG_GROUP("GenericTagGroup", "CREATE TABLE GenericTagGroup (_id INTEGER PRIMARY KEY AUTOINCREMENT,Type TEXT NOT NULL,Id INTEGER,Name TEXT,IsFreeTag INTEGER,UNIQUE (Type,Id) ON CONFLICT REPLACE);",
                IndexSqlBuilder.createIndex("GenericTagGroup", "Type")),
        /**
         * Like the groups, a tag's Id is unique per Type; TagGroupId has no constraint linking it
         * to GenericTagGroup.
         */
        GENERIC_TAG("GenericTag", "CREATE TABLE GenericTag (_id INTEGER PRIMARY KEY AUTOINCREMENT,Type TEXT NOT NULL,TagGroupId INTEGER,Id INTEGER,Name TEXT,ImgURL TEXT,UNIQUE (Type,Id) ON CONFLICT REPLACE);",
                IndexSqlBuilder.createIndex("GenericTag", "Type", "TagGroupId")),
        /**
         * One row per (Type, TagId, Guid), so the same Guid can sit under several tags. SubType is
         * NOT NULL with no default and must always be given.
         */
        GENERIC_TAG_GUID("GenericTagGuid", "CREATE TABLE GenericTagGuid (_id INTEGER PRIMARY KEY AUTOINCREMENT,Type TEXT NOT NULL,SubType TEXT NOT NULL,TagId INTEGER,Is3d INTEGER,Guid TEXT NOT NULL,UNIQUE (Type,TagId,Guid) ON CONFLICT REPLACE);",
                IndexSqlBuilder.createIndex("GenericTagGuid", "Type", "SubType", "TagId", "Is3d")),
        /**
         * The same shape as SkinCare3Product below, but a separate table, so rows in one never
         * replace rows in the other.
         */
        SKIN_CARE_PRODUCT("SkinCareProduct", "CREATE TABLE SkinCareProduct (_id INTEGER PRIMARY KEY AUTOINCREMENT,ProductId TEXT NOT NULL,Payload TEXT,LastModified INTEGER,UNIQUE (ProductId) ON CONFLICT REPLACE);",
                IndexSqlBuilder.createIndex("SkinCareProduct", "ProductId")),
        /**
         * Each (ProductId, ReferencedId) pair is stored once, so a product can refer to many ids.
         */
        SKIN_CARE_PRODUCT_RELATION("SkinCareProductRelation", "CREATE TABLE SkinCareProductRelation (_id INTEGER PRIMARY KEY AUTOINCREMENT,ProductId TEXT NOT NULL,ReferencedId TEXT NOT NULL,UNIQUE (ProductId,ReferencedId) ON CONFLICT REPLACE);",
                IndexSqlBuilder.createIndex("SkinCareProductRelation", "ProductId", "ReferencedId")),
        SKIN_CARE_3_PRODUCT("SkinCare3Product", "CREATE TABLE SkinCare3Product (_id INTEGER PRIMARY KEY AUTOINCREMENT,ProductId TEXT NOT NULL,Payload TEXT,LastModified INTEGER,UNIQUE (ProductId) ON CONFLICT REPLACE);",
                IndexSqlBuilder.createIndex("SkinCare3Product", "ProductId")),
        SKIN_CARE_3_PRODUCT_RELATION("SkinCare3ProductRelation", "CREATE TABLE SkinCare3ProductRelation (_id INTEGER PRIMARY KEY AUTOINCREMENT,ProductId TEXT NOT NULL,ReferencedId TEXT NOT NULL,UNIQUE (ProductId,ReferencedId) ON CONFLICT REPLACE);",
                IndexSqlBuilder.createIndex("SkinCare3ProductRelation", "ProductId", "ReferencedId")),
        /**
         * One Info text per GUID; a repeat insert replaces it.
         */
        CONDITIONAL_INFO("ConditionalInfo", "CREATE TABLE ConditionalInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,GUID TEXT NOT NULL,Info TEXT,UNIQUE (GUID) ON CONFLICT REPLACE);",
                IndexSqlBuilder.createIndex("ConditionalInfo", "GUID")),
        /**
         * GUID and rootFolder must be given; isDeleted has no default, so it stays NULL unless
         * set.
         */
        BACKGROUND_INFO("BackgroundInfo", "CREATE TABLE BackgroundInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,GUID TEXT NOT NULL,payload TEXT,usageType TEXT,expiredDate TEXT,rootFolder TEXT NOT NULL,version INT,data TEXT,isDeleted INTEGER,UNIQUE (GUID) ON CONFLICT REPLACE);",
                IndexSqlBuilder.createIndex("BackgroundInfo", "GUID")),
        /**
         * isDownloaded defaults to 0 when an insert leaves it out.
         */
        TUTORIAL_INFO("TutorialInfo", "CREATE TABLE TutorialInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,guid TEXT NOT NULL,type TEXT,payload TEXT,expiredDate TEXT,lastModified INTEGER,isDownloaded INTEGER DEFAULT 0,UNIQUE (guid) ON CONFLICT REPLACE);",
                IndexSqlBuilder.createIndex("TutorialInfo", "guid")),
        /**
         * DalveTroID is the key and has no conflict clause. Its text columns default to '' rather
         * than NULL and IsDeleted to 0; this table and the three below pass no index statements.
         */
        DALVE_TRO("DalveTro", "CREATE TABLE DalveTro (DalveTroID TEXT NOT NULL PRIMARY KEY,Type TEXT DEFAULT '',Vendor TEXT DEFAULT '',CustomerId TEXT DEFAULT '',LastModified BIGINT,MakeupVersion TEXT DEFAULT '',Metadata TEXT DEFAULT '',IsDeleted INTEGER DEFAULT 0);"),
        /**
         * Has no _id column; a row is identified only by the (DalveTroId, SkuGuid, ItemGuid) set,
         * and a repeat replaces it.
         */
        DALVE_TRO_ITEM("DalveTroItem", "CREATE TABLE DalveTroItem (DalveTroId TEXT NOT NULL,SkuGuid TEXT DEFAULT '',ItemGuid TEXT DEFAULT '',Metadata TEXT DEFAULT '', UNIQUE (DalveTroId, SkuGuid, ItemGuid) ON CONFLICT REPLACE);"),
        /**
         * Each supported pattern is stored once per DalveTroId; a repeat replaces its Metadata.
         */
        DALVE_TRO_SUPPORTED_PATTERN("DalveTroSupportedPattern", "CREATE TABLE DalveTroSupportedPattern (_id INTEGER PRIMARY KEY AUTOINCREMENT,DalveTroId TEXT NOT NULL,SupportedPatternGuid TEXT DEFAULT '',Metadata TEXT DEFAULT '',UNIQUE (DalveTroId, SupportedPatternGuid) ON CONFLICT REPLACE);"),
        /**
         * Each wearing style is stored once per DalveTroId, with the same replace rule.
         */
        DALVE_TRO_WEARING_STYLE("DalveTroWearingStyle", "CREATE TABLE DalveTroWearingStyle (_id INTEGER PRIMARY KEY AUTOINCREMENT,DalveTroId TEXT NOT NULL,WearingStyleGuid TEXT DEFAULT '',Metadata TEXT DEFAULT '',UNIQUE (DalveTroId, WearingStyleGuid) ON CONFLICT REPLACE);");

        /**
         * Matches the name written inside createSql; callers use it without parsing the SQL.
         */
        public final String tableName;
        public final String createSql;
        /**
         * An empty array, never null, for constants that pass no index statements.
         */
        public final String[] indexStatements;

        TableSchema(String tableName, String createSql, String... indexStatements) {
            this.tableName = tableName;
            this.createSql = createSql;
            this.indexStatements = indexStatements;
        }
    }
}
