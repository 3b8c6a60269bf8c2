/*
 * Manages gamepad profiles stored as XML: built-in ones read from the app's assets under a
 * platform directory, and user ones kept in a private per-account directory whose name is a
 * digest. Item wraps one profile file, derives its thumbnail path and lazily loads its ProfileInfo
 * through the owning manager's loadProfile, which parses through the XmlMapper. The constructor
 * sets the static sProfilesPath and sThumbsPath that Item's constructor and saveProfileToExternal
 * read, so a manager must exist before user Items are built. upgradeProfiles copies the older
 * private "profiles" and "thumbs" directories into the per-account directory, rewriting XML for
 * the current screen, then creates the "upgraded" marker that isNeedUpgrade checks.
 */
package com.galsario.remote.xpad.bar;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;

import com.galsario.remote.crypto.Digests;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;
import com.galsario.remote.xpad.profile.upgrade.ProfileUpgrader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfileManager {
	static final StLogger LOG=StLogger.instance("ST-Xpad",Log.DEBUG);
	
	/**
	 * Serializable so an Item can be put in a Bundle; mManager is transient, so after Java
	 * deserialization it is null and getData only returns whatever mInstance was carried.
	 */
	public static class Item implements Serializable {
		private static final long serialVersionUID = 1L;
		public final String mFileName;
		public final String mThumbName;
		public final boolean mIsBuiltin;
		private final transient ProfileManager mManager;
		/**
		 * Identity key built from the builtin flag and file name; equals and getId both use it, so
		 * a built-in and a user file with the same name are different items.
		 */
		private final String mUniqueName;

		protected ProfileInfo mInstance;

		protected Item(String fileName, boolean isBuiltin, ProfileManager manager){
			mFileName=fileName;
			mIsBuiltin=isBuiltin;
			mManager=manager;

			mUniqueName="Profile { mIsBuiltin:"+mIsBuiltin+", mFileName:'"+mFileName+"'}";

			mInstance=null;

			if (mIsBuiltin) {
				// Built-in names must contain "profiles/" and ".xml", or the [1] index throws;
				// "profiles/win/a.xml" gives thumb "thumbs/win/a.png", resolved inside the assets.
				String fileName_no_ext = mFileName.split("profiles/")[1].split(".xml")[0];
				fileName_no_ext += ".png";
				mThumbName = THUMBS_DIR + File.separator + fileName_no_ext;
			} else {
				String fileName_no_ext = mFileName.split(".xml")[0];
				fileName_no_ext += ".png";
				// For user items, for example "12345.xml" maps to "<sThumbsPath>/12345.png";
				// sThumbsPath must already have been set by the ProfileManager constructor.
				mThumbName = sThumbsPath + File.separator + fileName_no_ext;
			}
		}
		/**
		 * A null result from loadProfile is not cached, so a later call tries to load again.
		 */
		public ProfileInfo getData() {
			if (LOG.vable())
				LOG.v("ProfileManager::Item::getData");
			if (mInstance != null || mManager == null)
				return mInstance;
			mInstance = mManager.loadProfile(this);
			return mInstance;
		}

		/**
		 * Returns the destination path when the copy succeeds, and null when the copy threw or
		 * external storage is not mounted; a failed copy can leave streams open.
		 */
		public String saveProfileToExternal() {
			if (LOG.vable())
				LOG.v("ProfileManager::Item::saveProfileToExternal+");

			// Stays null when external storage is not mounted, which is the null return for that
			// case.
			String destFileName = null;
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				String srcFileName = sProfilesPath + File.separator + mFileName;
				destFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
				try {
					FileInputStream in = new FileInputStream(srcFileName);
					// The copy goes to the root of external storage under the same bare file name.
					FileOutputStream out = new FileOutputStream(destFileName + File.separator + mFileName);
					byte[] buf = new byte[5 * 1024];
					int len = 0;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					out.flush();
					out.close();
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				// The path is only extended after the copy finished without an exception.
				destFileName = destFileName + File.separator + mFileName;
			}

			if (LOG.vable())
				LOG.v("ProfileManager::Item::saveProfileToExternal-");
			return destFileName;
		}

		/**
		 * This overload is used by findItem, indexOf and the current-profile checks; collection
		 * methods that call Object.equals, such as ArrayList.remove, do not reach it and compare
		 * by identity.
		 */
		public boolean equals(Item item){
			if (item==null)
				return false;
			return mUniqueName.equals(item.mUniqueName);
		}

		public long getId() {
			// A String hash widened to long, so two different names can still share an id.
			return mUniqueName.hashCode();
		}

		@Override
		public String toString() {
			return new StringBuffer()
				.append(mUniqueName)
				.toString();
		}
	}

	static String sProfilesPath;
	static String sThumbsPath;

	/**
	 * True when either the per-account directory or its "upgraded" marker file is missing.
	 */
	public static boolean isNeedUpgrade(Context ctx) {
		boolean result;
		File dirProfiles = getCsgDir(ctx);
		String appProfiles = dirProfiles.getAbsolutePath();
		File flag = new File(appProfiles + File.separator + "upgraded");
		if (!dirProfiles.exists() || !flag.exists()) {
			result = true;
		} else {
			result = false;
		}

		if (LOG.vable())
			LOG.v("ProfileManager::isNeedUpgrade result:" + result);
		return result;
	}

	public static void setNeedUpgrade(Context ctx, boolean flag) {
		if (LOG.vable())
			LOG.v("ProfileManager::setNeedUpgrade flag:" + flag);

		File dirProfiles = getCsgDir(ctx);
		String appProfiles = dirProfiles.getAbsolutePath();
		File upgraded = new File(appProfiles + File.separator + "upgraded");
		// true deletes the marker so isNeedUpgrade reports true; false creates it, and an
		// IOException is ignored, leaving the marker absent.
		if (flag) {
			upgraded.delete();
		} else {
			try {
				upgraded.createNewFile();
			} catch (IOException e) {}
		}
	}

	public static File getCsgDir(Context ctx) {
		// The per-account key comes from the cloud email stored in the shared preferences.
		String serial = Common.toKeyString(Common.getCloudEmail(Common.getSharedPreferences(ctx)));
		// the directory name is a digest of an id kept in the preferences
		String dirName = "";
		try {
			dirName = Digests.md5Hex((serial + "CSG").getBytes());
		} catch (Exception ex) {
		}
		// getDir creates the private "csg" directory if it does not yet exist.
		File dirProfiles = ctx.getDir("csg", Context.MODE_PRIVATE);
		String appProfiles = dirProfiles.getAbsolutePath();
		dirProfiles = new File(appProfiles + File.separator + dirName);
		return dirProfiles;
	}

	public static void upgradeProfiles(Context ctx) {
		if (LOG.vable())
			LOG.v("ProfileManager::doUpgradeProfiles");

		File dirSrcProfiles = ctx.getDir("profiles", ctx.MODE_PRIVATE);
		File dirSrcThumbs = ctx.getDir("thumbs", ctx.MODE_PRIVATE);
		File dirDstProfiles = getCsgDir(ctx);

		String appProfiles = dirDstProfiles.getAbsolutePath();

		File dirProfiles = new File(appProfiles + File.separator + "profiles");
		File dirThumbs = new File(appProfiles + File.separator + "thumbs");

		// Destination directories are created before copying, since copyProfiles does not create
		// them.
		if (!dirDstProfiles.exists())
			dirDstProfiles.mkdir();

		if (!dirProfiles.exists())
			dirProfiles.mkdir();

		if (!dirThumbs.exists())
			dirThumbs.mkdir();

		// Thumbnails are copied only when the old profiles directory has entries.
		if (dirSrcProfiles.list().length != 0) {
			copyProfiles(ctx, dirSrcThumbs.getAbsolutePath(), dirThumbs.getAbsolutePath());
			copyProfiles(ctx, dirSrcProfiles.getAbsolutePath(), dirProfiles.getAbsolutePath());
		}
		// The marker is written even when individual files failed to copy, so the upgrade is not
		// retried.
		setNeedUpgrade(ctx, false);
	}

	/**
	 * XML files are rewritten by ProfileUpgrader for the current screen size in dips; other files
	 * are copied byte for byte. A file that fails is skipped and the rest of the directory is
	 * still copied.
	 */
	private static void copyProfiles(Context ctx, String strSrcPath, String strDstPath) {
		// One upgrader is reused for every file in this call; the display size is set again before
		// each XML file.
		ProfileUpgrader upgrader = new ProfileUpgrader();

		try {
			File profiles = new File(strSrcPath);
			File dstPath = null;
			String[] pfs = profiles.list();

			for (int i = 0; i < pfs.length; i++) {
				// Despite its name, dstPath holds the source entry; the check avoids a doubled
				// separator when strSrcPath already ends with one.
				if (strSrcPath.endsWith(File.separator)) {
					dstPath = new File(strSrcPath + pfs[i]);
				} else {
					dstPath = new File(strSrcPath + File.separator + pfs[i]);
				}

				if (dstPath.isFile()) {
					try {
						File fileProfiles = new File(strDstPath + File.separator + dstPath.getName().toString());
						FileInputStream fsr = new FileInputStream(dstPath);
						FileOutputStream fso = new FileOutputStream(fileProfiles);

						if (dstPath.getName().endsWith(".xml")) {
							DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
							// The upgrader gets the screen size in dips, not pixels.
							upgrader.setDisplayWidth(ViewUtil.pxToDp(metrics, metrics.widthPixels));
							upgrader.setDisplayHeight(ViewUtil.pxToDp(metrics, metrics.heightPixels));
							upgrader.transformStream(fsr, fso);
						} else {
							try {
								byte[] buffer = new byte[1024];
								int byteread = 0;
								while ((byteread = fsr.read(buffer)) > 0) {
									fso.write(buffer, 0, byteread);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						fsr.close();
						fso.flush();
						fso.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (dstPath.isDirectory()) {// recurse into subdirectories
					copyProfiles(ctx, strSrcPath + File.separator + pfs[i], strDstPath + File.separator + pfs[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * loadProfile treats a null readProfile result as a failed load, and storeProfile treats a
	 * false writeProfile result as failure; the caller opens and closes the streams.
	 */
	public static interface XmlMapper {
		public ProfileInfo readProfile(InputStream is);
		public boolean writeProfile(ProfileInfo data, OutputStream os);
	}

	static final String THUMBS_DIR="thumbs";
	static final String WIN_PROFILES_DIR="profiles/win";
	static final String MAC_PROFILES_DIR="profiles/mac";

	/**
	 * Static and replaced with a fresh list on each loadBuiltins call; null until the first call.
	 */
	static ArrayList<Item> mBuiltins=null;

	private final AssetManager mAssets;
	private final File mProfilesDir;
	private XmlMapper mXmlMapper=new XmlProfileMapper();

	/**
	 * Overwrites the static paths, so the most recently built manager decides where all user Items
	 * resolve.
	 */
	public ProfileManager(Context ctx){
		String appData=ProfileManager.getCsgDir(ctx).getAbsolutePath();
		mProfilesDir=new File(appData+File.separator+"profiles");
		sProfilesPath = mProfilesDir.getAbsolutePath();
		sThumbsPath = new File(appData+File.separator+"thumbs").getAbsolutePath();
		mAssets=ctx.getAssets();
	}

	public static ArrayList<Item> getBuiltins() {
		return mBuiltins;
	}

	/**
	 * Returns the number of items appended, or -1 when the asset directory cannot be listed; paths
	 * such as "profiles/win/a.xml" contain "profiles/" as Item's built-in branch requires.
	 */
	public int loadBuiltins(List<Item> list, String platformDir){
		if (LOG.vable())
			LOG.v("ProfileManager::getBuiltins");

		int ret=0;		
		mBuiltins=new ArrayList<ProfileManager.Item>();

		String[] fileNames;
		try {
			fileNames=mAssets.list(platformDir);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		for(String fileName:fileNames){
			// In a restricted build an excluded name is skipped.
			if (isExcludedBuiltin(fileName) && Common.isRestrictedBuild())
				continue;
			
			String path=platformDir+File.separator+fileName;
			final Item item=new Item(path, true, this);
			list.add(item);
			mBuiltins.add(item);
			++ret;
		}

		return ret;
	}
	
	/**
	 * Case-insensitive substring match of the asset file name against three fixed names.
	 */
	public boolean isExcludedBuiltin(String fileName) {
		return (
			fileName.toLowerCase().contains("Diablo".toLowerCase()) ||
			fileName.toLowerCase().contains("WOW".toLowerCase())  ||
			fileName.toLowerCase().contains("PES".toLowerCase())
		);
	}

	/**
	 * Returns 0 when listFiles gives null; subdirectories are skipped and only plain files become
	 * items.
	 */
	public int loadExternal(List<Item> list){
		if (LOG.vable())
			LOG.v("ProfileManager::getExternal");

		File[] files=mProfilesDir.listFiles();
		if(files==null)
			return 0;

		int ret=0;
		for(File file:files){
			if (file.isDirectory()){
				continue;
			}
			final Item item=new Item(file.getName(), false, this);
			list.add(item);
			++ret;
		}

		// Sorts the whole list passed in, including items it already held, in the reverse of
		// ReverseItemComparator's order.
		Collections.sort(list, Collections.reverseOrder(new ReverseItemComparator(this)));

		return ret;
	}

	/**
	 * Built-in items open from the assets and user items from mProfilesDir; a failed open returns
	 * null, otherwise the mapper's result is returned after the stream is closed.
	 */
	protected ProfileInfo loadProfile(Item item){
		if (LOG.vable())
			LOG.v("ProfileManager::load+ item:"+item.mFileName);

		ProfileInfo ret;
		InputStream fis;
		if (item.mIsBuiltin) {
			ret=null;
			try {
				fis=mAssets.open(item.mFileName);
			} catch (IOException ex){				
				return ret;
			}
		}else {
			ret=null;
			try {
				fis=new FileInputStream(new File(mProfilesDir, item.mFileName));
			} catch (IOException ex){				
				return ret;
			}
		}

		ret=mXmlMapper.readProfile(fis);

		try{
			fis.close();
		} catch (IOException ex){
		}

		if (LOG.vable())
			LOG.v("ProfileManager::load- item:"+item.mFileName+" info:"+ret);

		return ret;
	}

	public Item addProfile(ProfileInfo data){
		if (LOG.vable())
			LOG.v("ProfileManager::add name:"+data.getName()+" title:"+data.getTitle());

		File file=null;
		String fileName=null;
		// Names come from the current millisecond; if "12345.xml" already exists, sleeping 1 ms
		// makes the next attempt yield a different name.
		do{
			if (file!=null)
				SystemClock.sleep(1);
			fileName=newFileName();
			file=new File(mProfilesDir, fileName);
		}while(file.exists());

		final Item ret=new Item(fileName, false, this);
		return storeProfile(ret, data);
	}

	/**
	 * Overwrites the item's file; on a write or close failure the partial file is deleted and null
	 * is returned, otherwise the same item.
	 */
	public Item storeProfile(Item item, ProfileInfo data){
		if (LOG.vable())
			LOG.v("ProfileManager::store+ name:"+data.getName()+" title:"+data.getTitle());

		File file=new File(mProfilesDir, item.mFileName);
		FileOutputStream fos=null;
		try {
			fos=new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			return null;
		}

		boolean isOk=mXmlMapper.writeProfile(data, fos);

		try {
			fos.close();
		} catch (IOException e) {
			isOk=false;
		}

		if (!isOk){
			file.delete();
			return null;
		}

		if (LOG.vable())
			LOG.v("ProfileManager::store- name:"+data.getName()+" title:"+data.getTitle());				

		return item;
	}

	/**
	 * Built-in items throw; for user items both the profile and its thumbnail are deleted,
	 * ignoring whether each delete succeeded.
	 */
	public void deleteProfile(Item item){
		if (LOG.vable())
			LOG.v("ProfileManager::delete item:"+item.mFileName);

		if (item.mIsBuiltin)
			throw new IllegalArgumentException("cannot delete builtin profilre");

		new File(mProfilesDir, item.mFileName).delete();
		new File(item.mThumbName).delete();
	}

	private String newFileName(){
		return System.currentTimeMillis()+".xml";
	}

	
	private int mProfileCounter=0;
	/**
	 * With mProfileCounter at 0 this returns "Profile1".
	 */
	public String nextProfileName(){
		return String.format("Profile%d", mProfileCounter+1);
	}
}
