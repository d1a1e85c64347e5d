/*
 * Orders JSON objects by their "article_id" parsed as a long, largest first: if b's id is greater,
 * a sorts after b. Each object needs a numeric id, because parseLong throws on anything else.
 */
package app.util;

import java.util.Comparator;

import org.json.JSONObject;

public class ArticleIdComparator implements Comparator <JSONObject>{

    @Override
    public int compare(JSONObject a, JSONObject b) {
        int ret = 0;
        if(Long.parseLong(b.optString("article_id")) > Long.parseLong(a.optString("article_id"))){
            ret = 1;
        }
        else if(b.optString("article_id").equals(a.optString("article_id"))){
            ret = 0;
        }
        else{
            ret = -1;
        }
        return ret;
    }
}
