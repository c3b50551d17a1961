// Stand-in for the NotificationCompat remote-input helper (b.h.b.n when minified); it holds a real
// androidx.core.app.RemoteInput, and toBundleArray turns such inputs into the bundles stored with an
// action in the car extensions.
package b.h.b;

import android.os.Bundle;

import androidx.core.app.RemoteInput;

import java.util.ArrayList;
import java.util.Set;

public class RemoteInputHolder {

    /** The library's remote input. */
    public final RemoteInput remoteInput;

    public RemoteInputHolder(RemoteInput input) {
        remoteInput = input;
    }

    /** One bundle per remote input; null gives null. */
    public static Bundle[] toBundleArray(RemoteInputHolder[] inputs) {
        if (inputs == null) {
            return null;
        }
        Bundle[] bundles = new Bundle[inputs.length];
        for (int index = 0; index < inputs.length; index++) {
            RemoteInput input = inputs[index].remoteInput;
            Bundle bundle = new Bundle();
            bundle.putString("resultKey", input.getResultKey());
            bundle.putCharSequence("label", input.getLabel());
            bundle.putCharSequenceArray("choices", input.getChoices());
            bundle.putBoolean("allowFreeFormInput", input.getAllowFreeFormInput());
            bundle.putBundle("extras", input.getExtras());
            Set<String> types = input.getAllowedDataTypes();
            if (types != null && !types.isEmpty()) {
                bundle.putStringArrayList("allowedDataTypes", new ArrayList<>(types));
            }
            bundles[index] = bundle;
        }
        return bundles;
    }
}
