/*
 * Shows a feedback form with five problem rows that act as toggles and two text fields, and posts
 * the chosen problems and the typed text to the feedback server. initView finds the views and
 * makes the fragment itself the click listener for the rows. onClick flips each row's check mark
 * between VISIBLE and GONE. The visibility of the check marks is the only record of the selection.
 * The send button reads it back, refuses to send when all five are GONE, and otherwise builds a
 * comma-separated id string for the request.
 */
package com.valnobex.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Util.MyUtils;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;

/**
 * 帮助与反馈
 *
 */
public class HelpAndFeedBack extends BaseUMFragment {



    /**
     * Clickable problem rows; a click on row n toggles the check mark iv_ok_n.
     */
    private RelativeLayout rl_problem1;
    private RelativeLayout rl_problem2;
    private RelativeLayout rl_problem3;
    private RelativeLayout rl_problem4;
    private RelativeLayout rl_problem5;

    /**
     * Check marks whose visibility holds the selection state; VISIBLE means the problem is chosen.
     */
    private ImageView iv_ok_1;
    private ImageView iv_ok_2;
    private ImageView iv_ok_3;
    private ImageView iv_ok_4;
    private ImageView iv_ok_5;
    private Button bt_onekey_feedback;
    private EditText editText4;
    private EditText editText5;
    /**
     * Latest trimmed text from the two inputs, read again on each send click.
     */
    private String suggestion;
    private String contactWay;
    /**
     * Ids of the checked rows as sent to the server, rebuilt from empty on each send.
     */
    String problemId="";

    @Override
    protected int setResource() {
        return R.layout.fragment_help_and_feedback;
    }

    @Override
    protected void initView() {

        rl_problem1 = (RelativeLayout) view.findViewById(R.id.rl_problem1);
        rl_problem2 = (RelativeLayout) view.findViewById(R.id.rl_problem2);
        rl_problem3 = (RelativeLayout) view.findViewById(R.id.rl_problem3);
        rl_problem4 = (RelativeLayout) view.findViewById(R.id.rl_problem4);
        rl_problem5 = (RelativeLayout) view.findViewById(R.id.rl_problem5);

        iv_ok_1 = (ImageView) view.findViewById(R.id.iv_ok_1);
        iv_ok_2 = (ImageView) view.findViewById(R.id.iv_ok_2);
        iv_ok_3 = (ImageView) view.findViewById(R.id.iv_ok_3);
        iv_ok_4 = (ImageView) view.findViewById(R.id.iv_ok_4);
        iv_ok_5 = (ImageView) view.findViewById(R.id.iv_ok_5);
        // The suggestion and contact inputs are found under the ids textView4 and textView5.
        editText4 = (EditText) view.findViewById(R.id.textView4);
        editText5 = (EditText) view.findViewById(R.id.textView5);

        bt_onekey_feedback = (Button) view.findViewById(R.id.bt_onekey_feedback);

        // The rows go to this fragment's onClick; the send button gets its own listener in
        // initData instead.
        rl_problem1.setOnClickListener(this);
        rl_problem2.setOnClickListener(this);
        rl_problem3.setOnClickListener(this);
        rl_problem4.setOnClickListener(this);
        rl_problem5.setOnClickListener(this);


    }

    @Override
    protected void initData() {


        bt_onekey_feedback.setOnClickListener(new View.OnClickListener() {
            private RequestParams params;

            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces is sent as an empty
                // string; neither field is required to send.
                suggestion = editText4.getText().toString().trim();
                contactWay = editText5.getText().toString().trim();


                // Sending needs at least one checked problem; with none, only a toast asking the
                // user to pick a problem is shown.
                if (isNoChoice()){
                    Toast.makeText(activity, "请选择要反馈的问题", Toast.LENGTH_SHORT).show();
                }
                else{
                    // Reset before appending so a second click does not repeat the ids from the
                    // first. Ids are appended in row order with a trailing comma: rows 1 and 3
                    // checked gives "1,3,".
                    problemId = "";
                    if (iv_ok_1.getVisibility() == View.VISIBLE) {

                        problemId += "1,";
                    }

                    if (iv_ok_2.getVisibility() == View.VISIBLE) {

                        problemId += "2,";
                    }

                    if (iv_ok_3.getVisibility() == View.VISIBLE) {

                        problemId += "3,";
                    }

                    if (iv_ok_4.getVisibility() == View.VISIBLE) {

                        problemId += "4,";
                    }

                    if (iv_ok_5.getVisibility() == View.VISIBLE) {

                        problemId += "5,";
                    }



                    // The request carries the id string, the suggestion, a fixed userId of -1 and
                    // the contact text, and is sent to FEEDBACK_URL with the activity as context.
                    params = MyUtils.requestFeedBackServer("problemId",problemId,"suggestion",suggestion,"userId",-1,"contactWay",contactWay);
                    MyUtils.accessFeedBackServer(MyConstances.FEEDBACK_URL,params,activity);
                }

            }
        });

    }

    public boolean isNoChoice(){

        // True only when all five check marks are GONE.
        return iv_ok_1.getVisibility() == View.GONE && iv_ok_2.getVisibility() == View.GONE && iv_ok_3.getVisibility() == View.GONE && iv_ok_4.getVisibility() == View.GONE && iv_ok_5.getVisibility() == View.GONE;

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_problem1:

                // Toggle: GONE becomes VISIBLE, and any other state becomes GONE. Rows 2 to 5
                // below follow the same pattern with their own marks.
                if (iv_ok_1.getVisibility() == View.GONE) {
                    iv_ok_1.setVisibility(View.VISIBLE);

                } else {
                    iv_ok_1.setVisibility(View.GONE);
                }
                break;

            case R.id.rl_problem2:

                if (iv_ok_2.getVisibility() == View.GONE) {
                    iv_ok_2.setVisibility(View.VISIBLE);

                } else {
                    iv_ok_2.setVisibility(View.GONE);
                }
                break;

            case R.id.rl_problem3:

                if (iv_ok_3.getVisibility() == View.GONE) {
                    iv_ok_3.setVisibility(View.VISIBLE);
                } else {
                    iv_ok_3.setVisibility(View.GONE);
                }
                break;

            case R.id.rl_problem4:

                if (iv_ok_4.getVisibility() == View.GONE) {
                    iv_ok_4.setVisibility(View.VISIBLE);
                } else {
                    iv_ok_4.setVisibility(View.GONE);
                }
                break;

            case R.id.rl_problem5:

                if (iv_ok_5.getVisibility() == View.GONE) {
                    iv_ok_5.setVisibility(View.VISIBLE);
                } else {
                    iv_ok_5.setVisibility(View.GONE);
                }
                break;


        }
        // The click is then passed to the base class as well, for every id, including the rows
        // handled above.
        super.onClick(v);
    }


}
