/*
 * Binds Notice items to listitem_notice rows. Each row shows the title, the creation time
 * formatted by DateUtil with the pattern "MM月dd日 HH:mm", the content prefixed by a tab, and the
 * sender after a "发送人：" label. An "未读" badge appears only when getRead() returns 0. An exception
 * while binding is ignored, leaving later fields as the reused row last showed them.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.model.Notice;
import com.brideza.xiangkang.gas.gassend.ui.adapter.base.XBaseAdapterInject;
import com.brideza.xiangkang.gas.gassend.ui.adapter.base.XViewHolderInject;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;

import org.xutils.view.annotation.ViewInject;

public class NoticeAdapter extends XBaseAdapterInject<Notice> {

    public NoticeAdapter(Context context) {
        super(context, R.layout.listitem_notice);
    }

    @Override
    public XViewHolderInject<Notice> getNewHolder(int type) {
        return new ViewHolder();
    }


    class ViewHolder extends XViewHolderInject<Notice> {
        @ViewInject(R.id.tv_title)
        public TextView tv_title;

        @ViewInject(R.id.tv_internalTime)
        public TextView tv_internalTime;

        @ViewInject(R.id.tv_content)
        public TextView tv_content;

        @ViewInject(R.id.tv_sender)
        public TextView tv_sender;

        @ViewInject(R.id.tv_read)
        public TextView tv_read;

        @Override
        public void loadData(Notice notice, int position) {
            try {
                tv_title.setText(notice.getTitle());
                tv_internalTime.setText(DateUtil.format(notice.getCreateTime(), "MM月dd日 HH:mm"));
                // The leading tab indents the first line of the content.
                tv_content.setText("\t"+notice.getContent());
                tv_sender.setText("发送人："+notice.getSender());
                // Only 0 counts as unread; any other value hides the badge. Both branches set
                // visibility, so a recycled row never keeps an old badge.
                if (notice.getRead() == 0) {
                    tv_read.setText("未读");
                    tv_read.setVisibility(View.VISIBLE);
                } else
                    tv_read.setVisibility(View.GONE);
            } catch (Exception e) {

            }

        }
    }



}
