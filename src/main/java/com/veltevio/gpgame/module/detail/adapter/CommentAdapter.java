/*
 * Inflates one comment layout per row, gives every row view the same click listener, and binds the
 * user name, the star-and-day line and the text from the list entry at that position. setData only
 * swaps the list, so the RecyclerView redraws nothing until one of its notify methods is called.
 */
package com.veltevio.gpgame.module.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.detail.model.DetailInfo;
import com.veltevio.gpgame.proto.CommentProto;

import java.util.List;

/**
 * Comments, one item each: user, stars, day and text. A tap on an item goes to the listener.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.Holder> {
    private final Context context;
    private List<CommentProto.CommentInfo> data;
    /**
     * Shared by every row; onClick receives the row view, not the comment or its position.
     */
    private final View.OnClickListener listener;

    public CommentAdapter(Context context, List<CommentProto.CommentInfo> data, View.OnClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public void setData(List<CommentProto.CommentInfo> data) {
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.gp_game_detail_comment_item, parent, false);
        item.setOnClickListener(listener);
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CommentProto.CommentInfo comment = data.get(position);
        holder.user.setText(comment.getUserName());
        // One string resource formats both the star count and the day that DetailInfo.formatDay
        // derives from the comment's time.
        holder.star.setText(context.getString(R.string.detail_comment_star, comment.getStar(),
                DetailInfo.formatDay(comment.getTime())));
        holder.content.setText(comment.getContent());
    }

    @Override
    public int getItemCount() {
        // data must not be null here; an empty list shows no rows.
        return data.size();
    }

    /**
     * Finds the three text views once per inflated row, so binding doesn't search the view tree
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView user;
        final TextView star;
        final TextView content;

        Holder(View item) {
            super(item);
            user = (TextView) item.findViewById(R.id.comment_user_name);
            star = (TextView) item.findViewById(R.id.comment_star);
            content = (TextView) item.findViewById(R.id.comment_content);
        }
    }
}
