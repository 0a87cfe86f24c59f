/*
 * A centred dialog, with width factor 0.9, offering radio options for a distance filter. Confirm
 * maps the checked button to "3", "5" or "10", passes that string to the listener and then
 * dismisses. Cancel only dismisses.
 */
package com.smart.property.owner.mall.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.smart.property.owner.R;
import com.smart.property.owner.widget.DefaultDialog;

//选择距离
public class SelectDistanceDialog extends DefaultDialog {
    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;

    @ViewInject(R.id.tv_define)
    private TextView tv_define;


    @ViewInject(R.id.radio_group)
    private RadioGroup radio_group;

    @ViewInject(R.id.radio_all)
    private RadioButton radio_all;

    @ViewInject(R.id.radio_five)
    private RadioButton radio_five;

    @ViewInject(R.id.radio_ten)
    private RadioButton radio_ten;

    @ViewInject(R.id.radio_three)
    private RadioButton radio_three;

    /**
     * The listener is stored before initView, though the handlers only read it when clicked.
     */
    public SelectDistanceDialog(Context context, SelectDistanceListener listener) {
        super(context);
        this.listener = listener;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_select_distance;
    }

    @Override
    protected void initView() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "all" option, or no option checked (the group then returns -1), matches no
                // case and leaves distance as the empty string, which the listener receives as "no
                // limit".
                int id = radio_group.getCheckedRadioButtonId();
                String distance="";
                switch (id){
                    case R.id.radio_three:
                        distance="3";
                        break;
                    case R.id.radio_five:
                        distance="5";
                        break;
                    case R.id.radio_ten:
                        distance="10";
                        break;
                }
                // The listener is told before dismiss, and is called even when the result is the
                // empty string.
                if(listener!=null){
                    listener.onSelectDistance(distance);
                }
                dismiss();
            }
        });
    }

    @Override
    public float getWidth() {
        return 0.9f;
    }

    private SelectDistanceListener listener;

    public interface SelectDistanceListener{

        void onSelectDistance(String distance);
    }
}
