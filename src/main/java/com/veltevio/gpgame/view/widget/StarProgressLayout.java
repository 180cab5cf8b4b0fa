/*
 * Builds one horizontal row per star level, each with a label and a GPGameStarProgressBar that
 * shows how many ratings that level got out of the total in a RatingStats message. Nothing appears
 * until setProgress or rebuildStars runs; both clear the children and rebuild every row from the
 * stored stats. Rows are inflated in index order from one star upward and then added to this
 * layout in reverse.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.CommentProto.RatingStats;
import com.xxlib.utils.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class StarProgressLayout extends LinearLayout
{
    /**
     * Indexed by row, from 0 for one star to 4 for five stars. Both arrays must hold at least
     * starCount entries.
     */
    private static final int[] starLabels = {R.string.detail_1_star, R.string.detail_2_star, R.string.detail_3_star, R.string.detail_4_star, R.string.detail_5_star};

    private static final int[] starDrawables = {R.drawable.gp_game_star_progress_1, R.drawable.gp_game_star_progress_2,
            R.drawable.gp_game_star_progress_3, R.drawable.gp_game_star_progress_4, R.drawable.gp_game_star_progress_5};


    /**
     * Holds the last non-null stats passed to setProgress. It is null until then, which makes
     * every row an empty bar.
     */
    private RatingStats ratingStats;

    private int starCount = 5;

    private Context context;

    public StarProgressLayout( Context context )
    {
        super( context );
        this.context = context;
    }

    public StarProgressLayout( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        this.context = context;
    }

    public StarProgressLayout( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        this.context = context;
    }

    private void buildStars()
    {
        if ( context == null )
        {
            // Falls back to the app-wide context from ContextHolder when no context was kept.
            context = ContextHolder.getContext();
        }

        List< LinearLayout > views = new ArrayList< LinearLayout >();

        LinearLayout tempView = null;
        LayoutInflater inflater = LayoutInflater.from( context );

        for ( int i = 0; i < starCount; ++i )
        {
            tempView = ( LinearLayout ) inflater.inflate( R.layout.gp_game_star_progress_layout, null );
            if ( tempView != null )
            {
                tempView.setOrientation( LinearLayout.HORIZONTAL );

                TextView textView = ( TextView ) tempView.findViewById( R.id.star_text );
                if ( textView != null )
                {
                    textView.setText( starLabels[i] );
                }

                GPGameStarProgressBar progressBar = ( GPGameStarProgressBar ) tempView.findViewById( R.id.star_progressBar );
                if ( progressBar != null )
                {
                    Drawable progressDrawable = null;
                    int progress = 0;
                    progressBar.setProgress( 1 );

                    // Without star counts, the bar gets a plain colour drawable and progress 0.
                    // With them, it gets the level's own drawable and getStarCount(i) as its
                    // progress.
                    if ( ratingStats == null || ratingStats.getStarCountList() == null || ratingStats.getStarCountList().size() <= 0 )
                    {
                        progressDrawable = new ColorDrawable( context.getResources().getColor( R.color.gp_game_detail_comment_progress0 ) );
                    }
                    else
                    {
                        progressDrawable = context.getResources().getDrawable( starDrawables[i] );
                        progress = ratingStats.getStarCount( i );
                    }
                    progressBar.setProgressDrawable( progressDrawable );

                    // Max is the total rating count when that is positive, else 100. For example,
                    // a total of 200 with 50 three-star ratings fills the three-star bar to a
                    // quarter.
                    if ( ratingStats != null && ratingStats.getTotalCount() > 0 )
                    {
                        progressBar.setMax( ratingStats.getTotalCount() );
                    }
                    else
                    {
                        progressBar.setMax( 100 );
                    }

                    progressBar.setProgress( progress );
                }

                views.add( tempView );
            }
        }

        // All rows share one params object, so each row gets the same top margin from
        // star_progress_margin_top.
        LayoutParams params = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
        params.setMargins( 0, context.getResources().getDimensionPixelOffset( R.dimen.star_progress_margin_top ), 0, 0 );
        // added in reverse so the highest star row comes first
        for ( int i = views.size() - 1; i >= 0; --i )
        {
            addView( views.get( i ), params );
        }
    }

    public void setProgress( RatingStats ratingStats )
    {
        if ( ratingStats != null )
        {
            this.ratingStats = ratingStats;
            removeAllViews();
            buildStars();
        }
        else
        {
            // A null argument keeps the stats stored earlier and simply rebuilds the rows from
            // them.
            rebuildStars();
        }
    }

    public void rebuildStars()
    {
        removeAllViews();
        buildStars();
    }
}
