/*
 * Shows a score, a level label and a horizontal progress bar. setScoreAndLevel sets the texts,
 * then registers a global layout listener that sizes the bar from score/maxScore once widths are
 * known. The listener also centers the level image and both labels on the bar's end, clamped to
 * the right edge.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

public class LevelView extends LinearLayout {
    private TextView scoreText;
    private TextView levelText;
    private View progressView;
    private View levelImage;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    
    public LevelView(Context context) {
        super(context);
        
        initView(context);
    }
    
    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initView(context);
    }
    
    public LevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initView(context);
    }

    /**
     * Inflates into this view. Every constructor calls it, so the four child views exist before
     * setScoreAndLevel runs.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_level, this, true);
        
        scoreText = (TextView)view.findViewById(R.id.view_level_score);
        levelText = (TextView)view.findViewById(R.id.view_level_level);
        progressView = view.findViewById(R.id.view_level_progress);
        levelImage = view.findViewById(R.id.view_level_img);
    }
    
    public void setScoreAndLevel(final int score, final int maxScore, final String level){
        scoreText.setText("" + score);
        levelText.setText(level);
        
        // Widths are zero before layout, so placement waits for a layout pass. The latest listener
        // stays registered, so it reruns on every later layout.
        if(layoutListener != null){
            // Only one listener stays registered, so an older score cannot overwrite the newest
            // one on a later layout.
            getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Scaled by 0.1, truncated, then multiplied by 10, so the result moves in 10 px
                // steps. Example: score 37, max 100, parent 600 gives 0.037 * 600 = 22.2 → 22 →
                // 220 px. score == max fills the parent. A maxScore of 0 gives Infinity, capped at
                // 0.1, or NaN for score 0, which casts to 0.
                float width = 0.1f * score / maxScore;
                
                if(width > 0.1f){
                    width = 0.1f;
                }
                
                // The bar is sized against this view's own width.
                int parentWidth = getWidth();
                int progressWidth = (int)(parentWidth * width);
                progressWidth = progressWidth * 10;
                
                // The cast requires progressView's parent to be a RelativeLayout; any other parent
                // throws ClassCastException here.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
                params.width = progressWidth;
                progressView.setLayoutParams(params);
                
                // A view moves only once the bar reaches half its width, and otherwise it keeps
                // its current X. For example, with a parent of 600, an image 40 wide and a bar of
                // 220, 220 + 20 ≤ 600, so X = 200, centered on the bar's end. With a bar of 590,
                // 610 > 600, so X = 560, flush right.
                if(progressWidth >= levelImage.getWidth()/2){
                    if((progressWidth + levelImage.getWidth()/2) > parentWidth){
                        levelImage.setX(parentWidth - levelImage.getWidth());
                    } else {
                        levelImage.setX(progressWidth - levelImage.getWidth()/2);
                    }
                    
                }

                
                // The score text follows the same half-width and right-edge rule as the image.
                if(progressWidth >= scoreText.getWidth()/2){
                    if((progressWidth + scoreText.getWidth()/2) > parentWidth){
                        scoreText.setX(parentWidth - scoreText.getWidth());
                    } else {
                        scoreText.setX(progressWidth - scoreText.getWidth()/2);
                    }
                    
                }

                // The level text is placed by the same rule, so all three views line up on the
                // bar's end.
                if(progressWidth >= levelText.getWidth()/2){
                    if((progressWidth + levelText.getWidth()/2) > parentWidth){
                        levelText.setX(parentWidth - levelText.getWidth());
                    } else {
                        levelText.setX(progressWidth - levelText.getWidth()/2);
                    }
                    
                }

            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
