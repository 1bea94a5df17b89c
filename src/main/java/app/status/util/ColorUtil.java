package app.status.util;

import com.whatsapp.direct.send.message.without.saving.number.R;

public class ColorUtil {
    /**
     * Placeholder colours for grid cells; neighbouring cells get different ones.
     */
    public static final int[] placeholderColors = new int[]{
            R.color.grid_placeholder_1,
            R.color.grid_placeholder_2,
            R.color.grid_placeholder_3,
            R.color.grid_placeholder_4
    };

    /**
     * Returns a colour resource id, not a colour value. position must not be negative.
     */
    public static int getColor(int position) {
        return placeholderColors[position % placeholderColors.length];
    }
}
