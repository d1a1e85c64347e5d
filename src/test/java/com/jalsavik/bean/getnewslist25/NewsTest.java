/*
 * Builds a News with a distinct value in each of its seven fields, puts it as a one-item list in
 * the Intent extra list_news, writes the Intent to a Parcel and reads it back. Joining all seven
 * fields in one string means a field that is dropped or swapped with another fails the single
 * check.
 */
package com.jalsavik.bean.getnewslist25;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void theListNewsExtraSurvivesParcelling() {
        News news = new News();
        news.news_id = "7";
        news.titleName = "title";
        news.detail = "detail";
        news.releaseTime = "1500000000";
        news.description = "description";
        news.iconUrl = "icon";
        news.contentKey = "key";
        ArrayList<News> list = new ArrayList<News>();
        list.add(news);
        Intent intent = new Intent().putParcelableArrayListExtra("list_news", list);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The Parcel is rewound before reading; otherwise createFromParcel would start at the end.
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        // The extras need this class loader to find News when the list is unparcelled.
        read.setExtrasClassLoader(News.class.getClassLoader());
        News back = read.<News>getParcelableArrayListExtra("list_news").get(0);
        // The fields are joined with bars in a fixed order, so a value moved into a neighbouring
        // field shows up in the wrong place.
        assertEquals("7|title|detail|1500000000|description|icon|key", back.news_id + "|" + back.titleName + "|"
                + back.detail + "|" + back.releaseTime + "|" + back.description + "|" + back.iconUrl + "|" + back.contentKey);
    }
}
