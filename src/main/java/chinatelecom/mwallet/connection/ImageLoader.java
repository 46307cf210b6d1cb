/*
 * Loads images for ImageViews whose tag holds the image URL, trying three sources in order. First
 * comes an in-memory map of soft references, then a PNG file under files/imageCache, then a
 * download on a shared three-thread pool. Memory and disk hits call the callback inside display
 * itself. Downloads run ImageLoadTask, which calls loadDrawable on a worker thread and posts the
 * result to an ImageHandler made on the caller's thread; loadDrawable also writes the PNG file.
 * display sets cachePath, which every disk path depends on, so it must run before any disk lookup
 * or save.
 */
package chinatelecom.mwallet.connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import chinatelecom.mwallet.http.RequestClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader{
	/**
	 * Shared by every loader and by ImageLoadTask. Writes happen in display and in runnables
	 * posted to the handler made by display, so they run on the thread that called display.
	 */
	static Map<String, SoftReference<Drawable>> cache;
	private static ImageLoader instance = new ImageLoader();
	private static ExecutorService executor;
	private String cachePath;

	/**
	 * Runs on a pool thread. Any exception, including a ClassCastException when the stream decodes
	 * to a drawable that is not a BitmapDrawable, gives null, which ImageLoadTask reports as
	 * failure.
	 */
	Drawable loadDrawable(String url, Context context) {
		Bitmap bitmap = null;
		BitmapDrawable bd = null;
		try {
			InputStream imageStream = new RequestClient(url).get(url);
			bd = (BitmapDrawable) BitmapDrawable.createFromStream(imageStream,
					"image");
			if (bd != null) {
				bitmap = bd.getBitmap();
				saveBitmap(bitmap, url);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bd = null;
		}
		return bd;
	}

	public static ImageLoader getInstance(){
		return instance;
	}
	
	/**
	 * Keeps only the text after the last slash: "a/b/c.png" gives "c.png". URLs that end in the
	 * same segment therefore share one cache file.
	 */
	private String getFileName(String url){
		String result=url.substring(url.lastIndexOf("/")+1, url.length());
		return result;
	}
	
	private void saveBitmap(Bitmap bitmap,String url){
		if(isCacheEnabled()){
			String imageCacheDir=getCacheDir();
			File imageFile=new File(imageCacheDir,getFileName(url));
			// An existing file is never overwritten, so the first bitmap saved under a name stays.
			if(!imageFile.exists()){
				try {
					FileOutputStream output=new FileOutputStream(imageFile);
					if(output!=null){
						try {
							// PNG is lossless, so Android ignores the quality value 90 here.
							bitmap.compress(Bitmap.CompressFormat.PNG, 90, output);
							output.flush();
						} finally {
							output.close();
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Works depth-first so each directory is empty before its own delete, because File.delete
	 * fails on a non-empty directory. If listFiles returns null, it still tries to delete the
	 * directory.
	 */
	private void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isFile())
			fileOrDirectory.delete();
		else if (fileOrDirectory.isDirectory()) {
			File[] files = fileOrDirectory.listFiles();
			if (files == null || files.length == 0) {
				fileOrDirectory.delete();
			} else {
				for (int i = 0; i < files.length; i++) {
					deleteRecursive(files[i]);
				}
				fileOrDirectory.delete();
			}
		}
	}
	
	private File getCacheFile(String url){
		String imageCacheDir=getCacheDir();
		File result=new File(imageCacheDir,getFileName(url));
		return result;
	}
	
	/**
	 * Creates the directory on demand, under the cachePath last set by display.
	 */
	private String getCacheDir(){
		String result=cachePath+"/imageCache";
		File cacheDir=new File(result);
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		return result;
	}

	/**
	 * Takes its path from the given context instead of cachePath, so it works before display has
	 * run. It removes the imageCache directory itself, which getCacheDir creates again later.
	 */
	public void clearCache(Context context) {
		String imageCacheDir = context.getFilesDir().getAbsolutePath()
				+ "/imageCache";
		File imageCache = new File(imageCacheDir);
		deleteRecursive(imageCache);
	}
	
	public void display(ImageView imageView, Context context,
			final ImageCallback callback) {
		cachePath=imageView.getContext().getFilesDir().getAbsolutePath();

		// A view with no tag is ignored and gets no callback.
		final String url = (String) imageView.getTag();

		if (url == null) {
			return;
		}

		Handler handler = new ImageHandler(this, callback, imageView);

		if (cache == null) {
			cache = new HashMap<String, SoftReference<Drawable>>();
		}

		// A cleared soft reference falls through to the disk lookup.
		if (cache.containsKey(url)) {
			SoftReference<Drawable> softReference = cache.get(url);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				callback.onImageLoaded(softReference.get(), imageView);
				return;
			}
		}
		
		if(isCacheEnabled()){
			File file=getCacheFile(url);
			if(file.exists()){
				try {
					// decodeFile gives null for an unreadable file; the null drawable then falls
					// through to a download.
					Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
					BitmapDrawable drawable = bitmap == null ? null : new BitmapDrawable(bitmap);
					if(drawable!=null){
						cache.put(url,new SoftReference<Drawable>(drawable));
						callback.onImageLoaded(drawable, imageView);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

		// The pool is static and created once. At most three downloads run at once, and later
		// tasks wait in its queue.
		if (executor == null) {
			executor = Executors.newFixedThreadPool(3);
		}
		executor.submit(new ImageLoadTask(this, url, context, handler));
	}
	
	/**
	 * Always true, so display and saveBitmap always use the disk cache.
	 */
	public boolean isCacheEnabled(){
		return true;
	}
}
