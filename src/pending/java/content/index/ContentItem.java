/*
 * Holds the indexable description of one piece of content: its ids, title, description, image,
 * keywords, expiry, visibility and extra properties. It turns this into three forms: a JSONObject,
 * a Parcel, and an IndexRequestBuilder merged with a ContentMetadata. Setters return the item so
 * calls can be chained before index or registerView. index puts the metadata fields first, then
 * the item's own fields, properties and metadata extras. It then either executes the builder with
 * the callback or hands the built request to the callback. registerView passes the item to the
 * IndexManager singleton when one exists.
 */
package content.index;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import indexing.IndexError;
import indexing.IndexKey;
import indexing.IndexLog;
import indexing.IndexManager;
import indexing.IndexRequestBuilder;
import indexing.IndexingSupport;
import metadata.ContentMetadata;
import metadata.PropertySet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentItem implements Parcelable {
    /**
     * Keywords in insertion order; duplicates are kept.
     */
    private final ArrayList<String> keywords = new ArrayList<>();
    /**
     * Extra key/value pairs copied into both the JSON and the index request. It must be non-null,
     * because both paths call toJson on it.
     */
    private PropertySet properties = new PropertySet();

    /**
     * A string which identifies the item.
     */
    private String canonicalId = "";

    /**
     * A URL which identifies the item.
     */
    private String canonicalUrl = "";

    private String title = "";
    private String description = "";
    /**
     * Unlike the other strings this starts as null. TextUtils.isEmpty treats null as empty, so the
     * image is left out until it is set.
     */
    private String imageUrl;

    /**
     * Expiry time in milliseconds since epoch.
     */
    private long expiryTime = 0L;

    /**
     * Whether the item may be indexed publicly; defaults to Visibility.PUBLIC.
     */
    private Visibility publicVisibility = Visibility.PUBLIC;

    /**
     * Read by isLocallyIndexable, which only toJson uses; the request built in applyTo carries
     * only the public flag.
     */
    private Visibility localVisibility = Visibility.PUBLIC;

    /**
     * Set at construction. The Parcel constructor overwrites it with the parceled value, so a copy
     * keeps the original time.
     */
    private long creationTime = System.currentTimeMillis();

    public ContentItem() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one must be made
     * in the other. Visibilities come back by ordinal, so reordering the Visibility constants
     * changes how parceled values are read.
     */
    private ContentItem(Parcel inParcel) {
        this();
        creationTime = inParcel.readLong();
        canonicalId = inParcel.readString();
        canonicalUrl = inParcel.readString();
        title = inParcel.readString();
        description = inParcel.readString();
        imageUrl = inParcel.readString();
        expiryTime = inParcel.readLong();
        publicVisibility = Visibility.values()[inParcel.readInt()];
        // Keywords were written as a Serializable ArrayList; a null read leaves the list empty.
        ArrayList k = (ArrayList<String>) inParcel.readSerializable();
        if (k != null) {
            keywords.addAll(k);
        }
        properties = inParcel.readParcelable(PropertySet.class.getClassLoader());
        localVisibility = Visibility.values()[inParcel.readInt()];
    }

    private IndexRequestBuilder createBuilder(@NonNull Context context, @NonNull ContentMetadata metadata) {
        IndexRequestBuilder builder = new IndexRequestBuilder(context);

        return applyTo(builder, metadata);
    }

    private IndexRequestBuilder applyTo(@NonNull IndexRequestBuilder builder,
                                        @NonNull ContentMetadata metadata) {
        // Metadata values are applied first and only when present. A rank of zero or below leaves
        // the priority unset.
        if (metadata.getName() != null) {
            builder.setName(metadata.getName());
        }

        if (metadata.getUrl() != null) {
            builder.setUrl(metadata.getUrl());
        }

        if (metadata.getText() != null) {
            builder.setText(metadata.getText());
        }

        if (metadata.getImage() != null) {
            builder.setImage(metadata.getImage());
        }

        if (metadata.getKeywords() != null) {
            builder.setKeywords(metadata.getKeywords());
        }

        if (metadata.getDescription() != null) {
            builder.setDescription(metadata.getDescription());
        }

        if (metadata.getRank() > 0) {
            builder.setPriority(metadata.getRank());
        }

        // The item's own fields follow under IndexKey keys; empty strings are skipped.
        if (!TextUtils.isEmpty(title)) {
            builder.put(IndexKey.ContentTitle.getKey(), title);
        }

        if (!TextUtils.isEmpty(canonicalId)) {
            builder.put(IndexKey.CanonicalIdentifier.getKey(), canonicalId);
        }

        if (!TextUtils.isEmpty(canonicalUrl)) {
            builder.put(IndexKey.CanonicalUrl.getKey(), canonicalUrl);
        }

        JSONArray ks = getKeywordsArray();

        if (ks.length() > 0) {
            builder.put(IndexKey.ContentKeyWords.getKey(), ks);
        }

        if (!TextUtils.isEmpty(description)) {
            builder.put(IndexKey.ContentDesc.getKey(), description);
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            builder.put(IndexKey.ContentImgUrl.getKey(), imageUrl);
        }

        // Expiry and the public flag are passed as strings here, while toJson stores them as a
        // number and a boolean.
        if (expiryTime > 0L) {
            builder.put(IndexKey.ContentExpiryTime.getKey(), "" + expiryTime);
        }

        builder.put(IndexKey.PublicallyIndexable.getKey(), "" + isPubliclyIndexable());

        JSONObject p = properties.toJson();

        // On a JSON error, the properties put before it stay in the builder and the rest are
        // skipped; the error is only printed.
        try {
            Iterator i = p.keys();

            while (i.hasNext()) {
                String key = (String) i.next();
                builder.put(key, p.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Metadata extras are put last.
        HashMap<String, String> extras = metadata.getExtras();

        for (String key : extras.keySet()) {
            String value = extras.get(key);
            builder.put(key, value);
        }

        return builder;
    }

    /**
     * Appends every given string; the list must be non-null.
     */
    public ContentItem addKeywords(ArrayList<String> s) {
        keywords.addAll(s);

        return this;
    }

    public JSONObject toJson() {
        JSONObject index = new JSONObject();

        try {
            // Properties are copied first, so any standard key set below replaces a property of
            // the same name, because JSONObject.put overwrites.
            JSONObject p = properties.toJson();
            Iterator i = p.keys();

            while (i.hasNext()) {
                String key = (String) i.next();
                index.put(key, p.get(key));
            }

            if (!TextUtils.isEmpty(title)) {
                index.put(IndexKey.ContentTitle.getKey(), title);
            }

            if (!TextUtils.isEmpty(canonicalId)) {
                index.put(IndexKey.CanonicalIdentifier.getKey(), canonicalId);
            }

            if (!TextUtils.isEmpty(canonicalUrl)) {
                index.put(IndexKey.CanonicalUrl.getKey(), canonicalUrl);
            }

            if (keywords.size() > 0) {
                JSONArray ks = new JSONArray();

                for (String s : keywords) {
                    ks.put(s);
                }

                index.put(IndexKey.ContentKeyWords.getKey(), ks);
            }

            if (!TextUtils.isEmpty(description)) {
                index.put(IndexKey.ContentDesc.getKey(), description);
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                index.put(IndexKey.ContentImgUrl.getKey(), imageUrl);
            }

            if (expiryTime > 0L) {
                index.put(IndexKey.ContentExpiryTime.getKey(), expiryTime);
            }

            // Both visibility flags and the creation time are always written, unlike the optional
            // fields above.
            index.put(IndexKey.PublicallyIndexable.getKey(), isPubliclyIndexable());

            index.put(IndexKey.LocallyIndexable.getKey(), isLocallyIndexable());

            index.put(IndexKey.CreationTimestamp.getKey(), creationTime);
        } catch (JSONException e) {
            // On error the partly filled object is still returned.
            IndexLog.log(e.getMessage());
        }

        return index;
    }

    public void index(@NonNull Context context, @NonNull ContentMetadata metadata, IndexManager.IndexCallback callback) {
        // If indexing is not supported or no callback is given, the builder executes itself with
        // the callback. Otherwise the built request goes straight to the callback with a null
        // error.
        if (!IndexingSupport.isSupported(context) || callback == null) {
            IndexRequestBuilder builder = createBuilder(context, metadata);
            builder.execute(callback);
        } else {
            IndexRequestBuilder builder = createBuilder(context, metadata);

            callback.onResult(builder.build(), null);
        }
    }

    /**
     * Builds a new array on each call. It is empty when there are no keywords, which makes applyTo
     * skip that key.
     */
    public JSONArray getKeywordsArray() {
        JSONArray ks = new JSONArray();

        for (String s : keywords) {
            ks.put(s);
        }

        return ks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isLocallyIndexable() {
        return localVisibility == Visibility.PUBLIC;
    }

    public boolean isPubliclyIndexable() {
        return publicVisibility == Visibility.PUBLIC;
    }

    public void registerView() {
        registerViewWithCallback(null);
    }

    public void registerViewWithCallback(final RegisterCallback callback) {
        // Without an IndexManager instance, the callback, if given, receives an IndexError with
        // code -109; with no callback nothing happens.
        if (IndexManager.getInstance() != null) {
            IndexManager.getInstance().registerView(this, callback);
        } else if (callback != null) {
            callback.onResult(false, new IndexError("Register view error", -109));
        }
    }

    public ContentItem setCanonicalId(@NonNull String cId) {
        this.canonicalId = cId;

        return this;
    }

    public ContentItem setCanonicalUrl(@NonNull String cUrl) {
        this.canonicalUrl = cUrl;

        return this;
    }

    public ContentItem setDescription(String description) {
        this.description = description;

        return this;
    }

    /**
     * expiryTime must be non-null; only its millisecond value is kept. A value of 0 or less means
     * no expiry is written.
     */
    public ContentItem setExpiryTime(Date expiryTime) {
        this.expiryTime = expiryTime.getTime();

        return this;
    }

    public ContentItem setImageUrl(@NonNull String imgUrl) {
        this.imageUrl = imgUrl;

        return this;
    }

    public ContentItem setPublicVisibility(Visibility visibility) {
        this.publicVisibility = visibility;

        return this;
    }

    public ContentItem setProperties(PropertySet properties) {
        this.properties = properties;

        return this;
    }

    public ContentItem setLocalVisibility(Visibility visibility) {
        this.localVisibility = visibility;

        return this;
    }

    public ContentItem setTitle(@NonNull String title) {
        this.title = title;

        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(creationTime);
        dest.writeString(canonicalId);
        dest.writeString(canonicalUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeLong(expiryTime);
        dest.writeInt(publicVisibility.ordinal());
        dest.writeSerializable(keywords);
        dest.writeParcelable(properties, flags);
        dest.writeInt(localVisibility.ordinal());
    }

    /**
     * Written to parcels by ordinal.
     */
    public enum Visibility {
        PUBLIC,
        PRIVATE
    }

    public interface RegisterCallback {
        void onResult(boolean success, IndexError error);
    }

    /**
     * Rebuilds items through the private Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public ContentItem createFromParcel(Parcel in) {
            return new ContentItem(in);
        }

        public ContentItem[] newArray(int size) {
            return new ContentItem[size];
        }
    };
}
