/*
 * Holds a RecyclerView row's add_evidence image view, looked up by id once when the holder is
 * built.
 */
package com.dalrador.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zjsjtz.ecstore.R;

public class AddImgViewHolder extends RecyclerView.ViewHolder {

    public final ImageView addEvidence;

    public AddImgViewHolder(View view) {
        super(view);
        addEvidence= (ImageView) view.findViewById(R.id.add_evidence);
    }
}
