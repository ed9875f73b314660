/*
 * Binds a list of CommonBean entries to rows that show each entry's name in a SettingView, and
 * makes a tap on a row open the next screen. The level and type given to the constructor decide,
 * in the click handler, which activity starts and which extras it carries. At the root level,
 * common-disease and favorite entries open ActivityDetails and other types open
 * ActivitySecondNode; at the branch level every entry opens ActivityDetails. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.eldevan.healthcenter.library;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.eldevan.common.ui.FontManagerImpl;
import com.eldevan.common.widget.setting.SettingView;
import com.eldevan.healthcenter.R;
import com.eldevan.healthcenter.tool.FlagUtil;

import java.util.List;

public class CommonListAdapter extends BaseAdapter{
	
	private static final String Tag = "BranchAdapter";
	private Context mContext;
	private List<CommonBean> mList;
	private int mLevel;
	private int mType;
	
	/**
	 * Intent extra keys that the click handler uses to pass an entry's id, title and type to the
	 * next screen.
	 */
	public static final String BRANCH_ID = "branchId";
	public static final String BRANCH_TITLE = "branchTitle";
	public static final String BRANCH_TYPE = "branchType";
	
	/**
	 * level is compared with FlagUtil.LEVEL_ROOT and FlagUtil.LEVEL_BRANCH, and bodyPart with the
	 * FlagUtil type constants, when a row is tapped. The list is stored by reference and not
	 * copied.
	 */
	public CommonListAdapter(Context context,List<CommonBean> listBranch,int level,
	        int bodyPart){
		mContext = context;
		mList = listBranch;
		mLevel = level;
		mType = bodyPart;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of failing in
		// getView.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;  
		// Inflation and the arrow, text size and height setup run only for a fresh view. The
		// holder stored in the tag lets recycled rows skip findViewById and the setup.
		if(convertView==null){  
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_library, null);      
            holder =new ViewHolder();      
            
            holder.theWholeLayout = (LinearLayout) convertView.findViewById(R.id.theWholeLayout);
            
            holder.mBranchName = (SettingView) convertView.findViewById(R.id.branchName);
            
            // adjust layout
            holder.mBranchName.setArrowVisiliable(0);
            FontManagerImpl manager = FontManagerImpl.getInstance(mContext);
        	// The size from FontManagerImpl is passed with COMPLEX_UNIT_PX, so it is applied as
        	// pixels with no further scaling.
        	holder.mBranchName.setTextSize(manager.getListGeneralSize(), TypedValue.COMPLEX_UNIT_PX);
        	holder.mBranchName.setItemHeight(true);
            
            convertView.setTag(holder);
		}else {//有直接获得ViewHolder          
			holder = (ViewHolder) convertView.getTag();          
        }           		
		
		
		// This row's entry is captured as final for the listener. Because a new listener is set on
		// every bind, a recycled row opens its current entry and never the one it showed before.
		final CommonBean oneBean = mList.get(position);
		
		Log.i(Tag, oneBean.toString());
		
		holder.mBranchName.setText(oneBean.name);
		
		holder.theWholeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(mLevel == FlagUtil.LEVEL_ROOT){ // 二级界面
					if(mType == FlagUtil.TYPE_COMMON_DISEASE){
						intent.setClass(mContext, ActivityDetails.class);
						intent.putExtra(ActivityDetails.DETAILS_ID, oneBean.id);
						intent.putExtra(ActivityDetails.DETAILS_TYPE, mType);
						intent.putExtra(BRANCH_TITLE, oneBean.name);
					}else if(mType == FlagUtil.TYPE_FAVORITE){
						intent.setClass(mContext, ActivityDetails.class);
						intent.putExtra(ActivityDetails.DETAILS_ID, oneBean.id);
						// Unlike the other branches, the detail type comes from the entry itself
						// and not from the adapter's type, because a favorites list can mix entry
						// types.
						intent.putExtra(ActivityDetails.DETAILS_TYPE, oneBean.type);
						intent.putExtra(BRANCH_TITLE, oneBean.name);
					}
					else{
						intent.setClass(mContext, ActivitySecondNode.class);
						intent.putExtra(BRANCH_ID, oneBean.id);
						intent.putExtra(BRANCH_TITLE, oneBean.name);
						intent.putExtra(BRANCH_TYPE, mType);
					}
					Log.i(Tag, "goto SecondNodeActivity");
				}else if(mLevel == FlagUtil.LEVEL_BRANCH){ // 三级界面，普通项目的详情
					// Branch-level rows skip the type check and send the adapter's own type as the
					// detail type.
					intent.setClass(mContext, ActivityDetails.class);
					intent.putExtra(ActivityDetails.DETAILS_ID, oneBean.id);
					intent.putExtra(ActivityDetails.DETAILS_TYPE, mType);
					intent.putExtra(BRANCH_TITLE, oneBean.name);
					Log.i(Tag, "goto DetailsActivity");
				}

				// The intent built by the branch above is started from the context that was given
				// to the adapter.
				mContext.startActivity(intent);
			}
		});
		
        return convertView;  
	}
	private final class ViewHolder{     
        public LinearLayout theWholeLayout; 
        private SettingView mBranchName; 
	}	
}
