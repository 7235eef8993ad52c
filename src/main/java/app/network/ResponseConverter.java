package app.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Objects;

public interface ResponseConverter<Result> {

  Result convert(final String jsonString);

  /**
   * Parses the raw body with Gson into the type captured by the token. Because GET error
   * responses yield an empty string, the result may then be null, which start() rejects.
   */
  final class TypedResponseConverter<Result> implements ResponseConverter<Result> {
    private final Gson gson;
    private final Type type;

    public TypedResponseConverter(Gson gson, TypeToken<Result> token) {
      this.gson = Objects.requireNonNull(gson);
      this.type = Objects.requireNonNull(token).getType();
    }

    @Override
    public final Result convert(final String jsonString) {
      return gson.fromJson(jsonString, type);
    }
  }
}
