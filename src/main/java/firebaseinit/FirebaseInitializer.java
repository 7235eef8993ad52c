package firebaseinit;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/** Starts the default Firebase app when it was not started with the process. */
public class FirebaseInitializer {
    public static void initializeApp(Context context) {
        FirebaseApp.initializeApp(context);
    }
}
