/*
 * Converts a playlist's list of music ids to and from a comma-terminated string such as '3,7,' for
 * the MUSIC_ID_LIST column. Writing appends each id followed by a comma and writes an empty string
 * for a null or empty list. Reading removes the last comma and parses the rest back into Longs.
 */
package com.selmetra.pdiq.main.playlists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Description: “歌单”列表与字符串转换类，便于将歌单对象存入数据库中
 */
public class PlaylistConvert  implements PropertyConverter<List<Long>, String> {
    @Override
    public List<Long> convertToEntityProperty(String databaseValue){
        ArrayList<Long> list = new ArrayList<Long>();
        // Null or empty text gives an empty list, never null.
        if (databaseValue != null &&!databaseValue.isEmpty()) {
            StringBuffer buffer = new StringBuffer(databaseValue);
            // Example: '3,7,' loses its last comma and becomes '3,7', which splits into '3' and
            // '7'.
            List<String> stringList = Arrays.asList((buffer.deleteCharAt(buffer.lastIndexOf(",")).toString().split(",")));
            Iterator<String> iterator=stringList.iterator();
            while (iterator.hasNext()){
                // Each piece must be a decimal number, or parseLong throws NumberFormatException.
                list.add(Long.parseLong(iterator.next()));
            }
        }
        return list;
    }
    /*
     *将列表转化为字符串存入数据库
     */
    @Override
    public String convertToDatabaseValue(List<Long> entityProperty){
        if (entityProperty == null || entityProperty.size() == 0) {
            return "";
        } else {
            Iterator<Long> iterator = entityProperty.iterator();
            StringBuilder builder = new StringBuilder();
            while (iterator.hasNext()) {
                Long id = iterator.next();
                builder.append(String.valueOf(id));
                builder.append(",");
            }
            return builder.toString();
        }
    }
}
