package com.jalvador.westore.clipictrue;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvador.westore.DoActivity;
import com.zjsjtz.ecstore.R;

/**
 * The comments screen of an item; the item comes as "id", its title, which heads the screen.
 */
public class CommentAtivity extends DoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ((TextView) findViewById(R.id.comment_title)).setText(getIntent().getStringExtra("id"));
    }
}
