/*
 * Look that keeps an ordered list of names next to a map from each name to a color. setNames
 * replaces both together.
 */
package makeup.look;

import com.renvivel.perfectlib.fennero.camera.MakeupColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ColorMapLook extends MakeupLook {
    private List<String> names = new ArrayList<String>();
    private Map<String,MakeupColor> colorsByName = new HashMap<String, MakeupColor>();

    public List<String> getNames() {
        return new ArrayList<String>(this.names);
    }

    public void setNames(final List<String> names) {
        this.names.clear();
        this.colorsByName.clear();
        for (final String name : names)
        {
            this.names.add(name);
            // Duplicate names stay twice in the list but leave one map entry; each entry gets a
            // new MakeupColor built from null.
            colorsByName.put(name, new MakeupColor(null));
        }
    }

}
