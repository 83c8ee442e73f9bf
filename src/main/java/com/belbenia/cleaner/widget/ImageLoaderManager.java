/*
 * Builds one shared Volley ImageLoader, backed by a disk-cached RequestQueue and an in-memory LRU
 * of bitmaps. getInstance creates the instance on its first call under the class lock. The context
 * passed then is kept, and contexts from later calls are ignored. The queue is started as soon as
 * it is built, so it begins dispatching during construction.
 */
package com.belbenia.cleaner.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

public final class ImageLoaderManager
{
	
	/* 内部变量 */
	private static Context appContext;

	private static ImageLoaderManager instance;
	
	private RequestQueue requestQueue;

	public BitmapLruCache imageCache;
	
	ImageLoader imageLoader;
	

	/**
	 * Constructor require context.
	 */
	private ImageLoaderManager(Context context)
	{
		// The static context must be set before createRequestQueue, which reads it for the
		// fallback cache folder.
		appContext = context;
		requestQueue = createRequestQueue();
		imageCache = new BitmapLruCache(appContext);
		imageLoader = new ImageLoader(requestQueue, imageCache);
	}

	/**
	 * Singleton.
	 */
	public static synchronized ImageLoaderManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ImageLoaderManager(context);
		}
		return instance;
	}
	
	
	private RequestQueue createRequestQueue()
	{
		if (requestQueue == null)
		{
			DiskBasedCache cache = null;
			try
			{
				// The external storage root is tried first; the app cache dir is used when that
				// returns null or the folder cannot be made there.
				File rootCache = Environment.getExternalStorageDirectory();
				if(rootCache == null)
				{
					rootCache = appContext.getCacheDir();
				}
				File cacheDir = new File(rootCache, ".cleaner");
				// If the folder is missing and cannot be created, a folder of the same name under
				// the app's private cache dir is used instead. An existing folder is used as is.
				if (!cacheDir.exists() && !cacheDir.mkdir())
				{
					cacheDir = new File(appContext.getCacheDir(), ".cleaner");
				}
				// The disk cache limit is 5 * 1024 * 1024 = 5242880 bytes.
				cache = new DiskBasedCache(cacheDir, 5 * 1024 * 1024);
			}
			catch (Exception e)
			{
			}

			// HurlStack sends requests through HttpURLConnection.
			BasicNetwork network = new BasicNetwork(new HurlStack());
			
			
			requestQueue = new RequestQueue(cache, network);
			requestQueue.start();
		}
		return requestQueue;
	}
	
	/**
	 * 内存缓存 
	 *
	 */
	public final static class BitmapLruCache implements ImageLoader.ImageCache
	{
		
		private Context context = null;
		
		/**
		 * 内存缓存实现
		 */
		public LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8192))
		  {
			// Sizes are counted in KB. The limit, maxMemory / 8192 KB, is one eighth of the heap;
			// a 256 MB heap gives 32768 KB.
			@Override
			protected int sizeOf(String key, Bitmap value)
			{
				return sizeOfBitmap(value);
			}
		  };
		
		/**
		 * 位图占用大小（KB），非空位图至少为 1
		 */
		private static int sizeOfBitmap(Bitmap bitmap)
		{
			int byteCount = 0;
			if (bitmap == null)
			{
				byteCount = 0;
			}
			else
			{
				// getAllocationByteCount exists from KitKat on and counts the whole allocation,
				// which can be larger than getByteCount for a reused bitmap.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					try
					{
						byteCount = bitmap.getAllocationByteCount();
					}
					catch (Exception e)
					{
						byteCount = bitmap.getByteCount();
					}
				}
				else
				{
					byteCount = bitmap.getByteCount();
				}
				byteCount = byteCount / 1024;
				// Tiny bitmaps round up to 1 so every entry counts toward the limit. For example,
				// 900 bytes gives 0, which becomes 1.
				if (byteCount <= 0)
				{
					byteCount = 1;
				}
			}
			return byteCount;
		}

		public BitmapLruCache(Context context)
		{
			this.context = context;
		}

		@Override
		public void putBitmap(String key, Bitmap bitmap)
		{
			// An existing entry is kept; a second put for the same key neither replaces it nor
			// updates its size.
			if (getBitmap(key) == null)
			{
				cache.put(key, bitmap);
			}
		}

		@Override
		public Bitmap getBitmap(String key)
		{
			return cache.get(key);
		}
	}
}
