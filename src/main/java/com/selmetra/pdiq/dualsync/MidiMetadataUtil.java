/*
 * Extracts metadata from a MIDI file by loading it with MidiFile, taking the first Text meta event
 * in track order, and parsing that event's text as a JSON object. A bean is built only when the
 * JSON carries an isrc or ISRC key, and the other fields are copied only when their keys are
 * present.
 */
package com.selmetra.pdiq.dualsync;

import com.selmetra.pdiq.midiplayer.lib.MidiFile;
import com.selmetra.pdiq.midiplayer.lib.MidiTrack;
import com.selmetra.pdiq.midiplayer.lib.event.MidiEvent;
import com.selmetra.pdiq.midiplayer.lib.event.meta.Text;
import com.selmetra.pdiq.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MidiMetadataUtil {


    static MetadataBean getMidiMetadataInfo(File f) {
        if (!f.exists())
            return null;

        //获取midi文件的元数据
        MetadataBean bean = null;
        // Set after the first Text event whatever it decoded to, so later Text events are never
        // tried even when the first one gives null.
        boolean suc = false;

        try {
            MidiFile mf = new MidiFile(f);
            List<MidiTrack> tks = mf.getTracks();

            for (MidiTrack tk : tks) {
                if (suc) break;
                for (MidiEvent evt : tk.getEvents()) {
                    if (evt instanceof Text) {
                        bean = decodeTextEvent((Text) evt, f.getAbsolutePath());
                        suc = true;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // bean is still null here, so an unreadable file returns null.
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Returns null for text that is not a JSON object or that has no isrc or ISRC key.
     */
    private static MetadataBean decodeTextEvent(Text evt, String filePath) {
        String infoStr = evt.getText();
        try {
            JSONObject jsonObj = new JSONObject(infoStr);
            // optString yields null for a missing key, so text without a lowercase "isrc" falls
            // back to the uppercase key.
            String isrc = jsonObj.optString("isrc", null);
            if (isrc == null) isrc = jsonObj.optString("ISRC", null);

            if (isrc != null) {
                MetadataBean bean = new MetadataBean();
                bean.setAccFilePath(filePath);
                // Each field is read only when its key is present in the parsed object.
                if (jsonObj.has("album")) bean.setAlbum(jsonObj.getString("album"));
                if (jsonObj.has("time")) bean.setTime(jsonObj.getString("time"));
                if (jsonObj.has("year")) bean.setYear(jsonObj.getString("year"));
                if (jsonObj.has("artist")) bean.setArtist(jsonObj.getString("artist"));
                if (jsonObj.has("accVolume")) {
                    String vol = jsonObj.getString("accVolume");
                    // Example: .5 is stored as 0.5. Other values are stored as given.
                    if (vol != null && vol.startsWith(".")) vol = "0" + vol;
                    bean.setAccVolume(vol);
                }
                bean.setIsrc(isrc);
                return bean;
            }
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            return null;
        }
        return null;
    }

}
