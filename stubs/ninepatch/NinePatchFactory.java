// Stand-in for the nine-patch helper library, written for this project: turns a raw .9.png bitmap into a NinePatchDrawable.
package ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class NinePatchFactory {
    private static final int NO_COLOR = 0x00000001;

    /**
     * Reads the one-pixel black border of a raw .9.png (stretch regions on the top and left
     * lines, content padding on the bottom and right lines; with no padding line, the first
     * stretch region stands for it) and returns the image without its border as a nine-patch.
     */
    public static NinePatchDrawable create(Resources res, Bitmap bitmap, String srcName) {
        int w = bitmap.getWidth() - 2, h = bitmap.getHeight() - 2;
        int[] top = new int[w], left = new int[h], bottom = new int[w], right = new int[h];
        bitmap.getPixels(top, 0, w, 1, 0, w, 1);
        bitmap.getPixels(bottom, 0, w, 1, h + 1, w, 1);
        bitmap.getPixels(left, 0, 1, 0, 1, 1, h);
        bitmap.getPixels(right, 0, 1, w + 1, 1, 1, h);
        int[] xDivs = blackRuns(top), yDivs = blackRuns(left);
        int[] xPad = blackRuns(bottom), yPad = blackRuns(right);
        if (xPad.length == 0) xPad = xDivs;
        if (yPad.length == 0) yPad = yDivs;
        Rect padding = new Rect(
                xPad.length > 0 ? xPad[0] : 0, yPad.length > 0 ? yPad[0] : 0,
                xPad.length > 0 ? w - xPad[xPad.length - 1] : 0, yPad.length > 0 ? h - yPad[yPad.length - 1] : 0);
        int colors = regions(xDivs, w) * regions(yDivs, h);

        // Res_png_9patch as NinePatch reads it back: 4 count bytes, 2 offsets it recomputes,
        // padding, colours offset, then the divs and one colour per region.
        ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors))
                .order(ByteOrder.nativeOrder());
        chunk.put((byte) 0).put((byte) xDivs.length).put((byte) yDivs.length).put((byte) colors);
        chunk.putInt(0).putInt(0);
        chunk.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        chunk.putInt(0);
        for (int x : xDivs) chunk.putInt(x);
        for (int y : yDivs) chunk.putInt(y);
        for (int i = 0; i < colors; i++) chunk.putInt(NO_COLOR);

        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, w, h);
        return new NinePatchDrawable(res, content, chunk.array(), padding, srcName);
    }

    /** Start/end pairs (end exclusive) of the runs of opaque black pixels in a border line. */
    private static int[] blackRuns(int[] line) {
        List<Integer> runs = new ArrayList<>();
        for (int i = 0; i < line.length; i++) {
            boolean black = line[i] == 0xFF000000;
            boolean wasBlack = i > 0 && line[i - 1] == 0xFF000000;
            if (black != wasBlack) runs.add(i);
        }
        if (runs.size() % 2 == 1) runs.add(line.length);
        int[] out = new int[runs.size()];
        for (int i = 0; i < out.length; i++) out[i] = runs.get(i);
        return out;
    }

    /** How many non-empty regions the divs cut a line of this length into. */
    private static int regions(int[] divs, int length) {
        int count = 0, last = 0;
        for (int d : divs) {
            if (d > last) count++;
            last = d;
        }
        return length > last ? count + 1 : count;
    }
}
