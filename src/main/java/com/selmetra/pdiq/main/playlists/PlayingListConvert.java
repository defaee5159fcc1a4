/*
 * Converts a list of JSON strings, each holding one MusicBean, to and from a single comma-joined
 * database string for greenDAO. Writing appends every entry followed by a comma. Reading splits on
 * commas and joins the pieces back together, keeping the accumulated text once Gson parses it as a
 * MusicBean, so commas inside an entry's JSON survive the round trip.
 */
package com.selmetra.pdiq.main.playlists;

import com.google.gson.Gson;
import com.selmetra.pdiq.main.MusicBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Description:播放列表与数据库字符串转换类
 */
public class PlayingListConvert implements PropertyConverter<List<String>, String> {
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // Null or empty stored text reads back as null, not as an empty list.
        if (databaseValue == null || databaseValue.isEmpty()) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        // Entries are split on every comma, and the pieces are joined back until they form one
        // entry's JSON.
        List<String> stringList = Arrays.asList((databaseValue.split(",")));
        StringBuilder entry = new StringBuilder();
        Iterator<String> iterator=stringList.iterator();
        // Example: stored '{"a":1,"b":2},' splits into '{"a":1' and '"b":2}'. The first piece
        // fails to parse, so a comma is added back. The second piece completes '{"a":1,"b":2}',
        // which parses and is kept. A final fragment that never parses is not added.
        while (iterator.hasNext()){
            entry.append(iterator.next());
            try {
                MusicBean music = new Gson().fromJson(entry.toString(), MusicBean.class);
                // The parsed bean is thrown away; only the raw JSON text goes into the result.
                list.add(entry.toString());
                entry.setLength(0);
            }catch (Exception e){
                entry.append(",");
            }
        }
        return list;
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        // A null list maps to a null column value, and an empty list gives an empty string.
        if (entityProperty == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            Iterator<String> iterator=entityProperty.iterator();
            while (iterator.hasNext()){
                try {
                    sb.append(iterator.next());
                    // Every entry, including the last, gets a trailing comma. On read, split drops
                    // the empty piece that comma leaves.
                    sb.append(",");
                }catch (Exception e){
                    iterator.remove();
                }

            }
            return sb.toString();
        }
    }
}
