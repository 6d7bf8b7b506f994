/*
 * Wraps the title bar views of an Activity's layout. The constructor hands the view and this
 * object to ViewTool.initViews, makes the back image call the activity's back press, and hides the
 * message badge by passing zero. Later calls change visibility, text, icons and click listeners on
 * those views. Most methods check the view for null first, and several catch and log any exception
 * instead of throwing it.
 */
package dortaro.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

import tjy.meijipin.R;

import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.common.ViewTool;
import utils.kkutils.parent.KKViewOnclickListener;

    public class TitleTool implements Serializable{
    Activity activity;
    public ImageView title_back_img,title_right_img,title_right_left_img;
    public TextView title_title_tv,title_right_tv;
    public View vg_title_right;
    public View line_title,title_status,title_parent;
    public TextView tv_title_right_msg;
    /**
     * The order matters: initBack and setTitleRightMsg read the view fields, so they run only
     * after ViewTool.initViews has been given the view.
     */
    public TitleTool(Activity activity,View v){
        this.activity=activity;
        ViewTool.initViews(v,this,null);
        initBack();
        setTitleRightMsg(0);
    }

    /**
     * The count is always written as text, but zero or negative counts hide the badge with
     * INVISIBLE, which keeps its space. For example, 0 sets "0" and hides it, while 3 shows "3".
     */
    public void setTitleRightMsg(int num){
        if(tv_title_right_msg!=null){
            UiTool.setTextView(tv_title_right_msg,num+"");
            if(num<1){
                tv_title_right_msg.setVisibility(View.INVISIBLE);
            }else{
                tv_title_right_msg.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showStatus(){
        try {
            if(title_status!=null){
                title_status.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            LogTool.ex(e);
        }
    }
    /**
     * The back click calls onBackPressed on the Activity given to the constructor. Without a back
     * image, nothing is wired.
     */
    public void initBack(){
        if(title_back_img!=null)
        title_back_img.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * 隐藏返回键
     *
     */
    public void hideBack(){
        if(title_back_img!=null)
            title_back_img.setVisibility(View.GONE);
    }

    public View getTitleParent(){
        return title_parent;
    }

    public void hideTitle(boolean invisible){
        // true 为 INVISIBLE，false 为 GONE
        int type=View.INVISIBLE;
        if(!invisible){
            type=View.GONE;
        }
        // With no title parent, the call does nothing.
        if(getTitleParent()!=null)
            getTitleParent().setVisibility(type);
    }

    public void showTitle(){
        if(getTitleParent()!=null)
            getTitleParent().setVisibility(View.VISIBLE);
    }

    public void setTitle(String name){
    	UiTool.setTextView(title_title_tv, name);
    }

    public void setTitleRight(int id,KKViewOnclickListener listener){
    	try {
	    	// A zero resource id counts as no icon and leaves everything untouched. Otherwise the
	    	// parent is also made visible, since a visible image inside a hidden container would
	    	// still not be seen.
	    	if(title_right_img!=null&&id!=0){
              UiTool.getParentView(title_right_img).setVisibility(View.VISIBLE);
	          title_right_img.setVisibility(View.VISIBLE);
		     	title_right_img.setImageResource(id);
		     	title_right_img.setOnClickListener(listener);
		    }
    	}catch (Exception e){LogTool.ex(e);}
    }

    /**
     * Unlike setTitleRight, there is no zero-id check here, and the parent's visibility is left as
     * it is.
     */
    public void setTitleRight_left(int id,KKViewOnclickListener listener){
    	try {
	    	if(title_right_left_img!=null){
	    		title_right_left_img.setVisibility(View.VISIBLE);
		     	title_right_left_img.setImageResource(id);
		     	title_right_left_img.setOnClickListener(listener);
		    }
    	}catch (Exception e){LogTool.ex(e);}
    }

    /**
     * An empty name hides the text with GONE and keeps any earlier listener. The TextView is
     * returned in every case, possibly null, so callers can style it further.
     */
    public TextView setTitleRightTv(String name, KKViewOnclickListener listener){
    	try {
	    	if(title_right_tv!=null){
		      if(StringTool.isEmpty(name)){
                  title_right_tv.setVisibility(View.GONE);
			  }else{
                  title_right_tv.setVisibility(View.VISIBLE);
                  UiTool.setTextView(title_right_tv, name);
                  title_right_tv.setOnClickListener(listener);
			  }

		    }
    	}catch (Exception e){LogTool.ex(e);}

    	return title_right_tv;
    }
    public void setHideRightTv(){
        try {
            if(title_right_tv!=null){
                      title_right_tv.setVisibility(View.GONE);
            }
        }catch (Exception e){LogTool.ex(e);}
     }

    public void setShowRightTv(){

        try {
            if(title_right_tv!=null){
			      title_right_tv.setVisibility(View.VISIBLE);

            }
        }catch (Exception e){LogTool.ex(e);}
     }

     //设置状态栏颜色和标题背景
     public void setTitleColorSheng(Activity act){
    	 try {
		     // This uses the act argument, not the stored activity. If this call throws, the
		     // exception is logged and the title background step is skipped.
		     act.getWindow().setStatusBarColor(UiTool.getColorByResId(R.color.bg));
		     if(getTitleParent()!=null){
		    	 getTitleParent().setBackgroundResource(R.color.bg);
		     }
    	 }catch (Exception e){LogTool.ex(e);}
     }
     public void hideLine(){
		    if(line_title!=null){
		    	line_title.setVisibility(View.GONE);
		    }
		}
}
