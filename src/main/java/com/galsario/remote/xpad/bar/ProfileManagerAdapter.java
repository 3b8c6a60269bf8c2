/*
 * A list adapter that shows the gamepad profiles for one platform. The constructor starts mLoader
 * on a new thread, which gathers user and built-in Items from ProfileManager, loads each one's
 * data off the UI thread and posts each usable item to mHandler, then posts a finish message. On
 * the handler's thread items are appended to mItems unless already present, and on finish the
 * current profile is chosen from the preferences or the platform default and handed to the
 * listener. getView renders each row, and removeItem deletes the profile files and reports the
 * deletion to ProfileSyncHandler.
 */
package com.galsario.remote.xpad.bar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.xpad.bar.ProfileManager.Item;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class ProfileManagerAdapter extends BaseAdapter implements EditableAdapter {
	static final StLogger LOG=StLogger.instance("ST-Xpad",Log.DEBUG);

	private final static int MSG_LOAD_PROFILE=1;
	private final static int MSG_LOAD_FINISH=2;

	/**
	 * Preference keys holding the current profile's file name, one per platform.
	 */
	private final static String PREF_KEY_WIN="GAMEPAD_CURRENT_PROFILE_WIN";
	private final static String PREF_KEY_MAC="GAMEPAD_CURRENT_PROFILE_MAC";

	public static interface OnProfileLoadedListener {
		public void onProfileLoaded(Item currentProfile);
	}

	final Context mContext;
	final ProfileManager mManager;
	final int mPlatform;
	final SharedPreferences mPrefs;
	private final LayoutInflater mInflater;
	private final AssetManager mAssets;

	final ArrayList<Item> mItems=new ArrayList<Item>();
	/**
	 * Null until MSG_LOAD_FINISH picks a profile; getView highlights the row equal to it.
	 */
	Item mCurrentProfile;

	private boolean mEditMode;
	private OnProfileLoadedListener mLoadedListener;

	public ProfileManagerAdapter(Context context, ProfileManager manager, int platform){
		super();

		mContext=context;
		mManager=manager;
		mPlatform=platform;
		mAssets=mContext.getAssets();
		mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPrefs=Common.getSharedPreferences(context);

		// Field initializers have already created mHandler and mLoader, so the thread can post
		// immediately; mHandler is bound to the looper of the thread that built the adapter.
		new Thread(mLoader).start();
	}

	public void onDestroy(){
		if (LOG.vable())
			LOG.v("ProfileManagerAdapter::onDestroy");
	}

	/**
	 * Called both when loading finishes and when a listener is set, so whichever happens last
	 * delivers the profile; nothing is sent while the current profile is null.
	 */
	final void notifyProfileLoaded(){
		if (mLoadedListener!=null && mCurrentProfile!=null)
			mLoadedListener.onProfileLoaded(mCurrentProfile);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Built-in thumbnails come from the assets and user ones from a file path; any failure is
	 * logged and yields null.
	 */
	private Bitmap loadThumbnail(Item item){
		Bitmap ret=null;
		InputStream is=null;
		try {

			if (item.mIsBuiltin)
				is=mAssets.open(item.mThumbName);
			else
				is=new FileInputStream(item.mThumbName);

			BitmapFactory.Options opt=new BitmapFactory.Options();
			// These options are never passed to decodeStream, so no density scaling happens.
			opt.inDensity=160;
			opt.inTargetDensity=mContext.getResources().getDisplayMetrics().densityDpi;
			opt.inScaled=true;

			ret=BitmapFactory.decodeStream(is,null,null);
		} catch (Exception ex){
			if (LOG.eable())
				LOG.e("ProfileManagerAdapter::getView",ex);
		} finally {
			if (is!=null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}
		return ret;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (LOG.vable())
			LOG.v("ProfileManagerAdapter::getView position:"+position);

		View ret;
		ItemViewHolder holder;
		Item item=mItems.get(position);
		// Usually already cached, because the loader called getData before posting the item.
		ProfileInfo data=item.getData();

		if (convertView==null){
			ret=mInflater.inflate(R.layout.gamepad_profile_item, parent,false);

			holder=new ItemViewHolder();
			holder.displayName=(TextView)ret.findViewById(R.id.profile_display_name);
			holder.thumb=(ImageView)ret.findViewById(R.id.profile_display_thumb);
			holder.deleteIcon=(ImageView)ret.findViewById(R.id.profile_delete_icon);
			holder.logo=(ImageView)ret.findViewById(R.id.profile_logo);
			ret.setTag(holder);
		} else {
			ret=convertView;
			holder=(ItemViewHolder)ret.getTag();
		}

		if (mCurrentProfile==null || !mCurrentProfile.equals(item))
			ret.setBackgroundResource(0);
		else
			ret.setBackgroundResource(R.drawable.profile_list_image_bg);

		// When data is null, a recycled row keeps its previous title text.
		if (data!=null)
			holder.displayName.setText(data.getTitle());

		if (mEditMode==false || item.mIsBuiltin)
			holder.deleteIcon.setVisibility(View.INVISIBLE);
		else
			holder.deleteIcon.setVisibility(View.VISIBLE);

		if (item.mIsBuiltin)
			holder.logo.setVisibility(View.VISIBLE);
		else
			holder.logo.setVisibility(View.INVISIBLE);

		Bitmap bitmap=loadThumbnail(item);
		if (bitmap!=null){
			final ViewGroup.LayoutParams lp=holder.thumb.getLayoutParams();
			final int newHeight=180;
			// Height is fixed at 180 px and width keeps the aspect ratio, e.g. a 320x240 bitmap
			// gives (180*320)/240 = 240.
			final int newWidth=(newHeight*bitmap.getWidth())/bitmap.getHeight();
			lp.height=newHeight;
			lp.width=newWidth;

			holder.thumb.setLayoutParams(lp);
			final BitmapDrawable image=new BitmapDrawable(mContext.getResources(),bitmap);
			holder.thumb.setImageDrawable(image);
			
			holder.displayName.setWidth(newWidth);
		}
		
		// A new listener on each bind, so a recycled row deletes the item it now shows.
		holder.deleteIcon.setOnClickListener(new DeleteClickListener(this,item));
		return ret;
	}

	public void setEditMode(boolean editMode){
		mEditMode=editMode;
		notifyDataSetChanged();
	}

	public boolean isEditMode(){
		return mEditMode;
	}

	@Override
	public void insertItem(Object obj,int pos){
		// obj must be an Item and pos between 0 and the current size, or the call throws.
		mItems.add(pos,(Item)obj);
		notifyDataSetChanged();
	}

	@Override
	public void removeItem(Item item){
		// The item leaves mItems before deleteProfile runs, which throws for built-in items.
		mItems.remove(item);
		mManager.deleteProfile(item);
		ProfileSyncHandler.onProfileDeleted(item.mFileName);
		notifyDataSetChanged();
	}

	/**
	 * Matches by builtin flag and file name through Item.equals, which is how the handler drops
	 * items it already holds.
	 */
	final Item findItem(Item item){
		for(Item it:mItems){
			if (it.equals(item)){
				return it;
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mItems.get(position).getId();
	}

	public int indexOf(Item item){
		if (item==null)
			return -1;

		for(int i=0,count=mItems.size();i<count;++i){
			if (mItems.get(i).equals(item))
				return i;
		}

		return -1;
	}

	public ProfileManager getManager(){
		return mManager;
	}

	public void setCurrentProfile(Item currentProfile){
		if (LOG.vable())
			LOG.v("ProfileManagerAdapter::setCurrentProfile currentProfile:"+currentProfile);

		// Calls made before loading has chosen a profile, or with the same profile, are ignored.
		if (mCurrentProfile==null || mCurrentProfile.equals(currentProfile)){
			return;
		}

		mCurrentProfile=currentProfile;
		// platform 3 is Mac
		String key=(3==mPlatform)?PREF_KEY_MAC:PREF_KEY_WIN;
		SharedPreferences.Editor editor=mPrefs.edit();
		// commit writes the preference synchronously before the list refreshes.
		editor.putString(key, mCurrentProfile.mFileName).commit();

		notifyDataSetChanged();
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the view refreshes only on a later notification.
	 */
	public void clearItems(){		
		mItems.clear();		
	}

	
	public void setOnProfileLoadedListener(final OnProfileLoadedListener listener){
		mLoadedListener=listener;
		notifyProfileLoaded();
	}

	final Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what){
			case MSG_LOAD_PROFILE:{
				if (LOG.vable())
					LOG.v("ProfileManagerAdapter::handleMessage MSG_LOAD_PROFILE");

				Bundle bundle=msg.getData();
				Item item=(Item)bundle.getSerializable("Item");
				if (findItem(item)==null){
					mItems.add(item);
					notifyDataSetChanged();
				}
				break;
			}
			case MSG_LOAD_FINISH:{
				if (LOG.vable())
					LOG.v("ProfileManagerAdapter::handleMessage MSG_LOAD_FINISH");

				// The saved file name wins; otherwise the platform default is used, and if neither
				// is in the list the current profile stays null and no listener is notified.
				String key=(3==mPlatform)?PREF_KEY_MAC:PREF_KEY_WIN;
				String currentFile=mPrefs.getString(key, null);
				String defaultFile=Common.getDefaultProfile(mPlatform);

				Item current=null,def=null;
				for(Item item:mItems){
					if (item.mFileName.equals(currentFile))
						current=item;
					if (item.mFileName.equals(defaultFile))
						def=item;
				}
				mCurrentProfile=(current==null)?def:current;
				notifyProfileLoaded();
				break;
			}
			}
		}
	};

	private final Runnable mLoader=new Runnable() {
		public void run() {
			if (LOG.vable())
				LOG.v("ProfileManagerAdapter::Runnable::run+");

			// User items are loaded first and sorted while the list holds only them; built-ins are
			// appended after in asset order.
			String builtins=(3==mPlatform)?ProfileManager.MAC_PROFILES_DIR:ProfileManager.WIN_PROFILES_DIR;
			ArrayList<Item> items=new ArrayList<Item>();
			mManager.loadExternal(items);
			mManager.loadBuiltins(items, builtins);

			for(Item item:items){
				// Items whose data fails to load are never posted, so they do not appear in the
				// list.
				if (item==null || item.getData()==null){
					continue;
				}

				android.os.Message msg=mHandler.obtainMessage(MSG_LOAD_PROFILE);
				Bundle data=new Bundle();
				data.putSerializable("Item", item);
				msg.setData(data);
				msg.sendToTarget();
			}

			// Posted after every load message on the same handler, so the finish step sees all
			// items.
			mHandler.obtainMessage(MSG_LOAD_FINISH).sendToTarget();

			if (LOG.vable())
				LOG.v("ProfileManagerAdapter::Runnable::run-");
		}
	};
}
