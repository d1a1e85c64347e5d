/*
 * A dialog fragment with one text field and a send control, anchored at the bottom and as wide as
 * the screen. The hint comes from newInstance's arguments or from setCommentEidtHint. Sending
 * trims the text, ignores blank input, passes the text to the CommitComment if one is set, and
 * dismisses.
 */
package com.dalrador.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

/**
 * The input box for a new comment or a reply on the comment screen. The hint names the target;
 * the text sent goes to the CommitComment set by the screen, and the box closes.
 */
public class CommentFragmentDialog extends DialogFragment {

    private static final String ARG_HINT = "hint";
    private String mHint;
    private EditText mCommentEdit;
    /**
     * Set only through setmCommitComment and kept only in this field, so a fragment the system
     * recreates has none, while the hint is restored from the arguments.
     */
    private CommitComment mCommitComment;

    public interface CommitComment {
        void setContent(String content);
    }

    public static CommentFragmentDialog newInstance(String hint) {
        CommentFragmentDialog dialog = new CommentFragmentDialog();
        Bundle args = new Bundle();
        args.putString(ARG_HINT, hint);
        dialog.setArguments(args);
        return dialog;
    }

    public void setmCommitComment(CommitComment commitComment) {
        mCommitComment = commitComment;
    }

    /**
     * May be called before the dialog is shown; the hint is applied when its view is made.
     */
    public void setCommentEidtHint(String hint) {
        mHint = hint;
        // The field is null until onCreateView runs, so an early call only stores the hint, and
        // onCreateView applies it.
        if (mCommentEdit != null) {
            mCommentEdit.setHint(hint);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before the view is returned, since a window feature must be requested before the
        // dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_comment_input, container, false);
        mCommentEdit = (EditText) view.findViewById(R.id.comment_input_edit);
        TextView sendView = (TextView) view.findViewById(R.id.comment_input_send);
        // A hint from setCommentEidtHint wins; the argument is read only when no hint was set.
        if (mHint == null && getArguments() != null) {
            mHint = getArguments().getString(ARG_HINT);
        }
        mCommentEdit.setHint(mHint);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only spaces counts as empty, and the box stays open with
                // that input.
                String content = mCommentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                mCommentEdit.setText("");
                if (mCommitComment != null) {
                    mCommitComment.setContent(content);
                }
                // Runs whether or not a CommitComment was set, so without one the text is dropped.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window is sized here, in onStart, so the box spans the screen width at the
        // bottom instead of taking the default centered dialog size.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
