/*
 * Shows a game's comments. onCreate sets the title from the intent, fits an empty list and asks
 * DetailApi for the comments of the game id in the intent. A reply fills the adapter and passes
 * the score and the list to DataChangeNotifier. A failed reply, or a request that is never sent,
 * ends in the same short toast.
 */
package com.veltevio.gpgame.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.manager.DataChangeNotifier;
import com.veltevio.gpgame.module.detail.adapter.CommentAdapter;
import com.veltevio.gpgame.module.detail.request.DetailApi;
import com.veltevio.gpgame.net.core.RequestCallback;
import com.veltevio.gpgame.net.core.ResponseWrapper;
import com.veltevio.gpgame.proto.CommentProto;

import java.util.ArrayList;

/**
 * All comments of a game, loaded from the server; the rating and list it loads are told to
 * DataChangeNotifier, so an open detail shows them too.
 */
public class CommentListActivity extends BaseActivity {
    private CommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_comment_list_activity);
        ((TextView) findViewById(R.id.comment_list_title)).setText(getIntent().getStringExtra("INTENT_KEY_COMMENT_GAME_NAME"));
        RecyclerView list = (RecyclerView) findViewById(R.id.comment_list_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, so the RecyclerView has an adapter before any
        // reply arrives.
        adapter = new CommentAdapter(this, new ArrayList<CommentProto.CommentInfo>(), null);
        list.setAdapter(adapter);
        // Without the id extra, the request asks for game id 0. The returned flag tells whether
        // the request went out.
        boolean sent = DetailApi.requestComments(getIntent().getIntExtra("INTENT_KEY_COMMENT_GAME_ID", 0), new RequestCallback() {
            @Override
            public void onSuccess(ResponseWrapper response) {
                CommentProto.CommentListResponse comments = (CommentProto.CommentListResponse) response.data;
                adapter.setData(comments.getCommentList());
                // The adapter is told to rebind its rows once the new list has been set, so they
                // show the reply.
                adapter.notifyDataSetChanged();
                DataChangeNotifier.getInstance().notifyItemUpdated(comments.getScore());
                DataChangeNotifier.getInstance().notifyListUpdated(comments.getCommentList());
            }

            @Override
            public void onFailure(ResponseWrapper response) {
                Toast.makeText(CommentListActivity.this, R.string.detail_comment_load_failed, Toast.LENGTH_SHORT).show();
            }
        });
        // When the request isn't sent, the same toast as in onFailure is shown here.
        if (!sent) {
            Toast.makeText(this, R.string.detail_comment_load_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
