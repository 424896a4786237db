/*
 * Shows cylinder barcodes grouped by category in an ExpandableListView, with a colored header per
 * group and one child row per barcode with its time. groupList, childList and timeList run in
 * parallel: index i of groupList names the group, childList[i] holds its barcodes, and timeList[i]
 * holds their times, child by child. Tapping a group's input label maps the group name to a
 * cylinder type and starts ScanActivity with that type plus the customer id and name given to the
 * constructor. It then finishes the hosting Activity. Child rows show the part of each barcode
 * string before the first "@" and the first 16 characters of its time.
 */
package com.brideza.xiangkang.gas.gassend.hb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.scan.ScanActivity;

import java.util.ArrayList;

public class JhyGasCylinderExpandableListAdapter extends BaseExpandableListAdapter {

    /**
    * 上下文对象
    */
    private Context mContext;
    /**
    * 分组名称
    */
    private ArrayList<String> groupList;
    /**
    * 各分组下的气瓶条码
    */
    private ArrayList<ArrayList<String>> childList;
    /**
    * 各种气瓶对应的时间
    */
    private ArrayList<ArrayList<String>> timeList;

    /**
     * intentCustomerId and customerName are used only as extras forwarded to ScanActivity.
     */
    private String intentCustomerId;
    private String customerName;

    /**
    * 构造方法
    * @param mContext
    * @param groupList
    * @param childList
    * @param timeList
    * @param intentCustomerId
    * @param customerName
    */
    public JhyGasCylinderExpandableListAdapter(Context mContext, ArrayList<String> groupList, ArrayList<ArrayList<String>> childList,
            ArrayList<ArrayList<String>> timeList, String intentCustomerId, String customerName) {
        this.mContext = mContext;
        this.groupList = groupList;
        this.childList = childList;
        this.timeList = timeList;
        this.intentCustomerId = intentCustomerId;
        this.customerName = customerName;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no matching childList entry reports zero children instead of throwing.
        if(groupPosition < childList.size()){
            return childList.get(groupPosition).size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; hasStableIds returns true with them.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPos, boolean isExpanded, View view, ViewGroup viewGroup) {
        final GroupViewHolder groupViewHolder;
        // Headers follow the holder pattern: a new view is inflated and its views are cached in
        // the tag, and a reused view gets them back from the tag.
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.expandable_gas_group_layout,viewGroup,false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tv_gas_group_name = (TextView) view.findViewById(R.id.tv_gas_group_name);
            groupViewHolder.tv_gas_group_input = (TextView) view.findViewById(R.id.tv_gas_group_input);
            groupViewHolder.tv_gas_count =  (TextView) view.findViewById(R.id.tv_gas_count);
            groupViewHolder.layout = (RelativeLayout) view.findViewById(R.id.layout);
            groupViewHolder.iv_gas = (ImageView) view.findViewById(R.id.iv_gas);
            view.setTag(groupViewHolder);
        }else{
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        // Group 0 uses the app color, group 1 textyellow and group 2 slateblue, applied to the
        // input label's background and to both texts. Positions past 2 match no case and keep
        // their current colors.
        switch (groupPos){
            case 0: groupViewHolder.tv_gas_group_input.setBackgroundColor(mContext.getResources().getColor(R.color.app));
                groupViewHolder.tv_gas_group_name.setTextColor(mContext.getResources().getColor(R.color.app));
                groupViewHolder.tv_gas_count.setTextColor(mContext.getResources().getColor(R.color.app));
                break;
            case 1: groupViewHolder.tv_gas_group_input.setBackgroundColor(mContext.getResources().getColor(R.color.textyellow));
                groupViewHolder.tv_gas_group_name.setTextColor(mContext.getResources().getColor(R.color.textyellow));
                groupViewHolder.tv_gas_count.setTextColor(mContext.getResources().getColor(R.color.textyellow));
                break;
            case 2: groupViewHolder.tv_gas_group_input.setBackgroundColor(mContext.getResources().getColor(R.color.slateblue));
                groupViewHolder.tv_gas_group_name.setTextColor(mContext.getResources().getColor(R.color.slateblue));
                groupViewHolder.tv_gas_count.setTextColor(mContext.getResources().getColor(R.color.slateblue));
                break;
        }
        groupViewHolder.iv_gas.setImageDrawable(mContext.getResources().getDrawable(R.drawable.arrow));
        groupViewHolder.tv_gas_group_name.setText(groupList.get(groupPos));
        // The header count is the size of the group's barcode list, so three barcodes give "(3个)".
        // This reads childList directly, so childList needs an entry for every group.
        groupViewHolder.tv_gas_count.setText("("+childList.get(groupPos).size()+"个)");
        groupViewHolder.tv_gas_group_input.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, groupList.get(groupPos), Toast.LENGTH_SHORT).show();
                        // The type starts at 0, and only the three known names change it: "空瓶回收"
                        // gives 0, "重瓶发出" gives 1 and "重瓶回收" gives 2. Any other name sends 0.
                        int cylinderType = 0;
                        if(groupList.get(groupPos).equals("空瓶回收")){
                            cylinderType = 0;
                        }else if(groupList.get(groupPos).equals("重瓶发出")){
                            cylinderType = 1;
                        }else if(groupList.get(groupPos).equals("重瓶回收")){
                            cylinderType = 2;
                        }
                        // The scan screen is started with the three extras, and then the host is
                        // finished. That cast needs mContext to be an Activity, or it fails.
                        Intent intent = new Intent(mContext, ScanActivity.class);
                        intent.putExtra("cylinderType", cylinderType);
                        intent.putExtra("customerId", intentCustomerId);
                        intent.putExtra("CustomerName", customerName);
                        mContext.startActivity(intent);
                        ((Activity)mContext).finish();
                    }
                }
        );
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        final ChildViewHolder childViewHolder;
        if (view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.expandable_gas_child_layout,viewGroup,false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tv_gas_child_code = (TextView) view.findViewById(R.id.tv_gas_child_code);
            childViewHolder.tv_gas_child_time = (TextView) view.findViewById(R.id.tv_gas_child_time);
            view.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        try {
            // Only the text before the first "@" is shown, so "A100@2" displays "A100", and a
            // barcode with no "@" is shown whole.
            childViewHolder.tv_gas_child_code.setText(childList.get(groupPosition).get(childPosition).split("@")[0]);
            // Keeps the first 16 characters of the time, and a null time is passed through as
            // null. A shorter string throws, and, like a missing timeList entry, the exception is
            // caught below, so the row's time is cleared.
            childViewHolder.tv_gas_child_time.setText(timeList.get(groupPosition).get(childPosition)!=null?timeList.get(groupPosition).get(childPosition).substring(0,16):timeList.get(groupPosition).get(childPosition));
        }catch (Exception e){
            // Reached when the time cannot be read. The barcode text set above, if it was set,
            // stays.
            childViewHolder.tv_gas_child_time.setText("");
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so child clicks reach any child click listener set on the
        // list.
        return true;
    }

    /**
    * 自定义ViewHolder
    */
    static class GroupViewHolder{
        /**
         * One set of header views per recycled group view, kept in its tag.
         */
        TextView tv_gas_group_name;
        TextView tv_gas_group_input;
        TextView tv_gas_count;
        RelativeLayout layout;
        ImageView iv_gas;
    }

    /**
     * Holds the two child texts so that reused rows skip findViewById.
     */
    static class ChildViewHolder{
        TextView tv_gas_child_code;
        TextView tv_gas_child_time;
    }
}
