/*
 * Binds one reply notification from a group post into a list row and routes taps on that row. The
 * constructor looks up the row's views and registers this holder as the click listener on five of
 * them and as the touch listener on the whole row. bind stores the message in a field that onClick
 * reads later, so bind must run before any tap is handled. The quote text and the reply button's
 * visibility depend on the post status and on whether the reply targets a comment, and onClick
 * repeats the same checks to choose which detail screen opens.
 */
package com.veltevio.gpgame.module.my.message.view.reply;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.manager.GameNavigator;
import com.veltevio.gpgame.module.gpgroup.view.PostDetailHelper;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.view.widget.ViewHolderBase;
import com.xxlib.utils.FormatUtil;
import com.xxlib.utils.StringUtil;

public class MessageReplyItemView extends ViewHolderBase implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Null until bind runs; onClick dereferences it without a check.
	 */
	private GroupProto.ReplyMessage item;


	/**
	 * Supplied by whoever creates the row: onReply fires for the reply button, and onItemTouched
	 * fires for every touch event on the row.
	 */
	public interface ReplyActionListener {
		void onReply(GroupProto.ReplyMessage item);

		void onItemTouched();
	}

	private VIPHeadView userIcon;
	private TextView userName;
	private TextView comment;
	private TextView time;
	private TextView quote;
	private TextView groupName;
	private ImageView chatButton;
	private ImageView replyButton;
	private ReplyActionListener listener;

	public MessageReplyItemView(View itemView, RecyclerView rv, ReplyActionListener l) {
		super(itemView, rv);
		listener = l;

		this.itemView=itemView;

		userIcon = (VIPHeadView) itemView.findViewById(R.id.gp_game_my_message_reply_item_user_icon);
		userName = (TextView) itemView.findViewById(R.id.gp_game_my_message_reply_item_user_name);
		comment = (TextView) itemView.findViewById(R.id.gp_game_my_message_reply_item_comment);
		time = (TextView) itemView.findViewById(R.id.gp_game_my_message_reply_item_time);
		quote = (TextView) itemView.findViewById(R.id.gp_game_my_message_reply_item_quote);
		groupName = (TextView) itemView.findViewById(R.id.gp_game_my_message_reply_item_group_name);
		chatButton = (ImageView) itemView.findViewById(R.id.gp_game_my_message_reply_item_btn_chat);
		replyButton = (ImageView) itemView.findViewById(R.id.gp_game_my_message_reply_item_btn_reply);

		// onTouch returns false, so touches still reach the click listeners after the listener is
		// told.
		itemView.setOnTouchListener(this);

		chatButton.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		userIcon.setOnClickListener(this);
		quote.setOnClickListener(this);
		comment.setOnClickListener(this);
	}

	@Override
	public void bind(Object... data) {
		// Only the first vararg is read, and it is cast directly, so any other type throws
		// ClassCastException.
		item = (GroupProto.ReplyMessage) data[0];
		if (item != null) {
			if(item.getReply()!=null) {
				userIcon.setRoleInfo(item.getReply().getUser());
				userName.setText(item.getReply().getUser().getNickName());

				// Empty content clears the previous row's text.
				if (!TextUtils.isEmpty(item.getReply().getContent())) {
					comment.setText(item.getReply().getContent());
				} else {
					comment.setText("");
				}

				if (!TextUtils.isEmpty(item.getReply().getQuote().getContent())) {
					quote.setText(item.getReply().getQuote().getContent());
				}

				// Only post status 1 shows a quote and may show the reply button; any other status
				// shows the post-deleted wording and hides reply.
				if (item.getPost().getStatus() == 1) {
					// A reply to the post itself quotes the post title, while a reply to a comment
					// quotes that comment or shows the reply-deleted wording when the comment's
					// content is empty.
					if (!item.getReply().getReplyToComment()) {
						quote.setText(item.getPost().getTitle());
						replyButton.setVisibility(View.VISIBLE);
					} else if (StringUtil.isEmpty(item.getReply().getQuote().getContent())) {
						quote.setText(R.string.gp_game_reply_deleted);
						replyButton.setVisibility(View.GONE);
					} else {
						quote.setText(item.getReply().getQuote().getContent());
						replyButton.setVisibility(View.VISIBLE);
					}
				} else {
					quote.setText(R.string.gp_game_reply_post_deleted);
					replyButton.setVisibility(View.GONE);
				}
			}

			// These are set outside the getReply null check, so the group name and the formatted
			// reply time are filled in for every non-null message.
			groupName.setText(item.getPost().getGroup().getName());
			time.setText(FormatUtil.formatTime(item.getReply().getTime()));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		listener.onItemTouched();
		return false;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id, and the comment and quote views share one target.
		if (v.getId() == R.id.gp_game_my_message_reply_item_user_icon) {
			GameNavigator.openUserPage(itemView.getContext(), item.getReply().getUser());
		} else if (v.getId() == R.id.gp_game_my_message_reply_item_comment
				|| v.getId() == R.id.gp_game_my_message_reply_item_quote) {
			// Follows the same rules as bind, so a tap does nothing when the status is not 1 or
			// when the quoted comment's content is empty.
			if (item.getPost().getStatus() == 1) {
				if (!item.getReply().getReplyToComment()) {
					// A reply to the post opens reply detail at this reply and its comment, with
					// the input box not shown automatically.
					PostDetailHelper.Params params = new PostDetailHelper.Params();

					params.setReplyId(item.getReply().getId());
					params.setCommentId(item.getReply().getCommentId());
					params.setAutoShowInput(false);
					params.setPost(item.getPost());

					PostDetailHelper.openReplyDetail(params);
				} else {
					if (!StringUtil.isEmpty(item.getReply().getQuote().getContent())) {
						// Opens the post at the quoted comment's id.
						PostDetailHelper.openPostAtComment(item.getPost(), item.getReply().getQuote().getId(), false);
					}
				}
			}
		} else if (v.getId() == R.id.gp_game_my_message_reply_item_btn_chat) {
			GameNavigator.openChat(chatButton.getContext(), item.getReply().getUser());
		} else if (v.getId() == R.id.gp_game_my_message_reply_item_btn_reply) {
			listener.onReply(item);
		}
	}
}
