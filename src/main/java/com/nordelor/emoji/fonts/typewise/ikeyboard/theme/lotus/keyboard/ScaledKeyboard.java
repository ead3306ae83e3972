/*
 * Keyboard that loads its layout from XML and then forces every key to one height taken from a
 * given total height. It restacks the rows so each sits one key height below the previous row.
 * Touch lookup returns only the key containing the point.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import java.util.List;

public class ScaledKeyboard extends Keyboard {

    int height, keyHeight, rowGap, mode = 0;
    int yOffset;

    /**
     * With mode 0, three layout values split the height into five rows, and every other case uses
     * four. Example: h 800 gives 160 or 200.
     */
    public ScaledKeyboard(Context c, int id, int h, int m){
        super(c, id);
        mode = m;
        height = h;
        if(mode == 0) {
            int layout = AppConstants.keyboardLayout;
            // These layouts split the height into five rows
            if(layout == 21 | layout == 37 || layout == 44) keyHeight = h / 5;
            else keyHeight = h / 4;
        } else {
            keyHeight = h / 4;
        }
        rowGap = 0;
        setKeyHeight(keyHeight);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        return super.createKeyFromXml(res, parent, x, y, parser);
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int[] getNearestKeys(int x, int y) {
        List<Key> keys = getKeys();
        Key[] k = keys.toArray(new Key[keys.size()]);
        for(int i = 0; i < k.length; i++){
            if(k[i].isInside(x,y))
                return new int[]{i};
        }
        return new int[]{};
    }

    /**
     * Walks keys in list order, and a key whose original y exceeds the last seen row y starts a
     * new row. Example: keyHeight 200 and rows at y 0, 60, 120 become 0, 200, 400. yOffset is not
     * reset here, so a second call keeps adding to it.
     */
    @Override
    protected void setKeyHeight(int height) {
        List<Key> keys = getKeys();
        int lastY = 0;
        for (Key key : keys) {
            key.height = height;
            int y = key.y;
            if(y != 0){
                if(y - lastY > 0){
                    lastY = y; yOffset += (keyHeight + rowGap);
                }
                key.y = yOffset;
            }
        }
        super.setKeyHeight(height);
    }
}
