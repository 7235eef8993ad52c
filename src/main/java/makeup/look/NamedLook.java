/*
 * Look that adds a weight, a priority, a name and a selected index to the base look; the selected
 * index starts at -1 and changes only through its setter.
 */
package makeup.look;

import com.renvivel.perfectlib.fennero.camera.MakeupColor;
import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;

import java.util.List;

public final class NamedLook extends MakeupLook {

    private int index = 0;
    private int priority = 0;
    private int weight = 0;
    /**
     * Stays -1 until setSelectedIndex is called; the setter accepts any value without checks.
     */
    private int selectedIndex = -1;
    private String name = null;


    public NamedLook(
            final SkuEntity metadata,
            final String name,
            final String patternId,
            final String paletteId,
            final List<MakeupColor> colors,
            final int intensity,
            final int index,
            final int weight,
            final int priority
    ) {
        super(metadata, name, patternId, paletteId, "", colors, intensity);
        this.weight = weight;
        this.priority = priority;
        this.name = name;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

}
