/*
 * Contract for turning a list of strings into one string and back.
 */
package app.codec;

import androidx.annotation.NonNull;

import java.util.List;

public interface StringListCodec {

    @NonNull
    String encode(@NonNull List<String> strings);

    @NonNull
    List<String> decode(@NonNull String json);
}
